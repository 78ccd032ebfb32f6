/*
 * Abstract data-binding base for a spool job card, holding a StarSpoolJobStatus and a
 * SpoolJobViewModel that a subclass sets through the two abstract setters. Inflation always uses
 * no parent.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.stario10.StarSpoolJobStatus;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel;

public abstract class ListSpoolJobCardBinding extends ViewDataBinding {
    // variables
    protected StarSpoolJobStatus status;
    protected SpoolJobViewModel viewModel;

    protected ListSpoolJobCardBinding(Object obj, View view, int i) {
        super(obj, view, i);
    }

    public static ListSpoolJobCardBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates with a null parent and attach false. The root of the layout therefore gets no
     * layout params from a parent, and whoever adds the card to a container must supply them.
     */
    @Deprecated
    public static ListSpoolJobCardBinding inflate(LayoutInflater inflater, Object component) {
        return (ListSpoolJobCardBinding)ViewDataBinding.inflateInternal(inflater, R.layout.list_spool_job_card, null, false, component);
    }

    public abstract void setStatus(StarSpoolJobStatus status);

    public abstract void setViewModel(SpoolJobViewModel viewModel);
}
