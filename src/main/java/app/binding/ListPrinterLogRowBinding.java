/*
 * Declares the divider view of list_printer_log_row plus two variable slots that a subclass fills
 * through its setters: a QuateViaViewModel and a StarInterfaceLogData. Three inflate overloads
 * build the concrete binding with ViewDataBinding.inflateInternal. The first two inflate with no
 * parent, while the third accepts one.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.starlogdata.StarInterfaceLogData;
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel;

/**
 * Abstract binding for list_printer_log_row. ListQuateViaRowBindingImpl shows logData's time,
 * interface and event.
 */
public abstract class ListPrinterLogRowBinding extends ViewDataBinding {

    @NonNull
    public final View divider;

    /**
     * Null until setViewModel stores one. getViewModel returns it unchanged.
     */
    protected QuateViaViewModel mViewModel;

    /**
     * The row's data, null until setLogData stores it. It is what getLogData returns.
     */
    protected StarInterfaceLogData mLogData;

    protected ListPrinterLogRowBinding(Object _bindingComponent, View _root, int _localFieldCount
        , View divider
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.divider = divider;
    }

    public abstract void setViewModel(@Nullable QuateViaViewModel viewModel);

    @Nullable
    public QuateViaViewModel getViewModel() {
        return mViewModel;
    }

    public abstract void setLogData(@Nullable StarInterfaceLogData logData);

    @Nullable
    public StarInterfaceLogData getLogData() {
        return mLogData;
    }

    @NonNull
    public static ListPrinterLogRowBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the row is inflated on its own with the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListPrinterLogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ListPrinterLogRowBinding>inflateInternal(inflater, R.layout.list_printer_log_row, null, false, component);
    }

    @NonNull
    public static ListPrinterLogRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Unlike the two overloads above, this one accepts a parent for layout params and optional
        // attachment, still with the default component.
        return ViewDataBinding.<ListPrinterLogRowBinding>inflateInternal(inflater, R.layout.list_printer_log_row, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
