/*
 * Binds the spool job list layout. Construction puts the list view and the no-jobs message into
 * the SpoolJobListBinding fields, and the view model is only stored. No live data is observed, so
 * onFieldChange() never reports a change. executeBindings() only clears the pending flag, so
 * nothing in this class writes to the views after construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel;

public class ListSpoolJobsBindingImpl extends SpoolJobListBinding {

    /**
     * Both views get fixed slots 1 and 2 of the 3-slot array; slot 0 is read as the root in the
     * private constructor.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.spoolJobListView, 1);
        sViewsWithIds.put(R.id.spoolJobNoJobsMessage, 2);
    }
    // views
    private final ConstraintLayout rootView;

    /**
     * Starts with all bits set; the constructor's invalidateAll() replaces this with 0x2.
     */
    private long mDirtyFlags = -1L;

    public ListSpoolJobsBindingImpl(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 3, null, sViewsWithIds));
    }
    private ListSpoolJobsBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // 0 observed local fields, which is why onFieldChange() can return false for everything.
        super(component, view, 0
            , (ListView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootView = (ConstraintLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(SpoolJobViewModel viewModel) {
        // Only stores the reference. No dirty bit or rebind follows, and executeBindings() reads
        // nothing from it.
        this.viewModel = viewModel;
    }

    public void invalidateAll() {
        synchronized(this) {
            // Overwrites the flags instead of ORing into them. 0x2 is the only bit this class
            // sets, so hasPendingBindings() reports pending work until executeBindings() clears it.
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
            return false;
        }
    }

    /**
     * Consumes the pending bit without touching any view, so hasPendingBindings() turns false
     * after the first pass.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
