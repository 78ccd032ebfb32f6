/*
 * Declares the abstract data-binding holder for the paper roll screen. It holds two navigation
 * buttons, a description, an image and four roll-type text views, plus the
 * SelectMediaTypeViewModel they bind to. A subclass passes the mapped views to the protected
 * constructor and implements setModel, and the static inflate methods build
 * R.layout.fragment_label_set_paper_roll through the data binding library.
 */
package app.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class LabelSetPaperRollBinding extends ViewDataBinding {

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton firstButton;

    @NonNull
    public final androidx.appcompat.widget.AppCompatButton secondButton;

    @NonNull
    public final android.widget.TextView applyDescription;

    @NonNull
    public final android.widget.ImageView paperRollImage;

    @NonNull
    public final android.widget.TextView continuousLabelRollText;

    @NonNull
    public final android.widget.TextView dieCutLabelRollText;

    @NonNull
    public final android.widget.TextView linerlessLabelRollText;

    @NonNull
    public final android.widget.TextView receiptRollText;

    /**
     * It is null until setModel supplies a model. LabelSetPaperRollBindingImpl reads it at click
     * time and skips the model call while it is null.
     */
    protected SelectMediaTypeViewModel mModel;

    /**
     * The parameter order decides which mapped view ends up in which field, so a subclass must
     * pass the views in exactly this order. For example, LabelSetPaperRollBindingImpl passes slot
     * 8 as applyDescription and slot 3 as paperRollImage.
     */
    protected LabelSetPaperRollBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.AppCompatButton firstButton
        , androidx.appcompat.widget.AppCompatButton secondButton
        , android.widget.TextView applyDescription
        , android.widget.ImageView paperRollImage
        , android.widget.TextView continuousLabelRollText
        , android.widget.TextView dieCutLabelRollText
        , android.widget.TextView linerlessLabelRollText
        , android.widget.TextView receiptRollText
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.applyDescription = applyDescription;
        this.paperRollImage = paperRollImage;
        this.continuousLabelRollText = continuousLabelRollText;
        this.dieCutLabelRollText = dieCutLabelRollText;
        this.linerlessLabelRollText = linerlessLabelRollText;
        this.receiptRollText = receiptRollText;
    }

    public abstract void setModel(@Nullable SelectMediaTypeViewModel Model);

    @NonNull
    public static LabelSetPaperRollBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // The short form uses the app-wide default binding component, so callers need no component
        // of their own.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static LabelSetPaperRollBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and creates its binding in one step, honoring root
        // and attachToRoot.
        return androidx.databinding.ViewDataBinding.<LabelSetPaperRollBinding>inflateInternal(inflater, R.layout.fragment_label_set_paper_roll, root, attachToRoot, component);
    }
}
