/*
 * Concrete data binding for a selectable configuration list. The constructor maps the list view
 * and the notice layout and message, creates an ItemClickListener that routes clicks back into
 * onItemClick, and schedules a first rebind. executeBindings installs that listener on the list
 * only when flag 0x2L is set, which invalidateAll does. onItemClick then reads the current view
 * model at click time and passes the clicked position to onAldeRoValueSelected. mDirtyFlags is
 * read and written under this object's lock in every method that touches it after construction.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationSelectableViewModel;

import callback.ItemClickListener;

public class StarConfigurationSelectableBindingImpl extends FragmentStarConfigurationSelectableListBinding implements ItemClickListener.ItemClickHandler {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The notice layout goes to slot 2 and its message to slot 3. Slot 0 is the root, and slot
        // 1, the list view, is not in this id map; its tag is cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.star_configuration_notice_layout, 2);
        sViewsWithIds.put(R.id.star_configuration_notice_message, 3);
    }
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final AdapterView.OnItemClickListener itemClickListener;

    public StarConfigurationSelectableBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StarConfigurationSelectableBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ListView) bindings[1]
            , (LinearLayout) bindings[2]
            , (TextView) bindings[3]
            );
        this.listView.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Created once here and reused by every rebind. onItemClick ignores the source id 1 passed
        // to it.
        this.itemClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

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
    public void setViewModel(@Nullable StarConfigurationSelectableViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            // Sets flag 0x1L, notifies registered callbacks and requests a rebind, so
            // hasPendingBindings reports true until executeBindings runs.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onItemClick(int sourceId, AdapterView listView, View view, int position, long id) {
        // Read into a local once, so the null check and the call see the same instance. With no
        // view model the click is dropped.
        StarConfigurationSelectableViewModel viewModel = this.viewModel;

        boolean viewModelNonNull0 = viewModel != null;
        if (viewModelNonNull0) {
            viewModel.onAldeRoValueSelected(position);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // With 0x2L set, as after invalidateAll, the listener is set on the list. A rebind with
        // only 0x1L set, as after setViewModel, changes no view.
        if ((dirtyFlags & 0x2L) != 0) {
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
