/*
 * Declares the two buttons and the guide image of fragment_label_set_paper_guide, plus the
 * SelectMediaTypeViewModel slot named mModel. Static inflate methods let
 * ViewDataBinding.inflateInternal build the concrete binding for that layout and return it typed
 * as this class. The views are final, stored once by the constructor.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

/**
 * Abstract binding for fragment_label_set_paper_guide. LabelSetPaperGuideBindingImpl sends the
 * two buttons' clicks to the model.
 */
public abstract class LabelSetPaperGuideBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatButton firstButton;

    @NonNull
    public final AppCompatButton secondButton;

    /**
     * The view with id label_set_paper_guide_image.
     */
    @NonNull
    public final ImageView guideImage;

    /**
     * Null until setModel stores a model. getModel only returns it.
     */
    protected SelectMediaTypeViewModel mModel;

    /**
     * Views are stored in the order the subclass passes them: first button, second button, then
     * the guide image.
     */
    protected LabelSetPaperGuideBinding(Object _bindingComponent, View _root, int _localFieldCount
        , AppCompatButton firstButton
        , AppCompatButton secondButton
        , ImageView guideImage
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.guideImage = guideImage;
    }

    public abstract void setModel(@Nullable SelectMediaTypeViewModel Model);

    @Nullable
    public SelectMediaTypeViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static LabelSetPaperGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LabelSetPaperGuideBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true makes root the inflated view's parent. Otherwise root only supplies
        // layout params.
        return ViewDataBinding.<LabelSetPaperGuideBinding>inflateInternal(inflater, R.layout.fragment_label_set_paper_guide, root, attachToRoot, component);
    }
}
