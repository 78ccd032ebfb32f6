/*
 * Declares the binding type for the tethering setting layout. It holds that layout's image view
 * and the view model that subclasses receive through setViewModel. Callers get an instance from
 * inflate, which inflates the layout and returns the binding made for it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel;

public abstract class FragmentGalmeTiaTetheringSettingBinding extends androidx.databinding.ViewDataBinding {

    public final ImageView mTetheringSettingImage;
    /**
     * Assigned only through setViewModel; subclasses read it when forwarding clicks.
     */
    protected GalmeTiaSettingViewModel viewModel;

    /**
     * _localFieldCount tells the base class how many observable fields the subclass tracks.
     */
    protected FragmentGalmeTiaTetheringSettingBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView mTetheringSettingImage) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mTetheringSettingImage = mTetheringSettingImage;
    }

    public abstract void setViewModel(GalmeTiaSettingViewModel viewModel);

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentGalmeTiaTetheringSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentGalmeTiaTetheringSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the given layout with root and attachToRoot passed through, and
        // this method casts the returned binding to this type.
        return (FragmentGalmeTiaTetheringSettingBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_galmetia_tethering_setting, root, attachToRoot, component);
    }

}
