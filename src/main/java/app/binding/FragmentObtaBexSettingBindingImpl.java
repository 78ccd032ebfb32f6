/*
 * Binds the button settings screen to an ObtaBexSettingsViewModel in both directions.
 * executeBindings() follows the view model's button settings LiveData down to its ObtaBex value,
 * then checks the first radio for FeedButton or the second for OneTouchLabel. It re-runs when the
 * view model, the LiveData or invalidateAll marks it dirty. Clicks flow back the other way: the
 * radios report their ObtaBex through onRadioButtonChecked, list taps call onSelectOneTouchLabel
 * with the position, and the feed button calls onClickApply. The dirty-flag long, guarded by
 * synchronized(this), is shared by the setters, the LiveData callback and executeBindings().
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;

import androidx.lifecycle.LiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.radiobutton.MaterialRadioButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel;

import app.multifunction.domain.ObtaBexSettings;
import app.util2.ViewBindingAdapter;
import app.callback.BindingClickListener;
import app.callback.ItemClickListener;

public class FragmentObtaBexSettingBindingImpl extends FragmentObtaBexSettingsListBinding implements BindingClickListener.ClickHandler, ItemClickListener.ItemClickHandler {

    // view ids mapped to their binding indexes
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Only the radio group, at slot 5, is found by id. Slots 0 to 4 are the root, the two
        // radio buttons, the list and the feed button.
        sViewsWithIds.put(R.id.radioGroupMultiFunction, 5);
    }

    private final LinearLayout mRoot;
    private final MaterialButton mFeedButton;
    /**
     * mFeedClickListener carries id 1 and goes on radioButtonFirst. mCloseClickListener carries id
     * 2 for radioButtonSecond, mItemClickListener id 3 for the list, and
     * mOneTouchLabelClickListener id 4 for mFeedButton.
     */
    private final View.OnClickListener mFeedClickListener;
    private final AdapterView.OnItemClickListener mItemClickListener;
    private final View.OnClickListener mOneTouchLabelClickListener;
    private final View.OnClickListener mCloseClickListener;
    /**
     * Bit 1 marks a LiveData change, bit 4 a view model change and bit 8 a full invalidation.
     */
    private long mDirtyFlags;

    public FragmentObtaBexSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private FragmentObtaBexSettingBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A field count of 1 reserves observable slot 0 for the button settings LiveData
        // registered in executeBindings().
        super(bindingComponent, root, 1, ((ListView) bindings[3]), ((MaterialRadioButton) bindings[1]), ((RadioGroup) bindings[5]), ((MaterialRadioButton) bindings[2]));
        // Replaced by 8 when invalidateAll runs at the end of the constructor.
        this.mDirtyFlags = -1L;
        this.mRoot = ((LinearLayout) bindings[0]);
        this.mRoot.setTag(null);
        this.mFeedButton = ((MaterialButton) bindings[4]);
        this.mFeedButton.setTag(null);
        this.functionList.setTag(null);
        this.radioButtonFirst.setTag(null);
        this.radioButtonSecond.setTag(null);
        setRootTag(root);
        this.mFeedClickListener = new BindingClickListener(this, 1);
        this.mItemClickListener = new ItemClickListener(this, 3);
        this.mOneTouchLabelClickListener = new BindingClickListener(this, 4);
        this.mCloseClickListener = new BindingClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only registered field. Any other slot returns false, so no rebind
                // is requested for it.
                return onModelLiveDataChanged((LiveData<ObtaBexSettings>) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 raises bit 1, which is inside mask 0xd, so the next executeBindings() re-reads the settings.
     * Other field ids change nothing and return false.
     */
    private boolean onModelLiveDataChanged(LiveData<ObtaBexSettings> ObtaBexSettings, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Bit 4 is part of mask 0xd, so a new view model makes executeBindings() re-read its settings and recompute
     * both radio flags.
     */
    @Override
    public void setViewModel(ObtaBexSettingsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        // Notifies observers with property id 6, then requests the pass that bit 4 makes
        // effective.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces all bits with 8. executeBindings() reads 8 both as the listener wiring bit and as part of
            // 0xd.
            this.mDirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // A local copy keeps the whole pass working on one view model reference.
        com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel viewModel = this.viewModel;
        com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.PrinterButton modelGetButtonSettingsPrinterButton = null;
        boolean modelGetButtonSettingsPrinterButtonObtaBexFeedButton = false;
        boolean modelGetButtonSettingsPrinterButtonObtaBexOneTouchLabelRadioButtonSecondGetJavaLangObjectNull = false;
        androidx.lifecycle.LiveData<app.multifunction.domain.ObtaBexSettings> modelGetButtonSettings = null;
        com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex modelGetButtonSettingsPrinterButtonObtaBex = null;
        app.multifunction.domain.ObtaBexSettings modelGetButtonSettingsGetValue = null;

        // 0xd covers the live data, the view model and invalidateAll
        if ((dirtyFlags & 0xdL) != 0) {
            if (viewModel != null) {
                // With no view model the LiveData stays null. That unregisters slot 0 below and
                // leaves both radios unchecked.
                modelGetButtonSettings = viewModel.getButtonSettings();
            }
            // Registering on each pass means a replaced view model's old LiveData stops being
            // observed. LiveData is observed only once the binding has a lifecycle owner.
            updateLiveDataRegistration(0, modelGetButtonSettings);
            if (modelGetButtonSettings != null) {
                // Each step of the chain tolerates null. A missing value, PrinterButton or ObtaBex
                // leaves the enum null, and both comparisons below then give false.
                modelGetButtonSettingsGetValue = modelGetButtonSettings.getValue();
            }
            if (modelGetButtonSettingsGetValue != null) {
                modelGetButtonSettingsPrinterButton = modelGetButtonSettingsGetValue.getPrinterButton();
            }
            if (modelGetButtonSettingsPrinterButton != null) {
                modelGetButtonSettingsPrinterButtonObtaBex = modelGetButtonSettingsPrinterButton.getObtaBex();
            }
            // Example: if the value is OneTouchLabel, this flag is true and the FeedButton flag
            // false, so only the second radio ends up checked.
            modelGetButtonSettingsPrinterButtonObtaBexOneTouchLabelRadioButtonSecondGetJavaLangObjectNull = modelGetButtonSettingsPrinterButtonObtaBex == ObtaBex.OneTouchLabel;
            modelGetButtonSettingsPrinterButtonObtaBexFeedButton = modelGetButtonSettingsPrinterButtonObtaBex == ObtaBex.FeedButton;
        }
        if ((dirtyFlags & 0x8L) != 0) {
            // A feed button click reaches case 4 and calls onClickApply. Radio clicks reach cases
            // 1 and 2, and list taps go to onItemClick.
            ViewBindingAdapter.setOnClickListener(this.mFeedButton, mOneTouchLabelClickListener);
            this.functionList.setOnItemClickListener(mItemClickListener);
            ViewBindingAdapter.setOnClickListener(this.radioButtonFirst, mFeedClickListener);
            ViewBindingAdapter.setOnClickListener(this.radioButtonSecond, mCloseClickListener);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // The radios forward clicks, not checked changes, so setting their state here does not
            // call back into the view model.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonFirst, modelGetButtonSettingsPrinterButtonObtaBexFeedButton);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.radioButtonSecond, modelGetButtonSettingsPrinterButtonObtaBexOneTouchLabelRadioButtonSecondGetJavaLangObjectNull);
        }
    }

    @Override
    public final void onItemClick(int sourceId, AdapterView adapterView, View view, int position, long l) {
        ObtaBexSettingsViewModel obtaBexSettingsViewModel = this.viewModel;
        boolean viewModelJavaLangObjectNull = (obtaBexSettingsViewModel) != null;
        if (viewModelJavaLangObjectNull) {
            // position is the tapped row's index in the list and sourceId is ignored. With no view
            // model the tap does nothing.
            obtaBexSettingsViewModel.onSelectOneTouchLabel(position);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex obtaBex;
        boolean viewModelJavaLangObjectNull;
        // No case 3 exists because list taps go through onItemClick. Any unmatched id does
        // nothing.
        switch(sourceId) {
            case 1:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    obtaBex = ObtaBex.FeedButton;
                    viewModel.onRadioButtonChecked(obtaBex);
                }
                break;
            case 2:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    obtaBex = ObtaBex.OneTouchLabel;
                    viewModel.onRadioButtonChecked(obtaBex);
                }
                break;
            case 4:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickApply();
                }
                break;
        }
    }

}
