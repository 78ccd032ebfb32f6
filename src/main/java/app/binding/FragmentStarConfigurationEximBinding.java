/*
 * Abstract data-binding base for the fragment_star_configuration_exim layout. It declares no view
 * fields, only a StarConfigurationEximViewModel slot that a subclass fills through setViewModel().
 * The inflate() pair runs inflateInternal() on that layout and casts the result to this type.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.vellaza.StarConfigurationEximViewModel;

public abstract class FragmentStarConfigurationEximBinding extends ViewDataBinding {
    // variables
    protected StarConfigurationEximViewModel viewModel;

    /**
     * i is passed on as the count of observed local fields.
     */
    protected FragmentStarConfigurationEximBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public static FragmentStarConfigurationEximBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit binding component; the three-argument form supplies the default one.
     */
    @Deprecated
    public static FragmentStarConfigurationEximBinding inflate(LayoutInflater inflater,
            ViewGroup root, boolean attachToRoot, Object component) {
        return (FragmentStarConfigurationEximBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_star_configuration_exim, root, attachToRoot, component);
    }

    public abstract void setViewModel(StarConfigurationEximViewModel viewModel);
}
