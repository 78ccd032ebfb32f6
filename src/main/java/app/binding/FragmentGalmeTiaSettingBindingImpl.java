/*
 * Connects the GalmeTia setting screen's views to a GalmeTiaSettingViewModel by forwarding user
 * events, without pushing any model data into the views. The constructor maps the inflated views
 * into slots, builds one checked-change listener and one click listener, and calls invalidateAll
 * so the first executeBindings() attaches both. After that, toggling the switch passes its new
 * state to setGalmeTiaSettings, and pressing the apply button calls onClickApply. Each event is
 * forwarded only while a view model is set. The dirty-flag long, guarded by synchronized(this), is
 * the only state shared between the setters and executeBindings().
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel;

import app.util2.ViewBindingAdapter;
import app.callback.BindingClickListener;
import app.callback.CheckedChangeListener;

public class FragmentGalmeTiaSettingBindingImpl extends FragmentGalmeTiaSettingBinding implements CheckedChangeListener.CheckedChangeHandler, BindingClickListener.ClickHandler {

    // view ids mapped to their binding indexes
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 3 to 6 hold views found by id only. Slots 0 to 2 are the root, the switch and the
        // apply button, which the constructor reads by position.
        sViewsWithIds.put(R.id.galmeTiaEnableTitle, 3);
        sViewsWithIds.put(R.id.galmeTiaNotificationOfLimitation, 4);
        sViewsWithIds.put(R.id.galmeTiaSteadyLanToDisabledMessage, 5);
        sViewsWithIds.put(R.id.usbCToPowerCommunicationMessage, 6);
    }

    private final FrameLayout mRoot;
    private final View.OnClickListener mTitleClickListener;
    private final CompoundButton.OnCheckedChangeListener mEnableSwitchListener;
    /**
     * Bit 1 marks a view model change and bit 2 a full invalidation. executeBindings() reads and
     * clears the whole value under the same lock the setters use.
     */
    private long mDirtyFlags;

    public FragmentGalmeTiaSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // mapBindings fills an array of 7 views: 0 is the root, 1 the switch, 2 the apply button,
        // and 3 to 6 come from sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentGalmeTiaSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, ((SwitchMaterial) bindings[1]), ((TextView) bindings[3]), ((TextView) bindings[4]), ((MaterialButton) bindings[2]), ((TextView) bindings[5]), ((TextView) bindings[6]));
        // The all-ones value lasts only until invalidateAll, at the end of the constructor,
        // replaces it with 2.
        this.mDirtyFlags = -1L;
        // Clearing the tag removes the marker that mapBindings used to locate the view.
        this.enableSwitch.setTag(null);
        this.mRoot = ((FrameLayout) bindings[0]);
        this.mRoot.setTag(null);
        this.applyButton.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll, so they exist when executeBindings() acts on bit 2.
        this.mEnableSwitchListener = new CheckedChangeListener(this, 1);
        // Source id 2 reaches onClick, which ignores the id, so any click through this listener
        // calls onClickApply.
        this.mTitleClickListener = new BindingClickListener(this, 2);
        invalidateAll();
    }

    /**
     * True while any dirty bit is still waiting for a pass of executeBindings().
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The super call passes a field count of 0, so no observable field is ever registered and
        // nothing here triggers a rebind.
        return false;
    }

    /**
     * Raises bit 1, which executeBindings() never tests. No rebinding is needed because the handlers read
     * viewModel when the event arrives.
     */
    @Override
    public void setViewModel(GalmeTiaSettingViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // Notifies observers with property id 6 and requests a pass, although that pass changes no
        // view.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending bit 1 is dropped. Bit 2 alone is what
            // executeBindings() tests.
            this.mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a setter running during this pass marks a
            // fresh bit for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // the listeners are wired once, after invalidateAll
        if ((dirtyFlags & 0x2L) != 0) {
            // The null third argument attaches no two-way update listener, so the switch's new
            // state reaches the code only through onCheckedChanged.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setListeners(this.enableSwitch, mEnableSwitchListener, null);
            // Clicks on the apply button arrive in onClick.
            ViewBindingAdapter.setOnClickListener(this.applyButton, mTitleClickListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Reading the field once into a local keeps the null check and the call on the same
        // reference, even if setViewModel replaces the field in between.
        GalmeTiaSettingViewModel galmeTiaSettingViewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (galmeTiaSettingViewModel) != null;
        if (viewModelJavaLangObjectNull) {
            galmeTiaSettingViewModel.onClickApply();
        }
    }

    @Override
    public final void onCheckedChanged(int sourceId, CompoundButton compoundButton, boolean b) {
        GalmeTiaSettingViewModel galmeTiaSettingViewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (galmeTiaSettingViewModel) != null;
        if (viewModelJavaLangObjectNull) {
            // b is the switch's new checked state, passed through unchanged. With no view model,
            // the toggle changes only the switch itself.
            galmeTiaSettingViewModel.setGalmeTiaSettings(b);
        }
    }

}
