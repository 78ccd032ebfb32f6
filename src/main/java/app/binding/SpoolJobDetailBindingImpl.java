/*
 * Displays one StarSpoolJobStatus in eight text views through data binding. The constructor copies
 * binding slots 1 to 8 into valueViews and marks the binding dirty. setJobStatus stores the
 * status, sets flag 0x1 and requests a rebind. executeBindings then writes all eight views from
 * the current status: the job id, state, elapsed time and interface go through
 * CustomBindingAdapters, and the four text values go through TextViewBindingAdapter.
 */
package app.binding;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.starmicronics.stario10.SpoolJobReceivedInterface;
import com.starmicronics.stario10.SpoolJobState;
import com.starmicronics.stario10.StarSpoolJobStatus;

import app.util2.CustomBindingAdapters;

/**
 * Concrete binding for fragment_spool_job_detail: the job id, state, elapsed time, interface, app
 * info and host (model, OS and IP address) come from jobStatus.
 */
public class SpoolJobDetailBindingImpl extends FragmentSpoolJobDetailBinding {

    // views
    @NonNull
    private final ScrollView rootView;
    /**
     * Indexes 0 to 7 hold the job id, state, elapsed time, interface, app info, host model, host
     * OS and host IP address, in the order of the layout's binding slots.
     */
    @NonNull
    private final TextView[] valueViews = new TextView[8];
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SpoolJobDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots hold the root ScrollView at 0 and the eight value views at 1 to 8, so slot
        // i+1 fills valueViews[i].
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, null));
    }
    private SpoolJobDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        for (int i = 0; i < valueViews.length; i++) {
            valueViews[i] = (TextView) bindings[i + 1];
            valueViews[i].setTag(null);
        }
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Flag 0x2 alone still passes executeBindings' 0x3 test, so the first pass writes
                // the views even before a status is set.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setJobStatus(@Nullable StarSpoolJobStatus jobStatus) {
        this.mJobStatus = jobStatus;
        synchronized(this) {
            // The flag is ORed in, so a pending 0x2 from invalidateAll is kept.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are cleared; a status set during this pass sets its flag again and
        // gets another pass.
        StarSpoolJobStatus jobStatus = mJobStatus;
        // Either flag rewrites every view: after setJobStatus, 0x1 & 0x3 gives 0x1, and after
        // invalidateAll, 0x2 & 0x3 gives 0x2. No view is updated on its own.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null status clears every value.
            int jobId = jobStatus == null ? 0 : jobStatus.getJobId();
            int elapsedTime = jobStatus == null ? 0 : jobStatus.getElapsedTime();
            SpoolJobState jobState = jobStatus == null ? null : jobStatus.getJobState();
            SpoolJobReceivedInterface receivedInterface = jobStatus == null ? null : jobStatus.getJobReceivedInterface();
            // The two ints reach the adapters as 0 when no status is set; how 0 or a null state is
            // shown is left to the adapters.
            CustomBindingAdapters.setJobId(valueViews[0], jobId);
            CustomBindingAdapters.setJobStateText(valueViews[1], jobState);
            CustomBindingAdapters.setElapsedTime(valueViews[2], elapsedTime);
            CustomBindingAdapters.setJobInterfaceText(valueViews[3], receivedInterface);
            TextViewBindingAdapter.setText(valueViews[4], jobStatus == null ? null : jobStatus.getAppInfo());
            TextViewBindingAdapter.setText(valueViews[5], jobStatus == null ? null : jobStatus.getHostModel());
            TextViewBindingAdapter.setText(valueViews[6], jobStatus == null ? null : jobStatus.getHostOS());
            TextViewBindingAdapter.setText(valueViews[7], jobStatus == null ? null : jobStatus.getHostIpAddress());
        }
    }
    /* flag mapping
        flag 0 (0x1L): jobStatus
        flag 1 (0x2L): null
        flag mapping end*/
}
