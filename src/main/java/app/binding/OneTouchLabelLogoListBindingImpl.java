/*
 * Connects the layout's ListView to a OneTouchLabelLogoListViewModel. A single item-click
 * listener, attached on the first binding pass, passes the tapped position to the model. Because
 * the model is read at click time, setModel only records a flag, notifies observers and requests a
 * rebind. The dirty flags use bit 0x1 for the model and 0x2 for listeners, and only 0x2 causes
 * work in executeBindings.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import listener.ItemClickListener;

import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel;

public class OneTouchLabelLogoListBindingImpl extends OneTouchLabelLogoListBinding implements ItemClickListener.ItemClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // With no id table, mapBindings locates every view through its binding tag: slot 0 is the
        // root and slot 1 is the ListView, which is why the array has two entries.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    // listeners
    @NonNull
    private final android.widget.AdapterView.OnItemClickListener mModelOnSelectCutTypeAndroidWidgetAdapterViewOnItemClickListener;

    public OneTouchLabelLogoListBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
    private OneTouchLabelLogoListBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ListView) bindings[1]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.logoListView.setTag(null);
        setRootTag(root);
        // listeners
        mModelOnSelectCutTypeAndroidWidgetAdapterViewOnItemClickListener = new ItemClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. It leaves only the listener bit and drops a
                // pending model bit, which executeBindings does not use.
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
    public void setModel(@Nullable OneTouchLabelLogoListViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // Property id 6 is the same id that the other bindings' setModel methods report, so
        // observers of this binding learn of the model swap before the rebind runs.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void _internalCallbackOnItemClick(int sourceId , android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // localize variables for thread safety
        // model
        OneTouchLabelLogoListViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // Only the position, callbackArg_2, reaches the model; the AdapterView, the row view and
        // the row id are ignored. For example, tapping the third row calls onSelectCutType(2).
        // With no model set, the tap does nothing.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            model.onSelectCutType(callbackArg_2);
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // setOnItemClickListener replaces any item listener already on logoListView. A listener
        // set elsewhere after this pass would in turn replace this one.
        if ((dirtyFlags & 0x2L) != 0) {
            this.logoListView.setOnItemClickListener(mModelOnSelectCutTypeAndroidWidgetAdapterViewOnItemClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listeners
        flag mapping end*/
}
