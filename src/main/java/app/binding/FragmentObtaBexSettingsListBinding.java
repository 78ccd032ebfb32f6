/*
 * Data binding class for the fragment_multi_function_button_settings_list layout, giving typed
 * access to a function list, a radio group with two radio buttons, and an
 * ObtaBexSettingsViewModel. inflate hands the layout id to the data binding library and casts the
 * binding it builds to this type. The abstract setViewModel is left for a concrete subclass to
 * implement.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.radiobutton.MaterialRadioButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel;

/**
 * Data binding for {@code R.layout.fragment_multi_function_button_settings_list}.
 */
public abstract class FragmentObtaBexSettingsListBinding extends ViewDataBinding {

    public final ListView functionList;
    public final MaterialRadioButton radioButtonFirst;
    public final RadioGroup radioGroup;
    public final MaterialRadioButton radioButtonSecond;
    /**
     * No code here assigns this field, so it stays null until a concrete binding stores the view
     * model.
     */
    protected ObtaBexSettingsViewModel viewModel;

    /**
     * The three leading arguments go unchanged to ViewDataBinding, and the four views must arrive
     * in this order.
     */
    protected FragmentObtaBexSettingsListBinding(Object bindingComponent, View root,             int localFieldCount,             ListView functionList,            MaterialRadioButton radioButtonFirst,            RadioGroup radioGroup,            MaterialRadioButton radioButtonSecond    ) {
        super(bindingComponent, root, localFieldCount);
        this.functionList = functionList;
        this.radioButtonFirst = radioButtonFirst;
        this.radioGroup = radioGroup;
        this.radioButtonSecond = radioButtonSecond;
    }
    public static FragmentObtaBexSettingsListBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot) {
        // Falls back to DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentObtaBexSettingsListBinding inflate(LayoutInflater inflater,
                            ViewGroup root,
                            boolean attachToRoot,
                            Object bindingComponent) {
        // The cast holds only if the binding the library creates for this layout has this type.
        // With attachToRoot true, the view is also added to root.
        return (FragmentObtaBexSettingsListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_multi_function_button_settings_list,
                    root, attachToRoot, bindingComponent);
    }
    /**
     * The concrete binding decides how the view model is stored and when a rebind runs.
     */
    public abstract void setViewModel(ObtaBexSettingsViewModel viewModel);
}
