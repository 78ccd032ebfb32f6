/*
 * Abstract data-binding base for the close-cover layout. It keeps the layout's image and message
 * views in public final fields, plus a view-model slot that the concrete subclass fills through
 * setViewModel. Both inflate overloads end in ViewDataBinding.inflateInternal with
 * R.layout.fragment_label_close_cover and cast the returned binding to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class LabelCloseCoverBinding extends ViewDataBinding {

    @NonNull
    public final ImageView labelCloseCoverImage;

    @NonNull
    public final TextView labelCloseCoverMessage;

    /**
     * Written only by the subclass setter and may be null; nothing in this class reads it.
     */
    protected SelectMediaTypeViewModel viewModel;

    protected LabelCloseCoverBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView labelCloseCoverImage
        , TextView labelCloseCoverMessage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.labelCloseCoverImage = labelCloseCoverImage;
        this.labelCloseCoverMessage = labelCloseCoverMessage;
    }

    public abstract void setViewModel(@Nullable SelectMediaTypeViewModel viewModel);

    @NonNull
    public static LabelCloseCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload, passing DataBindingUtil's default component as
        // the binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LabelCloseCoverBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if the data binding library maps this layout to a subclass of this
        // type. attachToRoot keeps its usual LayoutInflater meaning.
        return (LabelCloseCoverBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_label_close_cover, root, attachToRoot, bindingComponent);
    }
}
