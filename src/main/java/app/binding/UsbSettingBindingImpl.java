/*
 * Binds the USB settings screen to a UsbSettingViewModel in both directions. From model to view,
 * executeBindings observes the model's usbSettingStateView LiveData and copies its serial number
 * into serialNumberInput. From view to model, four listeners created in the constructor call back
 * with source ids: 1 for a spinner selection, 2 for the serial-number switch, and 3 and 4 for the
 * two buttons. Each callback reads the model at that moment and calls the matching model method.
 * Dirty bits connect the two directions: 0x1 when the LiveData changes, 0x2 when the model is
 * replaced and 0x4 on full invalidation, and every pass clears them.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.AdapterViewBindingAdapter;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import adapter.BindingAdapters;
import listener.BindingClickListener;
import listener.CheckedChangeListener;
import listener.ItemSelectedListener;
import app.usb.UsbSetting;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction;
import com.starmicronics.starquicksetuputility.viewmodel.usb.UsbSettingViewModel;

import java.util.List;

public class UsbSettingBindingImpl extends UsbSettingBinding implements BindingClickListener.ClickHandler, CheckedChangeListener.CheckedChangeHandler, ItemSelectedListener.ItemSelectedHandler {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.usbCFunctionLayout, 6);
        sViewsWithIds.put(R.id.usbSerialNumberTitle, 7);
        // Slots 6 to 8 come from this id table. Slots 1 to 5 hold the interactive views, located
        // through binding tags, which is why only they and the root have their tags cleared below.
        sViewsWithIds.put(R.id.usbSerialNumberNotification, 8);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout root;
    // listeners
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickApplyButtonAndroidViewViewOnClickListener;
    @NonNull
    private final CompoundButton.OnCheckedChangeListener mModelSetSerialNumberEnabledAndroidWidgetCompoundButtonOnCheckedChangeListener;
    @NonNull
    private final android.view.View.OnClickListener mModelOnClickFactoryDefaultButtonAndroidViewViewOnClickListener;
    @NonNull
    private final AdapterViewBindingAdapter.OnItemSelected mModelSetSelectedUsbCFunctionAndroidWidgetAdapterViewOnItemSelected;

    public UsbSettingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, null, sViewsWithIds));
    }
    private UsbSettingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields: a single LiveData, registered as local field 0
        // in executeBindings. The slot order that follows must match UsbSettingBinding's
        // constructor parameters.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.Spinner) bindings[1]
            , (android.widget.EditText) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (com.google.android.material.switchmaterial.SwitchMaterial) bindings[2]
            , (android.widget.TextView) bindings[7]
            , (com.google.android.material.button.MaterialButton) bindings[5]
            , (com.google.android.material.button.MaterialButton) bindings[4]
            );
        this.root = (android.widget.LinearLayout) bindings[0];
        this.root.setTag(null);
        this.usbCFunctionSpinner.setTag(null);
        this.serialNumberInput.setTag(null);
        this.serialNumberSwitch.setTag(null);
        this.applyButton.setTag(null);
        this.factoryDefaultButton.setTag(null);
        setRootTag(root);
        // listeners
        mModelOnClickApplyButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 4);
        mModelSetSerialNumberEnabledAndroidWidgetCompoundButtonOnCheckedChangeListener = new CheckedChangeListener(this, 2);
        mModelOnClickFactoryDefaultButtonAndroidViewViewOnClickListener = new BindingClickListener(this, 3);
        mModelSetSelectedUsbCFunctionAndroidWidgetAdapterViewOnItemSelected = new ItemSelectedListener(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x4 is set, yet executeBindings still refreshes the text, because its 0x7
                // mask includes this bit. A full invalidation therefore also reads the LiveData
                // again.
                mDirtyFlags = 0x4L;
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
    public void setModel(@Nullable UsbSettingViewModel Model) {
        this.mModel = Model;
        synchronized(this) {
            // Bit 0x2 makes the next pass read usbSettingStateView from the new model and move the
            // LiveData registration to it. The listeners are not attached again, because 0x4 stays
            // clear.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * This handles the observed LiveData. fieldId 0 means its whole value changed: that sets bit
     * 0x1 and returns true, so the base class schedules a rebind. Any other fieldId returns false
     * and leaves the flags alone.
     */
    private boolean onChangeModelUsbSettingStateView(LiveData<UsbSetting> ModelUsbSettingStateView, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the only one registered, by updateLiveDataRegistration(0, ...), so the
        // unchecked cast matches the LiveData<UsbSetting> stored there. Other local ids return
        // false.
        switch (localFieldId) {
            case 0 :
                return onChangeModelUsbSettingStateView((LiveData<UsbSetting>) object, fieldId);
        }
        return false;
    }

    @Override
    public final void _internalCallbackOnItemSelected(int sourceId , android.widget.AdapterView callbackArg_0, android.view.View callbackArg_1, int callbackArg_2, long callbackArg_3) {
        // localize variables for thread safety
        // model.usbCFunctionList != null
        boolean modelUsbCFunctionListJavaLangObjectNull = false;
        // model != null
        boolean modelJavaLangObjectNull = false;
        // model.usbSettingStateView.value.usbCFunctionList
        List<UsbCFunction> modelUsbSettingStateViewValueUsbCFunctionList = null;
        // model.usbSettingStateView.value
        UsbSetting modelUsbSettingStateViewValue = null;
        // model.usbSettingStateView
        LiveData<UsbSetting> modelUsbSettingStateView = null;
        // model.usbSettingStateView != null
        boolean modelUsbSettingStateViewJavaLangObjectNull = false;
        // model.usbSettingStateView.value != null
        boolean modelUsbSettingStateViewValueJavaLangObjectNull = false;
        // usbCFunctionList.get(position)
        UsbCFunction usbCFunctionListGetPosition = null;
        // model
        UsbSettingViewModel model = mModel;

        // The method walks the model, usbSettingStateView, its current value and usbCFunctionList.
        // If any of them is null, the selection is dropped and the model is not told.
        // callbackArg_2 is the spinner position: for example, choosing the second entry looks up
        // index 1 of the list.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            // read model.usbSettingStateView
            modelUsbSettingStateView = model.getUsbSettingStateView();

            modelUsbSettingStateViewJavaLangObjectNull = (modelUsbSettingStateView) != (null);
            if (modelUsbSettingStateViewJavaLangObjectNull) {

                // read model.usbSettingStateView.value
                modelUsbSettingStateViewValue = modelUsbSettingStateView.getValue();

                modelUsbSettingStateViewValueJavaLangObjectNull = (modelUsbSettingStateViewValue) != (null);
                if (modelUsbSettingStateViewValueJavaLangObjectNull) {

                    // read model.usbSettingStateView.value.usbCFunctionList
                    modelUsbSettingStateViewValueUsbCFunctionList = modelUsbSettingStateViewValue.getUsbCFunctionList();

                    modelUsbCFunctionListJavaLangObjectNull = (modelUsbSettingStateViewValueUsbCFunctionList) != (null);
                    if (modelUsbCFunctionListJavaLangObjectNull) {

                        // getFromList checks the index against the list size, so a position past
                        // the end passes null to setSelectedUsbCFunction instead of throwing.
                        usbCFunctionListGetPosition = getFromList(modelUsbSettingStateViewValueUsbCFunctionList, callbackArg_2);
                        model.setSelectedUsbCFunction(usbCFunctionListGetPosition);
                    }
                }
            }
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // Source 3 is the factory default button and 4 is the apply button. Any other id is
        // ignored, and with no model set, both cases do nothing.
        switch(sourceId) {
            case 3: {
                // localize variables for thread safety
                // model
                UsbSettingViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onClickFactoryDefaultButton();
                }
                break;
            }
            case 4: {
                // localize variables for thread safety
                // model
                UsbSettingViewModel model = mModel;
                // model != null
                boolean modelJavaLangObjectNull = false;

                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {

                    model.onClickApplyButton();
                }
                break;
            }
        }
    }
    @Override
    public final void _internalCallbackOnCheckedChanged(int sourceId , android.widget.CompoundButton callbackArg_0, boolean callbackArg_1) {
        // localize variables for thread safety
        // model
        UsbSettingViewModel model = mModel;
        // model != null
        boolean modelJavaLangObjectNull = false;

        // sourceId is not checked, because the switch is the only checked-change listener.
        // callbackArg_1 is the new checked state and goes straight to setSerialNumberEnabled.
        modelJavaLangObjectNull = (model) != (null);
        if (modelJavaLangObjectNull) {

            model.setSerialNumberEnabled(callbackArg_1);
        }
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UsbSettingViewModel model = mModel;
        // 0x7 covers all three bits, so a LiveData change, a new model or a full invalidation each
        // trigger a fresh read of the serial number. For example, a LiveData update sets 0x1; 0x1
        // & 0x7 is not zero, so the text is refreshed, while the listeners, gated on 0x4, are left
        // alone.
        long dirtyFlagsStateView = dirtyFlags & 0x7L;
        // This stays null unless the model, the LiveData and its value are all present, in which
        // case null is what reaches setText.
        java.lang.String serialNumberValue = null;
        if (dirtyFlagsStateView != 0) {
            // model.usbSettingStateView
            LiveData<UsbSetting> modelUsbSettingStateView = null;
            // model.usbSettingStateView.value
            UsbSetting modelUsbSettingStateViewValue = null;

            if (model != null) {
                // read model.usbSettingStateView
                modelUsbSettingStateView = model.getUsbSettingStateView();
            }
            // This runs even with a null model. Passing null stops observing any previous
            // LiveData, and a non-null LiveData is observed so that its changes reach
            // onFieldChange with local id 0.
            updateLiveDataRegistration(0, modelUsbSettingStateView);

            if (modelUsbSettingStateView != null) {
                // read model.usbSettingStateView.value
                modelUsbSettingStateViewValue = modelUsbSettingStateView.getValue();
            }
            if (modelUsbSettingStateViewValue != null) {
                // read model.usbSettingStateView.value.serialNumber
                serialNumberValue = modelUsbSettingStateViewValue.getSerialNumber();
            }
        }
        // The listeners are attached only on a full invalidation, which the constructor triggers.
        // The null arguments mean the spinner gets no nothing-selected callback and neither view
        // gets an inverse binding listener.
        if ((dirtyFlags & 0x4L) != 0) {
            AdapterViewBindingAdapter.setOnItemSelectedListener(this.usbCFunctionSpinner, mModelSetSelectedUsbCFunctionAndroidWidgetAdapterViewOnItemSelected
                    , (AdapterViewBindingAdapter.OnNothingSelected)null, (androidx.databinding.InverseBindingListener)null);
            CompoundButtonBindingAdapter.setListeners(this.serialNumberSwitch, mModelSetSerialNumberEnabledAndroidWidgetCompoundButtonOnCheckedChangeListener, (androidx.databinding.InverseBindingListener)null);
            BindingAdapters.setOnClickListener(this.applyButton, mModelOnClickApplyButtonAndroidViewViewOnClickListener);
            BindingAdapters.setOnClickListener(this.factoryDefaultButton, mModelOnClickFactoryDefaultButtonAndroidViewViewOnClickListener);
        }
        if (dirtyFlagsStateView != 0) {
            // This uses the same mask as the read above, so the text is written only in passes
            // that computed serialNumberValue.
            TextViewBindingAdapter.setText(this.serialNumberInput, serialNumberValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): model.usbSettingStateView
        flag 1 (0x2L): model
        flag 2 (0x4L): listeners
        flag mapping end*/
}
