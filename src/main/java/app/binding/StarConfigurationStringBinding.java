/*
 * Abstract data-binding base for the string configuration layout. It exposes the notice layout,
 * notice message, text input field and its TextInputLayout as public final fields, plus a
 * view-model slot filled by the subclass setter. The inflate overloads build it from
 * R.layout.fragment_star_configuration_string through ViewDataBinding.inflateInternal and cast the
 * result.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel;

public abstract class StarConfigurationStringBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout noticeLayout;

    @NonNull
    public final TextView noticeMessage;

    @NonNull
    public final TextInputEditText textInput;

    @NonNull
    public final TextInputLayout textInputLayout;
    /**
     * May be null. StarConfigurationStringBindingImpl reads it on every text change, not only at
     * bind time.
     */
    protected StarConfigurationStringViewModel viewModel;

    /**
     * The subclass passes the views already found by mapBindings, in the order notice layout,
     * notice message, input, input layout.
     */
    protected StarConfigurationStringBinding(Object _bindingComponent, View _root, int _localFieldCount
        , LinearLayout noticeLayout
        , TextView noticeMessage
        , TextInputEditText textInput
        , TextInputLayout textInputLayout
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.noticeLayout = noticeLayout;
        this.noticeMessage = noticeMessage;
        this.textInput = textInput;
        this.textInputLayout = textInputLayout;
    }

    public abstract void setViewModel(@Nullable StarConfigurationStringViewModel viewModel);

    @NonNull
    public static StarConfigurationStringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static StarConfigurationStringBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        // The cast holds only if this layout maps to a subclass of this type.
        return (StarConfigurationStringBinding)ViewDataBinding.inflateInternal(inflater, R.layout.fragment_star_configuration_string, root, attachToRoot, bindingComponent);
    }
}
