/*
 * Concrete data binding for the configuration export/import screen. One checkbox is kept in
 * two-way sync with the view model's passwordRequired LiveData, and two buttons call its export
 * and import handlers. The checkbox value comes in through LiveData slot 0, whose changes set
 * dirty bit 0x1 via onFieldChange, and goes back out through checkedListener. executeBindings
 * reads and clears the bits under the instance lock, re-registers the LiveData, sets the checkbox,
 * and attaches all listeners on a full rebind. onClick tells the two buttons apart by the source
 * ids given to their BindingClickListener instances.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.starmicronics.starquicksetuputility.viewmodel.vellaza.StarConfigurationEximViewModel;

import app.util2.CustomBindingAdapters;
import callback.BindingClickListener;

public class StarConfigurationEximBinding extends FragmentStarConfigurationEximBinding implements BindingClickListener.ClickHandler {

    /**
     * Null because every bound view is reached through mapBindings' slots 0 to 3, with no views
     * mapped by resource id.
     */
    private static final SparseIntArray sViewsWithIds = null;

    /**
     * mCallback71 carries id 1 (export) and goes on mboundView2; mCallback70 carries id 2 (import)
     * and goes on mboundView3.
     */
    private final View.OnClickListener mCallback70;
    private final View.OnClickListener mCallback71;

    /**
     * Runs after the user toggles mboundView1 and stores the new state in passwordRequired; that
     * LiveData's observer then sets 0x1. If there is no view model or no LiveData, the toggle is
     * not stored.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = mboundView1.isChecked();
            // LiveData
            MutableLiveData<Boolean> passwordRequired = null;
            // viewModel
            StarConfigurationEximViewModel viewModel = StarConfigurationEximBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getPasswordRequired()
            MutableLiveData<Boolean> viewModelPasswordRequired = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelPasswordRequired = viewModel.getPasswordRequired();

                passwordRequired = viewModelPasswordRequired;
            }
            // viewModel.getPasswordRequired() != null
            boolean viewModelGetPasswordRequiredJavaLangObjectNull = false;

            viewModelGetPasswordRequiredJavaLangObjectNull = (passwordRequired) != (null);
            if (viewModelGetPasswordRequiredJavaLangObjectNull) {
                passwordRequired.setValue(checked);
            }
        }
    };

    /**
     * Bits: 0x1 passwordRequired changed, 0x2 view model replaced, 0x4 full rebind. All ones until
     * the constructor's invalidateAll sets 0x4.
     */
    private long mDirtyFlags = -1L;
    private final ScrollView mboundView0;
    private final MaterialCheckBox mboundView1;
    private final MaterialButton mboundView2;
    private final MaterialButton mboundView3;

    public StarConfigurationEximBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private StarConfigurationEximBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One LiveData slot, index 0, used for passwordRequired.
        super(bindingComponent, root, 1);
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (MaterialCheckBox) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (MaterialButton) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (MaterialButton) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        // listeners
        mCallback70 = new BindingClickListener(this, 2);
        mCallback71 = new BindingClickListener(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x4 alone passes both masks in executeBindings, so it forces both the value read and
            // the listener setup.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 exists; any other id returns false and requests no rebind.
        switch (localFieldId) {
        case 0 :
            return onChangeCheckedLiveData((MutableLiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeCheckedLiveData(MutableLiveData<Boolean> CheckedLiveData, int fieldId) {
        // LiveData observers report fieldId 0; other ids leave the flags unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable StarConfigurationEximViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x2 falls within mask 0x7, so the next pass re-registers passwordRequired from the
            // new view model and resets the checkbox.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // read viewModel.passwordRequired != null ? viewModel.passwordRequired.getValue() : false
        boolean viewModelPasswordRequiredJavaLangObjectNullViewModelPasswordRequiredGetValue = false;
        // viewModel
        StarConfigurationEximViewModel viewModel = this.viewModel;

        // Any of the three bits reloads the value. Example: a new view model (0x2) whose
        // passwordRequired is null unregisters slot 0, and safeUnbox turns the missing value into
        // false, so the checkbox is cleared.
        if ((dirtyFlags & 0x7L) != 0) {
            // read viewModel.passwordRequired
            MutableLiveData<Boolean> viewModelPasswordRequired = null;
            if (viewModel != null) {
                viewModelPasswordRequired = viewModel.getPasswordRequired();
            }
            // Moves the observer onto the current LiveData, so the old view model's LiveData stops
            // marking this binding dirty.
            updateLiveDataRegistration(0, viewModelPasswordRequired);
            viewModelPasswordRequiredJavaLangObjectNullViewModelPasswordRequiredGetValue = safeUnbox(
                    viewModelPasswordRequired != null ? viewModelPasswordRequired.getValue() : null);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.mboundView1, viewModelPasswordRequiredJavaLangObjectNullViewModelPasswordRequiredGetValue);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            // Listeners go on only with a full rebind. They read viewModel when fired.
            CompoundButtonBindingAdapter.setListeners(this.mboundView1, (CompoundButton.OnCheckedChangeListener) null, checkedListener);
            CustomBindingAdapters.setOnClickListener(this.mboundView2, this.mCallback71);
            CustomBindingAdapters.setOnClickListener(this.mboundView3, this.mCallback70);
        }
    }

    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        StarConfigurationEximViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        // Ids 1 and 2 come from the constructor's BindingClickListener instances. Any other id, or
        // a click with no view model, has no effect.
        switch(sourceId) {
            case 1:
            {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickExportButton();
                }
                break;
            }
            case 2:
            {
                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickImportButton();
                }
                break;
            }
        }
    }
}
