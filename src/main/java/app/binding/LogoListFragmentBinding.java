/*
 * Connects the logo list layout's grid and two buttons to a LogoListViewModel through data
 * binding. The constructor maps the layout's views into an array and passes the grid and buttons
 * to the superclass. It then builds three numbered listeners and marks the binding dirty, so the
 * first executeBindings pass attaches them. Each listener reads mViewModel only when it fires, so
 * a click before any model is set does nothing. Flag state is guarded by synchronizing on the
 * binding.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel;

import listener.BindingClickListener;
import listener.ItemClickListener;

/**
 * Concrete binding for fragment_logo_list. The fragment fills the grid and enables the buttons; the
 * binding passes a grid item click to the view model's dataset selection (a long click to all-print),
 * the delete button to all-clear and the add button to add.
 */
public class LogoListFragmentBinding extends FragmentLogoListBinding implements BindingClickListener.ClickHandler, ItemClickListener.ItemClickHandler {

    /**
     * Maps the grid, delete button and add button view ids to slots 1 to 3 of the array built by
     * mapBindings; slot 0 is the root layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoGrid, 1);
        sViewsWithIds.put(R.id.deleteButton, 2);
        sViewsWithIds.put(R.id.addButton, 3);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    // listeners
    @NonNull
    private final android.widget.AdapterView.OnItemClickListener mViewModelOnDatasetSelectedAndroidWidgetAdapterViewOnItemClickListener;
    @NonNull
    private final android.view.View.OnClickListener mViewModelOnClickRemoveAllAndroidViewViewOnClickListener;
    @NonNull
    private final android.view.View.OnClickListener mViewModelOnClickAppendAndroidViewViewOnClickListener;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings is asked for 4 slots, matching the root plus the three mapped views.
     */
    public LogoListFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private LogoListFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (GridView) bindings[1]
            , (MaterialButton) bindings[2]
            , (MaterialButton) bindings[3]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // listeners
        mViewModelOnDatasetSelectedAndroidWidgetAdapterViewOnItemClickListener = new ItemClickListener(this, 1);
        mViewModelOnClickRemoveAllAndroidViewViewOnClickListener = new BindingClickListener(this, 2);
        mViewModelOnClickAppendAndroidViewViewOnClickListener = new BindingClickListener(this, 3);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only the listener flag is set, since the view model is never bound to view
                // attributes here.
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
    public void setViewModel(@Nullable LogoListViewModel viewModel) {
        // No dirty flag is set and no rebind is requested; the listeners pick up the new model the
        // next time they fire.
        this.mViewModel = viewModel;
        notifyPropertyChanged(6);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnItemClick(int sourceId , android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // A click that arrives before a view model is set is ignored.
        LogoListViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Only the grid position (callbackArg_2) is passed to the model; the adapter view,
            // item view and row id are not used.
            viewModel.onDatasetSelected(callbackArg_2);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        LogoListViewModel viewModel = mViewModel;
        if (viewModel != null) {
            // Only id 2, the delete button, goes to remove-all; id 3, the add button, falls
            // through to append.
            if (sourceId == 2) {
                viewModel.onClickRemoveAll();
            } else {
                viewModel.onClickAppend();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Flags are read and cleared under the lock and then applied outside it, so an invalidate
        // during this pass is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The listeners are attached on the first pass and read the view model when fired.
        if ((dirtyFlags & 0x2L) != 0) {
            this.logoGrid.setOnItemClickListener(mViewModelOnDatasetSelectedAndroidWidgetAdapterViewOnItemClickListener);
            this.logoGrid.setOnItemLongClickListener((parent, view, position, id) -> {
                LogoListViewModel viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.onClickAllPrint();
                }
                // Returns false when no model is set, leaving the long press unconsumed.
                return viewModel != null;
            });
            this.deleteButton.setOnClickListener(mViewModelOnClickRemoveAllAndroidViewViewOnClickListener);
            this.addButton.setOnClickListener(mViewModelOnClickAppendAndroidViewViewOnClickListener);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): listeners
        flag mapping end*/
}
