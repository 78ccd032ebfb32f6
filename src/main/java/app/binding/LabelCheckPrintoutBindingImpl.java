/*
 * Wires the check-printout screen's four buttons to SelectMediaTypeViewModel. The constructor maps
 * the layout's nine views into an array, clears their tags, creates four BindingClickListener
 * callbacks and marks the binding dirty. The first executeBindings() pass, guarded by bit 2 of
 * mDirtyFlags, attaches those callbacks. Later clicks come back through onClick(), which reads the
 * current view model and calls a success or failure handler. The view model is never observed, so
 * setViewModel takes effect only at click time.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

import adapter.ClickBindingAdapter;
import callback.BindingClickListener;

public class LabelCheckPrintoutBindingImpl extends FragmentLabelCheckPrintoutBinding implements BindingClickListener.ClickHandler {

    /**
     * Shared by every instance and filled once in the static block; its slot values must stay
     * below the array size of 9 passed to mapBindings.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final View.OnClickListener mCallback1;
    @NonNull
    private final View.OnClickListener mCallback2;
    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback4;

    /**
     * Bit 1 marks a new view model, which executeBindings() never reads. Bit 2 asks executeBindings() to attach listeners.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootView;

    static {
        // views without binding expressions, mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_check_bm_image, 5);
        sViewsWithIds.put(R.id.label_check_gap_image, 6);
        sViewsWithIds.put(R.id.label_check_bm_description, 7);
        sViewsWithIds.put(R.id.label_check_gap_description, 8);
    }

    public LabelCheckPrintoutBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Nine slots: 0 is the root LinearLayout, 1 to 4 are the buttons and 5 to 8 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }

    private LabelCheckPrintoutBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slot indices do not follow field names. bindings[7], the view with id
        // label_check_bm_description, becomes bmLayout, and bindings[5], label_check_bm_image,
        // becomes bmImage. The buttons are slots 2, 4, 1 and 3, from first to fourth.
        super(bindingComponent, root, 0, (LinearLayout) bindings[7], (ImageView) bindings[5], (LinearLayout) bindings[8], (ImageView) bindings[6], (AppCompatButton) bindings[2], (AppCompatButton) bindings[4], (AppCompatButton) bindings[1], (AppCompatButton) bindings[3]);

        // Clears the tags on the bound views now that mapBindings has located them.
        this.firstButton.setTag(null);
        this.secondButton.setTag(null);
        this.thirdButton.setTag(null);
        this.fourthButton.setTag(null);

        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);

        // Records this binding on the root view so it can later be found from that view.
        setRootTag(root);

        // Callback ids do not follow button order. executeBindings() pairs them, for example thirdButton with
        // mCallback1.
        this.mCallback3 = new BindingClickListener(this, 3);
        this.mCallback4 = new BindingClickListener(this, 4);
        this.mCallback1 = new BindingClickListener(this, 1);
        this.mCallback2 = new BindingClickListener(this, 2);

        // Sets bit 2 and requests a rebind, so the first executeBindings() attaches the click
        // listeners.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed (localFieldCount is 0), so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public void setViewModel(@Nullable SelectMediaTypeViewModel viewModel) {
        // Only bit 1 is set, which executeBindings() ignores. The callbacks read viewModel at click time.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping a pending bit 1; nothing is lost because
            // executeBindings() does not test that bit.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Ids map to buttons as 2 first, 4 second, 1 third, 3 fourth. Ids 1 and 3 both call
        // onClickPrintTestSuccess, so the view model cannot tell those buttons apart.
        // Unknown ids and a null view model do nothing.
        switch (sourceId) {
            case 1: {
                final SelectMediaTypeViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickPrintTestSuccess();
                }
                break;
            }

            case 2: {
                final SelectMediaTypeViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickPrintTestFailureFirst();
                }
                break;
            }

            case 3: {
                final SelectMediaTypeViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickPrintTestSuccess();
                }
                break;
            }

            case 4: {
                final SelectMediaTypeViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickPrintTestFailureSecond();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock, so a flag set while views are being updated
        // stays in mDirtyFlags for a later pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // After the first pass, only invalidateAll() sets bit 2 again; a setViewModel call leaves
        // the listeners as they are.
        if ((dirtyFlags & 2L) != 0) {
            ClickBindingAdapter.setOnClick(this.firstButton, this.mCallback2);
            ClickBindingAdapter.setOnClick(this.secondButton, this.mCallback4);
            ClickBindingAdapter.setOnClick(this.thirdButton, this.mCallback1);
            ClickBindingAdapter.setOnClick(this.fourthButton, this.mCallback3);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, such as 2 right after construction or 1 after setViewModel,
        // until executeBindings() clears the value.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
