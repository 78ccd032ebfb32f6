/*
 * Declares the typed view fields and the view model slot for the logo store layout, and leaves
 * binding logic to a subclass. The static inflate() pair runs the data-binding library's
 * inflateInternal() on fragment_logo_store and casts the binding it returns to this type. A
 * concrete subclass such as FragmentLogoStoreBindingImpl passes every view through the constructor
 * and implements setViewModel(), storing the view model its listeners read.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel;

public abstract class FragmentLogoStoreBinding extends ViewDataBinding {

    public final SwitchMaterial logoSwitch;

    public final NumberPicker maxPicker;

    public final NumberPicker minPicker;

    /**
     * The Impl fills this from the view with id keyCodePickerSeparator, slot 23 of its binding
     * array.
     */
    public final FrameLayout pickerContainer;

    public final TextView keyCodeTitle;

    /**
     * Null until setViewModel() runs. The Impl's listeners and executeBindings() read it and do
     * nothing while it is null.
     */
    protected LogoRegistrationViewModel viewModel;

    public final MaterialButton storeButton;

    public final TextView logoBrightnessDark;

    public final TextView logoBrightnessLight;

    public final TextView logoBrightnessPercent;

    public final SeekBar brightnessSeekBar;

    public final TextView logoBrightnessTitle;

    public final TextView brightnessValueText;

    /**
     * The Impl passes null for this slot, so through that subclass it is always null and any code
     * using it must check first.
     */
    public final RelativeLayout logoPreviewContainer;

    public final TextView logoErrorDiffusionTitle;

    /**
     * The Impl fills this from the view with id logoPreViewContainer, slot 11 of its binding
     * array.
     */
    public final ScrollView logoScrollView;

    public final ImageView logoPreview;

    public final TextView logoSizeDot;

    public final TextView logoSizeLarge;

    public final SeekBar sizeSeekBar;

    public final TextView logoSizeSmall;

    public final TextView logoSizeTitle;

    public final TextView logoStoreLabel;

    public final LinearLayout logoStoreButtonsContainer;

    public final View keyCodeDivider;

    public final MaterialButton logoStoreButton2;


    /**
     * Arguments are matched by position, not by field order: numberPicker becomes minPicker and
     * numberPicker2 becomes maxPicker, though maxPicker is declared first. The Impl passes
     * bindings[7] and then bindings[8], so swapping two parameters of the same type here would
     * silently swap the views. The int i is handed to ViewDataBinding as its count of observed
     * local fields.
     */
    protected FragmentLogoStoreBinding(Object obj,
           View view,
           int i,
           SwitchMaterial switchMaterial,
           NumberPicker numberPicker,
           NumberPicker numberPicker2,
           FrameLayout frameLayout,
           TextView textView,
           MaterialButton materialButton,
           TextView textView2,
           TextView textView3,
           TextView textView4,
           SeekBar seekBar,
           TextView textView5,
           TextView textView6,
           RelativeLayout relativeLayout,
           TextView textView7,
           ScrollView scrollView,
           ImageView imageView,
           TextView textView8,
           TextView textView9,
           SeekBar seekBar2,
           TextView textView10,
           TextView textView11,
           TextView textView12,
           LinearLayout linearLayout,
           View view3,
           MaterialButton materialButton2) {
        super(obj, view, i);
        this.logoSwitch = switchMaterial;
        this.minPicker = numberPicker;
        this.maxPicker = numberPicker2;
        this.pickerContainer = frameLayout;
        this.keyCodeTitle = textView;
        this.storeButton = materialButton;
        this.logoBrightnessDark = textView2;
        this.logoBrightnessLight = textView3;
        this.logoBrightnessPercent = textView4;
        this.brightnessSeekBar = seekBar;
        this.logoBrightnessTitle = textView5;
        this.brightnessValueText = textView6;
        this.logoPreviewContainer = relativeLayout;
        this.logoErrorDiffusionTitle = textView7;
        this.logoScrollView = scrollView;
        this.logoPreview = imageView;
        this.logoSizeDot = textView8;
        this.logoSizeLarge = textView9;
        this.sizeSeekBar = seekBar2;
        this.logoSizeSmall = textView10;
        this.logoSizeTitle = textView11;
        this.logoStoreLabel = textView12;
        this.logoStoreButtonsContainer = linearLayout;
        this.keyCodeDivider = view3;
        this.logoStoreButton2 = materialButton2;
    }

    /**
     * Delegates to the four-argument overload, passing DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentLogoStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        return inflate(inflater, parent, attach, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the three-argument form but with an explicit binding component. attach is passed
     * straight through to inflateInternal().
     */
    @Deprecated
    public static FragmentLogoStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach, Object component) {
        return (FragmentLogoStoreBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_logo_store, parent, attach, component);
    }

    /**
     * The Impl stores the view model, marks it dirty and requests a rebind, so the views update on
     * the next binding pass rather than at once.
     */
    public abstract void setViewModel(LogoRegistrationViewModel viewModel);
}
