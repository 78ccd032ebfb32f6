/*
 * Concrete data binding for one spool job card: it shows a StarSpoolJobStatus in six views and
 * forwards a card click to a SpoolJobViewModel. setStatus and setViewModel each set one dirty bit
 * and request a rebind. executeBindings then reads the status fields once and hands them to
 * CustomBindingAdapters and TextViewBindingAdapter. Nothing is observed, so the card's views
 * refresh only after setStatus or invalidateAll.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.google.android.material.card.MaterialCardView;
import com.starmicronics.stario10.SpoolJobState;
import com.starmicronics.stario10.StarSpoolJobStatus;
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel;

import app.util2.CustomBindingAdapters;
import callback.BindingClickListener;

public class SpoolJobItemBinding extends ListSpoolJobCardBinding implements BindingClickListener.ClickHandler {

    /**
     * Null because no view is looked up by resource id; all seven slots are filled by mapBindings
     * without an id map.
     */
    private static final SparseIntArray sViewsWithIds = null;

    private final LinearLayout mboundView0;
    private final MaterialCardView mboundView1;
    private final TextView mboundView2;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final ProgressBar mboundView5;
    private final TextView mboundView6;
    private final View.OnClickListener mCallback6;
    /**
     * Bits: 0x1 status, 0x2 view model, 0x4 full rebind. Starts as all ones until invalidateAll
     * sets 0x4.
     */
    private long mDirtyFlags = -1L;

    public SpoolJobItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private SpoolJobItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero LiveData slots, which is why onFieldChange has nothing to handle.
        super(bindingComponent, root, 0);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MaterialCardView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (ProgressBar) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // listeners
        mCallback6 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no field change can mark this binding dirty.
        return false;
    }

    @Override
    public void setStatus(@Nullable StarSpoolJobStatus Status) {
        // Keeps the given reference itself; onClick later passes whatever status was last set
        // here.
        this.status = Status;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setViewModel(@Nullable SpoolJobViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int statusElapsedTime = 0;
        int statusJobId = 0;
        SpoolJobState statusJobState = null;
        String statusAppInfo = null;
        StarSpoolJobStatus status = this.status;

        // A view model change alone (0x2) updates no view, because onClick reads viewModel at
        // click time.
        if ((dirtyFlags & 0x5L) != 0) {
                // With a null status, the defaults reach the adapters: job id 0, elapsed time 0,
                // null app info and null job state.
                if (status != null) {
                    // read status.elapsedTime
                    statusElapsedTime = status.getElapsedTime();
                    // read status.jobState
                    statusJobState = status.getJobState();
                    // read status.jobId
                    statusJobId = status.getJobId();
                    // read status.appInfo
                    statusAppInfo = status.getAppInfo();
                }
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // The card's click listener is attached only on a full rebind. It keeps working across
            // view model changes because onClick looks up viewModel when called.
            CustomBindingAdapters.setOnClickListener(this.mboundView1, this.mCallback6);
        }
        if ((dirtyFlags & 0x5L) != 0) {
            // Job id, elapsed time and both job-state views are formatted by the custom adapters;
            // only app info goes straight into a TextView.
            CustomBindingAdapters.setJobId(this.mboundView2, statusJobId);
            CustomBindingAdapters.setElapsedTime(this.mboundView3, statusElapsedTime);
            TextViewBindingAdapter.setText(this.mboundView4, statusAppInfo);
            CustomBindingAdapters.setJobStateProgress(this.mboundView5, statusJobState);
            CustomBindingAdapters.setJobStateText(this.mboundView6, statusJobState);
        }
    }

    /**
     * Passes the status held at click time, possibly null, to onSelectSpoolJob. sourceId is unused
     * because id 1 is the only callback.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // status
        StarSpoolJobStatus status = this.status;
        // viewModel
        SpoolJobViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onSelectSpoolJob(status);
        }
    }
}
