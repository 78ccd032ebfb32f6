/*
 * Wires the buttons of the paper roll screen to a SelectMediaTypeViewModel. The constructor maps
 * nine view slots, hands them to LabelSetPaperRollBinding in that class's parameter order, and
 * builds the two click listeners. invalidateAll and setModel set dirty flags that tell
 * executeBindings what to do on the next pass, and executeBindings clears them. Clicks read the
 * current model when they happen, so attaching the listeners and changing the model do not depend
 * on each other.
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

/**
 * Binds the paper roll screen. The first button calls onClickBackButton through source 1, and the
 * second calls onClickNextFromSetRoll through source 2.
 */
public class LabelSetPaperRollBindingImpl extends LabelSetPaperRollBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The image, the four roll texts and the description are found by id into slots 3 to 8.
        // The buttons in slots 1 and 2 come from their binding tags.
        sViewsWithIds.put(R.id.label_set_paper_roll_image, 3);
        sViewsWithIds.put(R.id.loadLinerlessLabelRoll, 4);
        sViewsWithIds.put(R.id.loadDieCutLabelRoll, 5);
        sViewsWithIds.put(R.id.loadContinuousLabelRoll, 6);
        sViewsWithIds.put(R.id.loadReceiptRoll, 7);
        sViewsWithIds.put(R.id.label_set_paper_apply_description, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickFirstButtonAndroidViewViewOnClickListener;
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickRollSecondButtonAndroidViewViewOnClickListener;

    public LabelSetPaperRollBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills nine entries: slot 0 for the root, slots 1 and 2 for the buttons, and
        // slots 3 to 8 from the id table. The count must exceed the highest slot used.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private LabelSetPaperRollBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are reordered to match the base constructor: 8 becomes applyDescription, 6
        // continuousLabelRollText, 5 dieCutLabelRollText, 4 linerlessLabelRollText and 7
        // receiptRollText. The id table above and this list must therefore change together.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatButton) bindings[1]
            , (androidx.appcompat.widget.AppCompatButton) bindings[2]
            , (android.widget.TextView) bindings[8]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[7]
            );
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        // listeners
        mModelOnClickFirstButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 1);
        mModelOnClickRollSecondButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, leaving only the listener bit 0x2, which is the
                // only bit executeBindings acts on.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This is true from any invalidateAll or setModel call until executeBindings clears
            // the flags.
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
            // Bit 0x1 records the model change, but executeBindings does not test it. The
            // listeners already read mModel at click time, so nothing has to be rebound.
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
        // A source id other than 1 or 2 is ignored. In both cases, if no model is set, the click
        // does nothing.
        switch(sourceId) {
            case 2: {
                // localize variables for thread safety
                // model
                SelectMediaTypeViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onClickNextFromSetRoll();
                }
                break;
            }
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
        // Only bit 0x2 leads to work. For example, setModel after the first pass sets mDirtyFlags
        // to 0x1; then 0x1 & 0x2 is 0, so this pass only clears the flags and touches no view.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both listeners are attached through BindingAdapters in the same pass, so the two buttons
        // are always wired together.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setOnClickListener(this.firstButton, mModelOnClickFirstButtonAndroidViewViewOnClickListener);
            BindingAdapters.setOnClickListener(this.secondButton, mModelOnClickRollSecondButtonAndroidViewViewOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model
        flag 1 (0x2L): listeners
        flag mapping end*/
}
