/*
 * Abstract data binding for fragment_spool_job_detail that holds no view fields, only a
 * StarSpoolJobStatus slot for a subclass to fill through setJobStatus. The inflate methods pass
 * the layout id to ViewDataBinding.inflateInternal and return the concrete binding typed as this
 * class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.stario10.StarSpoolJobStatus;
import com.starmicronics.starquicksetuputility.R;

/**
 * Abstract binding for fragment_spool_job_detail. The concrete class is SpoolJobDetailBindingImpl.
 */
public abstract class FragmentSpoolJobDetailBinding extends ViewDataBinding {

    /**
     * Null until setJobStatus stores a status. getJobStatus returns it as it is.
     */
    protected StarSpoolJobStatus mJobStatus;

    /**
     * Passes everything straight to ViewDataBinding, since there are no views to store.
     */
    protected FragmentSpoolJobDetailBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    public abstract void setJobStatus(@Nullable StarSpoolJobStatus jobStatus);

    @Nullable
    public StarSpoolJobStatus getJobStatus() {
        return mJobStatus;
    }

    @NonNull
    public static FragmentSpoolJobDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the deprecated overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentSpoolJobDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentSpoolJobDetailBinding>inflateInternal(inflater, R.layout.fragment_spool_job_detail, root, attachToRoot, component);
    }
}
