/*
 * Declares the views of fragment_logo_select and the LogoSelectedViewModel slot a subclass binds
 * to them. The views are three filter chips, the logo image and its layout, three text fields and
 * a select button. Construction only stores the views it is given. The inflate methods let
 * ViewDataBinding.inflateInternal create the concrete binding for the layout and return it typed
 * as this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel;

/**
 * Abstract binding for fragment_logo_select. LogoSelectedBinding binds the chips, the copies text
 * and the select button to the view model.
 */
public abstract class FragmentLogoSelectBinding extends ViewDataBinding {

    @NonNull
    public final Chip allChip;

    @NonNull
    public final Chip recentChip;

    @NonNull
    public final Chip favoriteChip;

    /**
     * The logo's capacity, from the view with id logoCapacity.
     */
    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView logoImage;

    @NonNull
    public final LinearLayout logoImageLayout;

    /**
     * Shown instead of logoImage when there is no image, from the view with id
     * logoImagePlaceHolderText.
     */
    @NonNull
    public final TextView subtitleText;

    /**
     * The logo's key code, from the view with id logoKeyCode.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final MaterialButton selectButton;

    /**
     * Stays null until the subclass's setViewModel stores a model. getViewModel only reads it.
     */
    protected LogoSelectedViewModel viewModel;

    /**
     * Each view is stored unchanged in the order the subclass passes them. The base constructor
     * first receives the binding component, the root and the local field count.
     */
    protected FragmentLogoSelectBinding(Object _bindingComponent, View _root, int _localFieldCount
        , Chip allChip
        , Chip recentChip
        , Chip favoriteChip
        , TextView descriptionText
        , ImageView logoImage
        , LinearLayout logoImageLayout
        , TextView subtitleText
        , TextView titleText
        , MaterialButton selectButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.allChip = allChip;
        this.recentChip = recentChip;
        this.favoriteChip = favoriteChip;
        this.descriptionText = descriptionText;
        this.logoImage = logoImage;
        this.logoImageLayout = logoImageLayout;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.selectButton = selectButton;
    }

    public abstract void setViewModel(@Nullable LogoSelectedViewModel viewModel);

    @Nullable
    public LogoSelectedViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static FragmentLogoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument inflate, with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentLogoSelectBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal finds the concrete binding from the layout id. When attachToRoot is true
        // the inflated view is added to root.
        return ViewDataBinding.<FragmentLogoSelectBinding>inflateInternal(inflater, R.layout.fragment_logo_select, root, attachToRoot, component);
    }
}
