/*
 * Concrete data binding for a layout whose LinearLayout root holds the logo grid. The constructor
 * maps the views into slots, hands the grid to the superclass and marks bit 0x2 dirty through
 * invalidateAll. setViewModel only stores the model and notifies listeners. executeBindings only
 * clears the dirty flags, so no view is updated from data here.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel;

/**
 * Concrete binding for fragment_one_touch_label_logo_list. No expression reads the view model; the
 * fragment fills the grid itself.
 */
public class FragmentOneTouchLabelLogoListBindingImpl extends FragmentOneTouchLabelLogoListBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Only logoGrid is mapped by id, to slot 1, and the root takes slot 0, which is why
        // mapBindings is asked for two slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoGrid, 1);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mDirtyFlags starts with every bit set, so the binding counts as pending until the
     * constructor's invalidateAll narrows it to 0x2 and the first executeBindings clears it.
     */
    public FragmentOneTouchLabelLogoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private FragmentOneTouchLabelLogoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridView) bindings[1]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit invalidateAll sets. requestRebind then schedules
                // executeBindings.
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
    public void setViewModel(@Nullable OneTouchLabelLogoListViewModel viewModel) {
        // Leaves mDirtyFlags untouched, so setting a model on its own schedules no rebind.
        this.viewModel = viewModel;
        notifyPropertyChanged(6);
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
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
        flag mapping end*/
}
