package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

import adapter.ClickBindingAdapter;
import callback.BindingClickListener;

/**
 * Binds the sensor-position screen's back, next and skip buttons to SelectMediaTypeViewModel.
 * Only click listeners are bound. The view model is read when a click arrives, not when the
 * binding is refreshed.
 */
public class LabelAdjustSensorPositionBinding extends FragmentLabelAdjustSensorPositionBinding implements BindingClickListener.ClickHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback1;

    /**
     * Bit 1 marks a new view model and bit 2 asks executeBindings() to attach the click listeners. Every bit
     * starts set until the constructor's invalidateAll() replaces the value with 2.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootView;

    static {
        // views without binding expressions, mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_adjust_sensor_position_image, 4);
        sViewsWithIds.put(R.id.label_adjust_bm_sensor_description, 5);
        sViewsWithIds.put(R.id.label_re_adjust_bm_sensor_description, 6);
        sViewsWithIds.put(R.id.label_adjust_gap_sensor_description, 7);
        sViewsWithIds.put(R.id.label_re_adjust_gap_sensor_description, 8);
        sViewsWithIds.put(R.id.label_adjust_apply_description, 9);
    }

    public LabelAdjustSensorPositionBinding(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // The array needs 10 slots because the highest index used, in sViewsWithIds or in the
        // constructor below, is 9.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, null, sViewsWithIds));
    }

    private LabelAdjustSensorPositionBinding(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Views are matched to the superclass constructor by position, so this index order must
        // follow that parameter list.
        super(bindingComponent, root, 0, (TextView) bindings[9], (TextView) bindings[5], (TextView) bindings[7], (ImageView) bindings[4], (AppCompatButton) bindings[1], (AppCompatButton) bindings[2], (TextView) bindings[6], (TextView) bindings[8], (AppCompatButton) bindings[3]);

        this.previousButton.setTag(null);
        this.nextButton.setTag(null);
        this.skipButton.setTag(null);

        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);

        setRootTag(root);

        // These numbers are the source ids that onClick() switches on.
        this.mCallback2 = new BindingClickListener(this, 2);
        this.mCallback3 = new BindingClickListener(this, 3);
        this.mCallback1 = new BindingClickListener(this, 1);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectMediaTypeViewModel viewModel) {
        // Only bit 1 is set, and executeBindings() never tests it, so a new view model does not reattach
        // listeners. The existing callbacks pick up the new model on the next click.
        this.mViewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so a pending bit 1 is dropped. Nothing is lost because executeBindings()
            // ignores that bit.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Ids 1, 2 and 3 come from mCallback1, mCallback2 and mCallback3, which executeBindings() wires to
        // back, next and skip. Any other id, or a null view model, does nothing.
        switch (sourceId) {
            case 1: {
                final SelectMediaTypeViewModel vm = this.mViewModel;
                if (vm != null) {
                    vm.onClickBackButton();
                }
                break;
            }

            case 2: {
                final SelectMediaTypeViewModel vm = this.mViewModel;
                if (vm != null) {
                    vm.onClickNextFromAdjustSensorPosition();
                }
                break;
            }

            case 3: {
                final SelectMediaTypeViewModel vm = this.mViewModel;
                if (vm != null) {
                    vm.onClickNextFromReAdjustSensorPosition();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and clear under the lock, so a flag set while the rest of this pass runs is
        // kept for the next pass.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            ClickBindingAdapter.setOnClick(this.previousButton, this.mCallback1);
            ClickBindingAdapter.setOnClick(this.nextButton, this.mCallback2);
            ClickBindingAdapter.setOnClick(this.skipButton, this.mCallback3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit, including the initial all-ones value, counts as pending.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
