/*
 * Declares the data-binding class for the check-printout layout: two images, two layouts, four
 * buttons and a SelectMediaTypeViewModel slot that a subclass fills through setViewModel. Both
 * inflate overloads end in inflateInternal with fragment_label_check_printout, and the result is
 * cast to this type. The three-argument overload supplies DataBindingUtil's default component.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class FragmentLabelCheckPrintoutBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected SelectMediaTypeViewModel viewModel;

    // widgets
    @NonNull
    public final ImageView bmImage;
    @NonNull
    public final ImageView gapImage;
    @NonNull
    public final AppCompatButton firstButton;
    @NonNull
    public final AppCompatButton secondButton;
    @NonNull
    public final AppCompatButton thirdButton;
    @NonNull
    public final AppCompatButton fourthButton;
    @NonNull
    public final LinearLayout bmLayout;
    @NonNull
    public final LinearLayout gapLayout;

    /**
     * Arguments arrive in a different order from the field declarations (bmLayout before bmImage),
     * so callers must match this parameter list, not the field list. localFieldCount goes to
     * ViewDataBinding, which sizes its table of observed fields from it.
     */
    protected FragmentLabelCheckPrintoutBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount, @NonNull final LinearLayout bmLayout, @NonNull final ImageView bmImage, @NonNull final LinearLayout gapLayout, @NonNull final ImageView gapImage, @NonNull final AppCompatButton firstButton, @NonNull final AppCompatButton secondButton, @NonNull final AppCompatButton thirdButton, @NonNull final AppCompatButton fourthButton) {
        super(bindingComponent, root, localFieldCount);

        this.bmLayout = bmLayout;
        this.bmImage = bmImage;
        this.gapLayout = gapLayout;
        this.gapImage = gapImage;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.thirdButton = thirdButton;
        this.fourthButton = fourthButton;
    }

    public static FragmentLabelCheckPrintoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Delegates with DataBindingUtil's default component, so callers need not pass one.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLabelCheckPrintoutBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // Every inflate call ends here even though the overload is marked deprecated. The cast
        // throws ClassCastException if the layout's binding is not a subclass of this type.
        return (FragmentLabelCheckPrintoutBinding) inflateInternal(inflater, R.layout.fragment_label_check_printout, parent, attachToParent, bindingComponent);
    }

    /**
     * LabelCheckPrintoutBindingImpl implements this by storing the model, which is read again on
     * each button click.
     */
    public abstract void setViewModel(@Nullable SelectMediaTypeViewModel viewModel);

}
