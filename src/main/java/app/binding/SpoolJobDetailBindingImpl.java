package app.binding;

import android.view.View;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.starmicronics.stario10.StarSpoolJobStatus;

/**
 * Concrete binding for fragment_spool_job_detail. The layout binds no view to jobStatus, so a new
 * status only marks the binding dirty.
 */
public class SpoolJobDetailBindingImpl extends FragmentSpoolJobDetailBinding {

    // views
    @NonNull
    private final ScrollView rootView;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public SpoolJobDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private SpoolJobDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootView = (ScrollView) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    /* flag mapping
        flag 0 (0x1L): jobStatus
        flag 1 (0x2L): null
        flag mapping end*/
}
