/*
 * Typed access to the views of the fragment_tether_lan_setting layout and to the
 * GalmeTiaSettingViewModel bound to it, through the data binding library. Callers use inflate,
 * which hands the layout id to the library and casts the binding it builds to this type.
 * setViewModel is left abstract for a concrete binding to implement.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel;

/**
 * Data binding for {@code R.layout.fragment_tether_lan_setting}.
 */
public abstract class FragmentGalmeTiaSettingBinding extends ViewDataBinding {

    public final SwitchMaterial enableSwitch;
    public final TextView enableDescription;
    public final MaterialButton applyButton;
    public final TextView statusText;
    /**
     * No code here assigns this field, so it stays null until a concrete binding stores a view
     * model in it.
     */
    protected GalmeTiaSettingViewModel viewModel;
    public final TextView enableTitle;
    public final TextView messageText;

    /**
     * The first three arguments go to ViewDataBinding unchanged. The caller must pass the views in
     * this parameter order, which differs from the order the fields are declared in.
     */
    protected FragmentGalmeTiaSettingBinding(Object bindingComponent, View root,             int localFieldCount,             SwitchMaterial enableSwitch,            TextView enableTitle,            TextView enableDescription,            MaterialButton applyButton,            TextView statusText,            TextView messageText    ) {
        super(bindingComponent, root, localFieldCount);
        this.enableSwitch = enableSwitch;
        this.enableTitle = enableTitle;
        this.enableDescription = enableDescription;
        this.applyButton = applyButton;
        this.statusText = statusText;
        this.messageText = messageText;
    }
    public static FragmentGalmeTiaSettingBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot) {
        // Delegates to the four-argument form with DataBindingUtil's default component, so callers
        // need not supply one.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentGalmeTiaSettingBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot,
                            Object bindingComponent) {
        // inflateInternal inflates the layout and returns the binding the library creates for it.
        // The cast holds only if that binding has this type, and with attachToRoot true the
        // inflated view is added to root.
        return (FragmentGalmeTiaSettingBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_tether_lan_setting,
                    root, attachToRoot, bindingComponent);
    }
    /**
     * Each concrete binding decides how a new view model is stored and when the views refresh.
     */
    public abstract void setViewModel(GalmeTiaSettingViewModel viewModel);

}
