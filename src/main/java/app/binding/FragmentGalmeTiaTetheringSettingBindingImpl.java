/*
 * Wires the tethering setting screen's two buttons to a GalmeTiaSettingViewModel. The constructor
 * maps the inflated views, creates one click listener per button with source ids 1 and 2, and
 * calls invalidateAll so the first executeBindings() attaches them. onClick then routes id 1 to
 * onClickOpenSettingApp and id 2 to onClickTetheringSettingDone. It does nothing while no view
 * model is set. No view content is bound from the model.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel;

import app.util2.ViewBindingAdapter;
import app.callback.BindingClickListener;

public class FragmentGalmeTiaTetheringSettingBindingImpl extends FragmentGalmeTiaTetheringSettingBinding implements BindingClickListener.ClickHandler {

    // view ids mapped to their binding indexes
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the image, at slot 3, is found by id. The root and both buttons sit at slots 0 to
        // 2.
        sViewsWithIds.put(R.id.tetheringSettingImage, 3);
    }

    private final ScrollView mRoot;
    private final MaterialButton mFirstButton;
    private final MaterialButton mSecondButton;
    private final View.OnClickListener mSecondButtonListener;
    private final View.OnClickListener mFirstButtonListener;
    /**
     * Bit 1 marks a view model change and bit 2 a full invalidation.
     */
    private long mDirtyFlags;

    public FragmentGalmeTiaTetheringSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, 1 the first button, 2 the second button and 3 the image.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private FragmentGalmeTiaTetheringSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((ImageView) bindings[3]));
        // Replaced by 2 when invalidateAll runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        this.mRoot = ((ScrollView) bindings[0]);
        this.mRoot.setTag(null);
        this.mFirstButton = ((MaterialButton) bindings[1]);
        this.mFirstButton.setTag(null);
        this.mSecondButton = ((MaterialButton) bindings[2]);
        this.mSecondButton.setTag(null);
        setRootTag(root);
        // Both listeners must exist before invalidateAll, because the pass it requests installs
        // them.
        this.mSecondButtonListener = new BindingClickListener(this, 2);
        this.mFirstButtonListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields exist here, since the super call passes a field count of 0.
        return false;
    }

    /**
     * Bit 1 causes no rebinding in executeBindings(). The handlers read the new view model on the next click.
     */
    @Override
    public void setViewModel(GalmeTiaSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops any pending bit 1. Only bit 2 matters to
            // executeBindings().
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and clearing the flags under the lock lets a setter running at the same time
            // mark bits for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // the listeners are wired once, after invalidateAll
        if ((dirtyFlags & 0x2L) != 0) {
            // Clicks on the first button reach onClick as source id 1, and clicks on the second as
            // id 2.
            ViewBindingAdapter.setOnClickListener(this.mFirstButton, mFirstButtonListener);
            ViewBindingAdapter.setOnClickListener(this.mSecondButton, mSecondButtonListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        boolean viewModelJavaLangObjectNull;
        // An id other than 1 or 2 matches no case and is ignored.
        switch(sourceId) {
            case 1:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickOpenSettingApp();
                }
                break;
            case 2:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickTetheringSettingDone();
                }
                break;
        }
    }

}
