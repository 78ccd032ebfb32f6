/*
 * Abstract data-binding base for the label sensor-position layout. It holds the layout's nine
 * views as public final fields and leaves setViewModel to a concrete subclass. Callers use the
 * static inflate methods, which inflate R.layout.fragment_label_adjust_sensor_position through
 * ViewDataBinding.inflateInternal and cast the returned binding to this type. The caller then
 * passes a SelectMediaTypeViewModel to setViewModel on that instance.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public abstract class FragmentLabelAdjustSensorPositionBinding extends ViewDataBinding {

    /**
     * Nothing in this class assigns this field, so it stays null until a subclass's setViewModel
     * stores a view model in it.
     */
    protected SelectMediaTypeViewModel mViewModel;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView detailText;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final ImageView sensorImage;
    @NonNull
    public final AppCompatButton nextButton;
    @NonNull
    public final AppCompatButton previousButton;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final AppCompatButton skipButton;

    /**
     * Stores views that the subclass has already located, without checking them. _localFieldCount
     * goes to ViewDataBinding as the number of observable slots the subclass uses.
     */
    protected FragmentLabelAdjustSensorPositionBinding(Object _bindingComponent, View _root,
        int _localFieldCount,
        @NonNull TextView cancelButton,
        @NonNull TextView detailText,
        @NonNull TextView hintText,
        @NonNull ImageView sensorImage,
        @NonNull AppCompatButton nextButton,
        @NonNull AppCompatButton previousButton,
        @NonNull TextView secondaryText,
        @NonNull TextView titleText,
        @NonNull AppCompatButton skipButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.detailText = detailText;
        this.hintText = hintText;
        this.sensorImage = sensorImage;
        this.nextButton = nextButton;
        this.previousButton = previousButton;
        this.secondaryText = secondaryText;
        this.titleText = titleText;
        this.skipButton = skipButton;
    }

    /**
     * The only abstract member, so every concrete binding for this layout must decide how the view
     * model reaches its views.
     */
    public abstract void setViewModel(@Nullable SelectMediaTypeViewModel viewModel);

    @NonNull
    public static FragmentLabelAdjustSensorPositionBinding inflate(
        @NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates using DataBindingUtil's default component. When attachToRoot is true, root
        // must be non-null for the inflated layout to be added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Receives the DataBindingComponent instance as a plain Object.
     */
    @Deprecated
    @NonNull
    public static FragmentLabelAdjustSensorPositionBinding
            inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                Object bindingComponent) {
        // inflateInternal inflates this layout id and returns the binding created for it. The cast
        // assumes that binding extends this class.
        return (FragmentLabelAdjustSensorPositionBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.fragment_label_adjust_sensor_position, root, attachToRoot, bindingComponent);
    }
}
