/*
 * Concrete data binding that fills the views of its parent binding class and sends a button click
 * to SelectMediaTypeViewModel.onClickComplete. The constructor maps three views, gives the image
 * in slot 2 to the superclass, keeps the root and the button itself, and creates one
 * BindingClickListener. executeBindings attaches that listener on a full rebind, and the view
 * model is read only when a click arrives.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.DataBindingComponent;

import app.callback.BindingClickListener;
import app.util2.ClickBindingAdapter;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public class LabelSuccessMediaTypeBindingImpl extends LabelCompleteSettingsBinding implements BindingClickListener.ClickHandler {

    /**
     * Only the label_success image needs an id lookup; slots 0 and 1 come from the layout's
     * binding tags.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_success, 2);
    };

    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final AppCompatButton mboundView1;
    /**
     * The single click callback, created with id 1.
     */
    @NonNull
    private final View.OnClickListener mCallback1;
    // Bit 0x1: view model changed, bit 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public LabelSuccessMediaTypeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 is the array size, one slot each for the root, the button and the image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }
    private LabelSuccessMediaTypeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[2]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (AppCompatButton) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new BindingClickListener(this, 1);
        // invalidate target to trigger re-bind
        invalidateAll();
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // 6 is the view model's property id, as notified in setViewModel
        if (variableId == 6) {
            setViewModel((SelectMediaTypeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectMediaTypeViewModel viewModel) {
        this.viewModel = viewModel;
        // Bit 0x1 is recorded, but executeBindings checks only 0x2, because nothing on screen
        // depends on the view model itself.
        synchronized(this) { mDirtyFlags |= 0x1L; }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The constructor's invalidateAll sets this bit, so the listener is attached on the first
        // pass.
        if ((dirtyFlags & 0x2L) != 0) {
            ClickBindingAdapter.setClickListener(this.mboundView1, mCallback1);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Replaces all pending flags with the full-rebind bit.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * sourceId is ignored because only one listener exists. A click with no view model set does
     * nothing.
     */
    @Override
    public final void onClick(int sourceId , View view) {
        SelectMediaTypeViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onClickComplete();
        }
    }
}
