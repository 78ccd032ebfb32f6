/*
 * Declares the binding type for the fragment_label_select_none_bm_sensor layout. It holds the
 * root, two buttons and four option layouts as public fields, plus the SelectMediaTypeViewModel
 * given through setViewModel. A subclass supplies the views to the constructor and implements
 * setViewModel. inflate builds the layout and returns its binding.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class FragmentLabelSelectNoneBmSensorBinding extends androidx.databinding.ViewDataBinding {

    /**
     * The root layout is kept as its own field, so callers can reach it directly as well as
     * through getRoot().
     */
    public final LinearLayout mRoot;
    public final AppCompatButton mPrimaryButton;
    public final AppCompatButton mSecondaryButton;
    /**
     * The four option layouts share a type, so constructor arguments passed in the wrong order
     * would compile and bind the wrong views.
     */
    public final LinearLayout mOptionLayoutA;
    public final LinearLayout mOptionLayoutB;
    public final LinearLayout mOptionLayoutC;
    public final LinearLayout mOptionLayoutD;
    /**
     * Null until setViewModel assigns it.
     */
    protected SelectMediaTypeViewModel viewModel;

    /**
     * _localFieldCount is forwarded to the base class as the number of observable fields the
     * subclass tracks.
     */
    protected FragmentLabelSelectNoneBmSensorBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout mRoot, AppCompatButton mPrimaryButton, AppCompatButton mSecondaryButton, LinearLayout mOptionLayoutA, LinearLayout mOptionLayoutB, LinearLayout mOptionLayoutC, LinearLayout mOptionLayoutD) {
        super(_bindingComponent, _root, _localFieldCount);
        this.mRoot = mRoot;
        this.mPrimaryButton = mPrimaryButton;
        this.mSecondaryButton = mSecondaryButton;
        this.mOptionLayoutA = mOptionLayoutA;
        this.mOptionLayoutB = mOptionLayoutB;
        this.mOptionLayoutC = mOptionLayoutC;
        this.mOptionLayoutD = mOptionLayoutD;
    }

    public abstract void setViewModel(SelectMediaTypeViewModel viewModel);

    /**
     * Delegates with DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentLabelSelectNoneBmSensorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentLabelSelectNoneBmSensorBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // inflateInternal inflates the layout and returns its binding, cast here to this type.
        return (FragmentLabelSelectNoneBmSensorBinding) androidx.databinding.ViewDataBinding.inflateInternal(inflater, R.layout.fragment_label_select_none_bm_sensor, root, attachToRoot, component);
    }

}
