/*
 * Declares the abstract data binding for the fragment_spool_job_list layout, exposing a ListView,
 * a status TextView and a SpoolJobViewModel field. Both inflate overloads go through
 * ViewDataBinding.inflateInternal with this layout and cast the result to this type. setViewModel
 * is abstract, so a concrete subclass supplies it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel;

public abstract class SpoolJobListBinding extends ViewDataBinding {

    @NonNull
    public final ListView spoolJobList;
    @NonNull
    public final TextView statusText;
    /**
     * Protected for subclasses; nothing in this class assigns it.
     */
    protected SpoolJobViewModel viewModel;

    protected SpoolJobListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView spoolJobList
        , TextView statusText
        ) {
        // _localFieldCount is the number of observable slots passed to ViewDataBinding.
        super(_bindingComponent, _root, _localFieldCount);
        this.spoolJobList = spoolJobList;
        this.statusText = statusText;
    }

    @Nullable
    @Deprecated()
    public static SpoolJobListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
        boolean attachToRoot, @Nullable Object bindingComponent) {
        // Casts the result of inflateInternal to this type, and the method is marked @Nullable.
        return (SpoolJobListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_spool_job_list, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static SpoolJobListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent, which is null unless one has been set through
        // DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable SpoolJobViewModel viewModel);
}
