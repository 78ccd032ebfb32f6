/*
 * Declares the binding type for the one-touch label logo list layout. It exposes that layout's
 * grid view and the OneTouchLabelLogoListViewModel passed to setViewModel. A subclass supplies the
 * grid to the constructor, and inflate builds the layout and returns its binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel;

public abstract class FragmentOneTouchLabelLogoListBinding extends androidx.databinding.ViewDataBinding {

    public final GridView mLogoGrid;
    /**
     * Null until setViewModel assigns it.
     */
    protected OneTouchLabelLogoListViewModel viewModel;

    protected FragmentOneTouchLabelLogoListBinding(Object _bindingComponent, View _root, int _localFieldCount, GridView mLogoGrid) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mLogoGrid = mLogoGrid;
    }

    public abstract void setViewModel(OneTouchLabelLogoListViewModel viewModel);

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentOneTouchLabelLogoListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentOneTouchLabelLogoListBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns its binding, which this method casts to
        // the declared type.
        return (FragmentOneTouchLabelLogoListBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_one_touch_label_logo_list, root, attachToRoot, component);
    }

}
