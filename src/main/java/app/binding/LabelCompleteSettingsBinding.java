/*
 * Abstract data-binding base for the label-complete layout. It exposes the layout's single image
 * view and a view-model slot for the concrete subclass. The static inflate overloads build it from
 * R.layout.fragment_label_complete_settings through ViewDataBinding.inflateInternal.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class LabelCompleteSettingsBinding extends ViewDataBinding {

    @NonNull
    public final ImageView labelCompleteImage;

    /**
     * Set through the abstract setViewModel and may be null.
     */
    protected SelectMediaTypeViewModel viewModel;

    protected LabelCompleteSettingsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView labelCompleteImage
    ) {
        // The local field count tells ViewDataBinding how many observable fields the subclass
        // tracks.
        super(_bindingComponent, _root, _localFieldCount);
        this.labelCompleteImage = labelCompleteImage;
    }

    public abstract void setViewModel(@Nullable SelectMediaTypeViewModel viewModel);

    @NonNull
    public static LabelCompleteSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static LabelCompleteSettingsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only when the library maps this layout to a subclass of this binding.
        return (LabelCompleteSettingsBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_label_complete_settings, root, attachToRoot, bindingComponent);
    }
}
