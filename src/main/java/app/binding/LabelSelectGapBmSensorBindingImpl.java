/*
 * Concrete data binding for the gap and black-mark sensor choice: it fills the views declared in
 * FragmentLabelSelectGapBmSensorBinding and routes their clicks to SelectMediaTypeViewModel. The
 * constructor maps the layout's views into an array, passes them to the superclass, then creates
 * four BindingClickListener objects that each call back into onClick with their own id. A rebind
 * request runs executeBindings, which attaches those listeners only when a full rebind was
 * flagged. Clicks read the current view model when they fire, so a view model set later needs no
 * listener change.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingComponent;

import app.callback.BindingClickListener;
import app.util2.ClickBindingAdapter;

import com.starmicronics.starquicksetuputility.model.entities.SensorType;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

public class LabelSelectGapBmSensorBindingImpl extends FragmentLabelSelectGapBmSensorBinding implements BindingClickListener.ClickHandler {

    /**
     * Maps the ids of views with no binding expression to their slots in the bindings array. Slots
     * 0 to 4 come from the layout's own binding tags, with 0 the root.
     */
    @NonNull
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.starmicronics.starquicksetuputility.R.id.emptyDescription, 5);
        sViewsWithIds.put(com.starmicronics.starquicksetuputility.R.id.gapDescription, 6);
        sViewsWithIds.put(com.starmicronics.starquicksetuputility.R.id.markedDescription, 7);
        sViewsWithIds.put(com.starmicronics.starquicksetuputility.R.id.selectGapLayout, 8);
        sViewsWithIds.put(com.starmicronics.starquicksetuputility.R.id.selectMarkedLayout, 9);
    };

    /**
     * The root view, kept here because the superclass has no field for it.
     */
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Each of the four callbacks is a BindingClickListener with a distinct id that onClick
     * switches on.
     */
    @NonNull
    private final View.OnClickListener markedButtonCallback;
    @NonNull
    private final View.OnClickListener markedSensorCallback;
    @NonNull
    private final View.OnClickListener gapButtonCallback;
    @NonNull
    private final View.OnClickListener gapSensorCallback;
    // Bit 0x2: view model changed, bit 0x4: full rebind requested
    private long mDirtyFlags = -1L;

    /**
     * mapBindings fills an array of 10 views: the root, the two cards and two buttons from tags,
     * and the five ids listed in sViewsWithIds.
     */
    public LabelSelectGapBmSensorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private LabelSelectGapBmSensorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots map as follows: 1 is gapCard, 2 is markedCard, 3 is gapButton, 4 is markedButton,
        // and 5 to 9 are the five description and selection layouts. The order must match the
        // superclass constructor's parameters.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[6]
            , (AppCompatButton) bindings[3]
            , (AppCompatButton) bindings[4]
            , (LinearLayout) bindings[7]
            , (CardView) bindings[1]
            , (LinearLayout) bindings[8]
            , (CardView) bindings[2]
            , (LinearLayout) bindings[9]
            );
        // Clears the binding tags that mapBindings used to locate these views.
        this.gapButton.setTag(null);
        this.markedButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.gapCard.setTag(null);
        this.markedCard.setTag(null);
        // Tags the root with this binding so the library can find the binding again from the view.
        setRootTag(root);
        // listeners
        markedButtonCallback = new BindingClickListener(this, 4);
        // These ids tell the four listeners apart in onClick: the gap card is 1, the marked card
        // 2, the gap button 3 and the marked button 4.
        markedSensorCallback = new BindingClickListener(this, 2);
        gapButtonCallback = new BindingClickListener(this, 3);
        gapSensorCallback = new BindingClickListener(this, 1);
        // invalidate target to trigger re-bind
        invalidateAll();
    }

    /**
     * Any set bit counts as pending. After the constructor's invalidateAll, this stays true until
     * executeBindings clears the flags.
     */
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
        // No observable fields are tracked (the superclass is given 0 local fields), so this never
        // asks for a rebind.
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
        // Bit 0x2 records the change, but executeBindings acts only on 0x4. Clicks read viewModel
        // when they fire, so no view needs updating.
        synchronized(this) { mDirtyFlags |= 0x2L; }
        notifyPropertyChanged(6);
        // Schedules executeBindings rather than running it now.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and cleared together under the lock, so a change flagged while
        // binding runs is kept for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Listeners are attached only on a full rebind, which the constructor's invalidateAll
        // makes happen at least once.
        if ((dirtyFlags & 0x4L) != 0) {
            // The buttons go through ClickBindingAdapter, while the cards get setOnClickListener
            // directly.
            ClickBindingAdapter.setClickListener(this.gapButton, gapButtonCallback);
            ClickBindingAdapter.setClickListener(this.markedButton, markedButtonCallback);
            this.gapCard.setOnClickListener(gapSensorCallback);
            this.markedCard.setOnClickListener(markedSensorCallback);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x4L;
        }
        // Overwrites any pending flags with the full-rebind bit, then schedules executeBindings.
        requestRebind();
    }

    /**
     * Each case copies viewModel to a local first and does nothing while it is null, so a click
     * before setViewModel is dropped.
     */
    @Override
    public final void onClick(int sourceId , View view) {
        // Dispatches by the id each listener was created with
        switch(sourceId) {
            // Case 4, the marked button, moves on via onClickNextFromSelectSensorType. Case 3, the
            // gap button, calls onClickBackButton. Cases 1 and 2, the cards, pick Gap or
            // BlackMark.
            case 4:
            {
                SelectMediaTypeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickNextFromSelectSensorType();
                }
                break   ;
            }
            case 2:
            {
                SelectMediaTypeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSensorType(SensorType.BlackMark);
                }
                break   ;
            }
            case 3:
            {
                SelectMediaTypeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickBackButton();
                }
                break   ;
            }
            case 1:
            {
                SelectMediaTypeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickSensorType(SensorType.Gap);
                }
                break   ;
            }
        }
    }
}
