/*
 * Declares the abstract data-binding holder for a screen made of a list and an empty-state text
 * view, both exposed as final fields. A subclass such as QuateViaBindingImpl fills them through
 * the protected constructor. The static inflate methods build R.layout.fragment_printer_log
 * through the data binding library and return it typed as this class.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;

public abstract class FragmentQuateViaBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.TextView quateViaEmptyMessage;

    @NonNull
    public final android.widget.ListView quateViaListView;

    /**
     * The empty message comes before the list. QuateViaBindingImpl passes slot 2 and then slot 1
     * to match this order.
     */
    protected FragmentQuateViaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView quateViaEmptyMessage
        , android.widget.ListView quateViaListView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.quateViaEmptyMessage = quateViaEmptyMessage;
        this.quateViaListView = quateViaListView;
    }

    @NonNull
    public static FragmentQuateViaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The short form uses the app-wide default binding component, so callers need no component
        // of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentQuateViaBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal both inflates the layout and creates the binding for it, honoring root
        // and attachToRoot. The type argument only sets the declared return type.
        return androidx.databinding.ViewDataBinding.<FragmentQuateViaBinding>inflateInternal(inflater, R.layout.fragment_printer_log, root, attachToRoot, component);
    }
}
