/*
 * Concrete data binding that turns clicks on two cards and two buttons into calls on a
 * SelectMediaTypeViewModel. The constructor maps the layout into ten slots, hands the id-only
 * views to the superclass, and creates a BindingClickListener for each clickable view with its own
 * source id. invalidateAll triggers the first executeBindings, which attaches those listeners.
 * After that, onClick switches on the source id and reads the current model at click time.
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

import callback.BindingClickListener;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.entities.SensorType;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

/**
 * Concrete binding for fragment_label_select_none_bm_sensor. The two cards pick no sensor or the
 * black mark sensor; the buttons go back and on.
 */
public class LabelSelectNoneBmSensorBinding extends FragmentLabelSelectNoneBmSensorBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.emptyDescription, 5);
        sViewsWithIds.put(R.id.noneDescription, 6);
        sViewsWithIds.put(R.id.markedDescription, 7);
        sViewsWithIds.put(R.id.selectNoneLayout, 8);
        sViewsWithIds.put(R.id.selectMarkedLayout, 9);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final CardView noneCard;
    @NonNull
    private final CardView markedCard;
    // listeners
    @NonNull
    private final View.OnClickListener noneCardCallback;
    @NonNull
    private final View.OnClickListener markedCardCallback;
    @NonNull
    private final View.OnClickListener primaryButtonCallback;
    @NonNull
    private final View.OnClickListener secondaryButtonCallback;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public LabelSelectNoneBmSensorBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 slots: the root at 0, the cards at 1 and 2, the buttons at 3 and 4, and the id-only
        // layouts at 5 to 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }
    private LabelSelectNoneBmSensorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The superclass takes the views in its own parameter order, not slot order: slot 5, then
        // the buttons at 3 and 4, then 7, 6, 9 and 8. Reordering these would cast or store the
        // wrong view.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[5]
            , (AppCompatButton) bindings[3]
            , (AppCompatButton) bindings[4]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[6]
            , (LinearLayout) bindings[9]
            , (LinearLayout) bindings[8]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        // setTag(null) clears the binding tags that mapBindings used to find each mapped view.
        this.rootLayout.setTag(null);
        this.noneCard = (CardView) bindings[1];
        this.noneCard.setTag(null);
        this.markedCard = (CardView) bindings[2];
        this.markedCard.setTag(null);
        this.mPrimaryButton.setTag(null);
        this.mSecondaryButton.setTag(null);
        setRootTag(root);
        // listeners
        noneCardCallback = new BindingClickListener(this, 1);
        // Source ids 1 to 4 across these four listeners must match the cases in onClick, which
        // ignores any other id.
        markedCardCallback = new BindingClickListener(this, 2);
        primaryButtonCallback = new BindingClickListener(this, 3);
        secondaryButtonCallback = new BindingClickListener(this, 4);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the listeners bit, so after construction only listener attachment is
                // pending.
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 6 is accepted, as the view model. Any other id returns false, telling
        // the caller nothing was bound.
        if (variableId == 6) {
            setViewModel((SelectMediaTypeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectMediaTypeViewModel viewModel) {
        this.viewModel = viewModel;
        // Sets the viewModel bit, but executeBindings acts only on 0x2. For example, with flags
        // 0x1 a rebind attaches nothing, and the new model is simply read on the next click.
        synchronized(this) {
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing the flags under the lock means a setter running during the
            // rebind marks fresh work instead of losing it.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The handlers read viewModel when clicked, so only the listener bit attaches anything.
        if ((dirtyFlags & 0x2L) != 0) {
            this.noneCard.setOnClickListener(noneCardCallback);
            this.markedCard.setOnClickListener(markedCardCallback);
            this.mPrimaryButton.setOnClickListener(primaryButtonCallback);
            this.mSecondaryButton.setOnClickListener(secondaryButtonCallback);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Read once into a local so a whole dispatch uses one model. With no model, a click is
        // dropped.
        SelectMediaTypeViewModel viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        // Case 1 is noneCard, 2 is markedCard, 3 is the primary button and 4 the secondary one,
        // matching the ids given to the listeners.
        switch (sourceId) {
            case 1:
                viewModel.onClickSensorType(SensorType.None);
                break;
            case 2:
                viewModel.onClickSensorType(SensorType.BlackMark);
                break;
            case 3:
                viewModel.onClickBackButton();
                break;
            case 4:
                viewModel.onClickNextFromSelectSensorType();
                break;
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): listeners
        flag mapping end*/
}
