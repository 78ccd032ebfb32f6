/*
 * Abstract data-binding class for the fragment_usb_setting layout. It holds eight of the layout's
 * views as final fields and the current view model in mModel. The concrete binding calls the
 * protected constructor with the views it found and implements setModel. The three-argument
 * inflate fills in the default binding component and delegates to the four-argument form. That
 * form hands the layout id to ViewDataBinding.inflateInternal, which inflates the layout and
 * returns it typed as this class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel;

/**
 * Abstract binding for fragment_usb_setting. UsbSettingBindingImpl wires the spinner, the switch
 * and the buttons to the model and shows its serial number.
 */
public abstract class UsbSettingBinding extends ViewDataBinding {

    /**
     * The view with id usbCFunctionLayout.
     */
    @NonNull
    public final LinearLayout usbFunctionLayout;

    @NonNull
    public final Spinner usbCFunctionSpinner;

    @NonNull
    public final EditText serialNumberInput;

    /**
     * The view with id usbSerialNumberNotification.
     */
    @NonNull
    public final TextView serialNumberHint;

    @NonNull
    public final SwitchMaterial serialNumberSwitch;

    /**
     * The view with id usbSerialNumberTitle.
     */
    @NonNull
    public final TextView serialNumberLabel;

    @NonNull
    public final MaterialButton factoryDefaultButton;

    @NonNull
    public final MaterialButton applyButton;

    /**
     * Only getModel reads it here; setModel is abstract, so writing this field is left to the
     * concrete binding.
     */
    protected UsbSettingViewModel mModel;

    /**
     * _bindingComponent, _root and _localFieldCount go straight to ViewDataBinding; each view
     * argument is stored in the field of the same name, in order.
     */
    protected UsbSettingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout usbFunctionLayout
        , Spinner usbCFunctionSpinner
        , EditText serialNumberInput
        , TextView serialNumberHint
        , SwitchMaterial serialNumberSwitch
        , TextView serialNumberLabel
        , MaterialButton factoryDefaultButton
        , MaterialButton applyButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.usbFunctionLayout = usbFunctionLayout;
        this.usbCFunctionSpinner = usbCFunctionSpinner;
        this.serialNumberInput = serialNumberInput;
        this.serialNumberHint = serialNumberHint;
        this.serialNumberSwitch = serialNumberSwitch;
        this.serialNumberLabel = serialNumberLabel;
        this.factoryDefaultButton = factoryDefaultButton;
        this.applyButton = applyButton;
    }

    /**
     * The parameter is nullable, so passing null is allowed and is the way to clear the model.
     */
    public abstract void setModel(@Nullable UsbSettingViewModel Model);

    @Nullable
    public UsbSettingViewModel getModel() {
        // Returns whatever mModel currently holds, which is null until something assigns it.
        return mModel;
    }

    @NonNull
    public static UsbSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Callers that do not pass a component get DataBindingUtil's default, the one set
        // app-wide.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static UsbSettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates fragment_usb_setting under root, attaching when attachToRoot is
        // true, and returns the binding with the type given by the type argument.
        return ViewDataBinding.<UsbSettingBinding>inflateInternal(inflater, R.layout.fragment_usb_setting, root, attachToRoot, component);
    }
}
