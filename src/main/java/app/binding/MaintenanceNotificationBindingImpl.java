/*
 * Binds the maintenance-notification screen: the apply button calls the view model, and the check
 * box is bound both ways to the view model's sending LiveData. executeBindings() reads sending,
 * registers it as observed local field 0 and sets the check box from its value. User toggles go
 * through checkBoxListener back into sending. A change to sending reaches onFieldChange(), which
 * sets bit 1 and leads to another pass that re-reads it. With no view model, the box shows
 * unchecked and clicks and toggles are dropped.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel;

import adapter.ClickBindingAdapter;
import callback.BindingClickListener;

public class MaintenanceNotificationBindingImpl extends FragmentMaintenanceNotificationBinding implements BindingClickListener.ClickHandler {

    /**
     * Shared lookup of the image and description ids to slots 3 and 4; slots 0 to 2 are the
     * ScrollView root, the check box and the button.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final View.OnClickListener mCallback1;

    @NonNull
    private final androidx.databinding.InverseBindingListener checkBoxListener;

    /**
     * Bit 1 means the sending value changed, bit 2 a new view model, bit 4 attach listeners. executeBindings()
     * re-reads the check box state when any of the three (mask 7) is set.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final ScrollView scrollView;

    static {
        // views without binding expressions, mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.maintenanceNotificationImage, 3);
        sViewsWithIds.put(R.id.maintenanceNotificationDescription, 4);
    }

    public MaintenanceNotificationBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Five slots in all; the root here is a ScrollView, not a LinearLayout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MaintenanceNotificationBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 is the number of observed local fields. The only one is id 0, the sending value
        // handled in onFieldChange().
        super(bindingComponent, root, 1, (MaterialButton) bindings[2], (MaterialCheckBox) bindings[1], (TextView) bindings[4], (ImageView) bindings[3]);

        // writes the check box state back into the view model
        this.checkBoxListener = new androidx.databinding.InverseBindingListener() {
            @Override
            public void onChange() {
                // Reads the state the user just set and stores it in sending, skipping the write
                // when the view model or its LiveData is null.
                final boolean checkBoxState = MaintenanceNotificationBindingImpl.this.maintenanceCheckBox.isChecked();
                final MaintenanceNotificationViewModel vm = MaintenanceNotificationBindingImpl.this.viewModel;
                if (vm != null) {
                    final androidx.lifecycle.MutableLiveData<Boolean> sendingLiveData = vm.getSending();
                    if (sendingLiveData != null) {
                        // setValue must run on the main thread, as MutableLiveData requires. The
                        // change then comes back through onFieldChange() and a rebind, which
                        // writes the same state to the check box.
                        sendingLiveData.setValue(checkBoxState);
                    }
                }
            }
        };

        this.maintenanceButton.setTag(null);
        this.maintenanceCheckBox.setTag(null);

        // Kept as a private field because the base class holds no reference to the root.
        this.scrollView = (ScrollView) bindings[0];
        this.scrollView.setTag(null);

        setRootTag(root);

        // This is the only click callback, so onClick() ignores its sourceId.
        this.mCallback1 = new BindingClickListener(this, 1);

        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: {
                // Local field 0 is the sending value obtained in executeBindings(). Other ids report no change.
                return onChangeViewModelLiveData((androidx.lifecycle.MutableLiveData<Boolean>) object, fieldId);
            }
        }
        return false;
    }

    private boolean onChangeViewModelLiveData(androidx.lifecycle.MutableLiveData<Boolean> viewModelLiveData, int fieldId) {
        // fieldId 0 is the report that the value itself changed; any other fieldId is ignored and
        // counts as no change.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable MaintenanceNotificationViewModel viewModel) {
        // The bit 2 set below is covered by mask 7 in executeBindings(), so the new model's
        // sending is registered and the check box is re-read.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 outright, clearing pending bits 1 and 2. executeBindings() still re-reads sending
            // because mask 7 includes 4.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Every click runs onClickApplyButton, whatever its sourceId.
        final MaintenanceNotificationViewModel vm = this.viewModel;
        if (vm != null) {
            vm.onClickApplyButton();
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // Read once, after the flags are taken, so the whole pass uses one model.
        final MaintenanceNotificationViewModel vm = this.viewModel;

        // Stays false if the view model or sending is null, so the check box then shows unchecked.
        boolean isSending = false;

        if ((dirtyFlags & 7L) != 0) {

            androidx.lifecycle.LiveData<Boolean> sending = null;
            if (vm != null) {
                sending = vm.getSending();
            }
            // Uses local field id 0, the same id onFieldChange() routes to onChangeViewModelLiveData, even
            // when sending is null.
            updateLiveDataRegistration(0, sending);

            if (sending != null) {
                // safeUnbox turns a null value into false; for example, a sending LiveData that
                // was never set leaves the box unchecked.
                isSending = ViewDataBinding.safeUnbox(sending.getValue());
            }
        }

        if ((dirtyFlags & 4L) != 0) {
            ClickBindingAdapter.setOnClick(this.maintenanceButton, this.mCallback1);
            // Passes null for the checked-change listener and checkBoxListener as the inverse
            // listener, so toggles reach the view model only through checkBoxListener.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.maintenanceCheckBox, null, this.checkBoxListener);
        }

        if ((dirtyFlags & 7L) != 0) {
            // Runs after the listeners are attached on the first pass. For example, the user
            // checks the box, checkBoxListener sets sending to true, onFieldChange sets bit 1, and
            // the next pass sets the box to true again.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.maintenanceCheckBox, isSending);
        }

    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any of bits 1, 2 or 4 is set.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
