/*
 * Connects the two buttons of the paper guide screen to a SelectMediaTypeViewModel. The
 * constructor maps the layout into a four-slot array, passes the views to the base class, and
 * creates two click listeners that report back through _internalCallbackOnClick with source ids 1
 * and 2. invalidateAll and setModel mark dirty flags and request a rebind, and executeBindings
 * later clears the flags and attaches the listeners. The model is read only when a button is
 * clicked, so replacing it does not require attaching the listeners again.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import adapter.BindingAdapters;
import listener.BindingClickListener;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public class LabelSetPaperGuideBindingImpl extends LabelSetPaperGuideBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the image is found by id, landing in slot 3. The buttons in slots 1 and 2 are
        // located through their binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.label_set_paper_guide_image, 3);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickSecondGuideButtonAndroidViewViewOnClickListener;
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickFirstButtonAndroidViewViewOnClickListener;

    public LabelSetPaperGuideBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }
    private LabelSetPaperGuideBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // The tags of the tag-located views are cleared once they have been found, which leaves
        // each tag free for other use.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mModelOnClickSecondGuideButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 2);
        mModelOnClickFirstButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs. It leaves only the listener bit 0x2 and drops a
                // pending model bit 0x1, which executeBindings never tests anyway.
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
    public void setModel(@Nullable SelectMediaTypeViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x1 marks the model as changed, but executeBindings does not act on it. The new
            // model is simply picked up by the next click.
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
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // The second button forwards to onClickNextFromSetPaperGuide. With no model set, the
            // click is dropped, and source ids other than 1 and 2 fall through the switch and do
            // nothing.
            case 2: {
                // localize variables for thread safety
                // model
                SelectMediaTypeViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onClickNextFromSetPaperGuide();
                }
                break;
            }
            // The first button forwards to onClickBackButton, again only when a model is present.
            case 1: {
                // localize variables for thread safety
                // model
                SelectMediaTypeViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onClickBackButton();
                }
                break;
            }
        }
    }


    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock. A change that arrives during this pass
        // sets fresh bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation sets this bit, so the listeners are attached on the first pass
        // and after later invalidateAll calls, not after setModel alone.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setOnClickListener(this.firstButton, mModelOnClickFirstButtonAndroidViewViewOnClickListener);
            BindingAdapters.setOnClickListener(this.secondButton, mModelOnClickSecondGuideButtonAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listeners
        flag mapping end*/
}
