/*
 * Concrete data binding for the logo registration screen. It keeps a LogoRegistrationViewModel in
 * two-way sync with a switch, two number pickers and two seek bars, and routes the store button
 * click to the view model. Data comes in through five LiveData slots registered in
 * executeBindings; each change reaches onFieldChange, which sets one bit in mDirtyFlags so the
 * next executeBindings updates only the matching views. Data goes back out through the
 * InverseBindingListener fields, which write a widget's value into the matching LiveData. All
 * reads and writes of mDirtyFlags are synchronized on this instance.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.NumberPickerBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel;

import callback.BindingClickListener;

/**
 * Extends the layout's base binding, whose view fields and viewModel field are filled through the
 * super constructor. Implements ClickHandler so BindingClickListener can call onClick.
 */
public class LogoRegistrationBinding extends FragmentLogoStoreBinding implements BindingClickListener.ClickHandler {

    /**
     * Gives fixed slots 9 to 24, within the 25-element array built by mapBindings, to views found
     * by resource id.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoPreViewContainer, 9);
        sViewsWithIds.put(R.id.logo_preview, 10);
        sViewsWithIds.put(R.id.logoEditWidgetContainer, 11);
        sViewsWithIds.put(R.id.logoErrorDiffusionTitle, 12);
        sViewsWithIds.put(R.id.logoSizeTitle, 13);
        sViewsWithIds.put(R.id.logoSizeDot, 14);
        sViewsWithIds.put(R.id.logoSizeSmall, 15);
        sViewsWithIds.put(R.id.logoSizeLarge, 16);
        sViewsWithIds.put(R.id.logoBrightnessTitle, 17);
        sViewsWithIds.put(R.id.logoBrightnessPercent, 18);
        sViewsWithIds.put(R.id.logoBrightnessDark, 19);
        sViewsWithIds.put(R.id.logoBrightnessLight, 20);
        sViewsWithIds.put(R.id.keyCodePickerTitle, 21);
        sViewsWithIds.put(R.id.keyCodePickerSeparator, 22);
        sViewsWithIds.put(R.id.logoStoreButtonsContainer, 23);
        sViewsWithIds.put(R.id.logoTestPrintButton, 24);
    }

    /**
     * Created with source id 1. onClick ignores the id because the store button is the only click
     * source.
     */
    private final View.OnClickListener mCallback23;
    /**
     * Inverse binding for logoSwitch: reads its checked state and stores it in the view model's
     * dithering LiveData. If the view model or that LiveData is null, the toggle is not stored
     * anywhere.
     */
    private InverseBindingListener checkedListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean checked = logoSwitch.isChecked();
            // LiveData
            MutableLiveData<Boolean> ditheringLive = null;
            // viewModel
            LogoRegistrationViewModel viewModel = LogoRegistrationBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getDithering()
            MutableLiveData<Boolean> viewModelDithering = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelDithering = viewModel.getDithering();

                ditheringLive = viewModelDithering;
            }
            // viewModel.getDithering() != null
            boolean viewModelGetDitheringJavaLangObjectNull = false;

            viewModelGetDitheringJavaLangObjectNull = (ditheringLive) != (null);
            if (viewModelGetDitheringJavaLangObjectNull) {
                // setValue notifies the slot 1 observer, which sets 0x2; the next pass then calls
                // setChecked with this same value.
                ditheringLive.setValue(checked);
            }
        }
    };
    /**
     * Writes minPicker's value into the first code index LiveData as is, with no range check
     * here.
     */
    private InverseBindingListener widthListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int codeIndex = minPicker.getValue();
            // LiveData
            MutableLiveData<Integer> firstCodeIndex = null;
            // viewModel
            LogoRegistrationViewModel viewModel = LogoRegistrationBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getFirstCodeIndex()
            MutableLiveData<Integer> viewModelFirstCodeIndex = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelFirstCodeIndex = viewModel.getFirstCodeIndex();

                firstCodeIndex = viewModelFirstCodeIndex;
            }
            // viewModel.getFirstCodeIndex() != null
            boolean viewModelGetFirstCodeIndexJavaLangObjectNull = false;

            viewModelGetFirstCodeIndexJavaLangObjectNull = (firstCodeIndex) != (null);
            if (viewModelGetFirstCodeIndexJavaLangObjectNull) {
                // setValue notifies the slot 3 observer, which sets flag 0x8, so a later pass
                // rewrites minPicker from the stored value.
                firstCodeIndex.setValue(codeIndex);
            }
        }
    };
    /**
     * Same as widthListener, for maxPicker and the second code index.
     */
    private InverseBindingListener heightListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int codeIndex = maxPicker.getValue();
            // LiveData
            MutableLiveData<Integer> secondCodeIndex = null;
            // viewModel
            LogoRegistrationViewModel viewModel = LogoRegistrationBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getSecondCodeIndex()
            MutableLiveData<Integer> viewModelSecondCodeIndex = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelSecondCodeIndex = viewModel.getSecondCodeIndex();

                secondCodeIndex = viewModelSecondCodeIndex;
            }
            // viewModel.getSecondCodeIndex() != null
            boolean viewModelGetSecondCodeIndexJavaLangObjectNull = false;

            viewModelGetSecondCodeIndexJavaLangObjectNull = (secondCodeIndex) != (null);
            if (viewModelGetSecondCodeIndexJavaLangObjectNull) {
                // Notifies the slot 2 observer, which sets flag 0x4 for the next pass to rewrite
                // maxPicker.
                secondCodeIndex.setValue(codeIndex);
            }
        }
    };
    /**
     * Inverse binding for brightnessSeekBar. Its progress goes into the LiveData returned by
     * getSizeProgress, the same LiveData that executeBindings registers in slot 4 and shows back
     * in this seek bar and in brightnessValueText.
     */
    private InverseBindingListener brightnessListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int brightness = brightnessSeekBar.getProgress();
            // LiveData
            MutableLiveData<Integer> brightnessLive = null;
            // viewModel
            LogoRegistrationViewModel viewModel = LogoRegistrationBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getBrightness()
            MutableLiveData<Integer> viewModelBrightness = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelBrightness = viewModel.getSizeProgress();

                brightnessLive = viewModelBrightness;
            }
            // viewModel.getBrightness() != null
            boolean viewModelGetBrightnessJavaLangObjectNull = false;

            viewModelGetBrightnessJavaLangObjectNull = (brightnessLive) != (null);
            if (viewModelGetBrightnessJavaLangObjectNull) {
                brightnessLive.setValue(brightness);
            }
        }
    };
    private InverseBindingListener densityListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int size = sizeSeekBar.getProgress();
            // LiveData
            MutableLiveData<Integer> logoSize = null;
            // viewModel
            LogoRegistrationViewModel viewModel = LogoRegistrationBinding.this.viewModel;
            // viewModel != null
            boolean viewModelJavaLangObjectNull = false;
            // viewModel.getLogoSize()
            MutableLiveData<Integer> viewModelLogoSize = null;

            viewModelJavaLangObjectNull = (viewModel) != (null);
            if (viewModelJavaLangObjectNull) {
                viewModelLogoSize = viewModel.getLogoSize();

                logoSize = viewModelLogoSize;
            }
            // viewModel.getLogoSize() != null
            boolean viewModelGetLogoSizeJavaLangObjectNull = false;

            viewModelGetLogoSizeJavaLangObjectNull = (logoSize) != (null);
            if (viewModelGetLogoSizeJavaLangObjectNull) {
                // Inverse binding target for sizeSeekBar. setValue on logoSize notifies the slot 0
                // observer, setting 0x1 so the next pass refreshes sizeSeekBar and logoStoreLabel.
                logoSize.setValue(size);
            }
        }
    };

    /**
     * Bits: 0x1 logoSize, 0x2 dithering, 0x4 secondCodeIndex, 0x8 firstCodeIndex, 0x10 the
     * getSizeProgress LiveData, 0x20 view model replaced, 0x40 full rebind. Starts as all ones;
     * the constructor's invalidateAll narrows it to 0x40.
     */
    private long mDirtyFlags = -1L;

    public LogoRegistrationBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills the 25 slots. Views from
        // sViewsWithIds go into their mapped slots 9 to 24.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, null, sViewsWithIds));
    }

    private LogoRegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 5 is the number of LiveData observer slots, matching cases 0 to 4 in onFieldChange and
        // the indexes given to updateLiveDataRegistration.
        super(bindingComponent, root, 5
            , (SwitchMaterial) bindings[1]
            , (NumberPicker) bindings[6]
            , (NumberPicker) bindings[7]
            , (FrameLayout) bindings[22]
            , (TextView) bindings[21]
            , (MaterialButton) bindings[8]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[18]
            , (SeekBar) bindings[5]
            , (TextView) bindings[17]
            , (TextView) bindings[4]
            , (RelativeLayout) bindings[11]
            , (TextView) bindings[12]
            , (ScrollView) bindings[9]
            , (ImageView) bindings[10]
            , (TextView) bindings[14]
            , (TextView) bindings[16]
            , (SeekBar) bindings[3]
            , (TextView) bindings[15]
            , (TextView) bindings[13]
            , (TextView) bindings[2]
            , (LinearLayout) bindings[23]
            , (View) bindings[0]
            , (MaterialButton) bindings[24]
            );
        // Clears the layout's binding tags on the views now held in fields; setRootTag then marks
        // the root so this binding can be found from it.
        this.logoSwitch.setTag(null);
        this.minPicker.setTag(null);
        this.maxPicker.setTag(null);
        this.storeButton.setTag(null);
        this.brightnessSeekBar.setTag(null);
        this.brightnessValueText.setTag(null);
        this.sizeSeekBar.setTag(null);
        this.logoStoreLabel.setTag(null);
        this.keyCodeDivider.setTag(null);
        setRootTag(root);
        // listeners
        mCallback23 = new BindingClickListener(this, 1);
        // Schedules the first executeBindings with the full-rebind bit set, which installs the
        // listeners and reads every value.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero bit means a rebind is pending, including the initial -1 before
            // invalidateAll runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public void invalidateAll() {
        synchronized (this) {
            // Replaces the flags rather than OR-ing into them: 0x40 alone matches every mask in
            // executeBindings, so no partial bits are needed.
            mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration, and each slot maps
        // to one dirty bit; for example slot 3 (firstCodeIndex) sets 0x8.
        switch (localFieldId) {
        case 0 :
            return onChangeDensityLiveData((MutableLiveData<Integer>) object, fieldId);
        case 1 :
            return onChangeSwitchLiveData((MutableLiveData<Boolean>) object, fieldId);
        case 2 :
            return onChangeHeightLiveData((MutableLiveData<Integer>) object, fieldId);
        case 3 :
            return onChangeWidthLiveData((MutableLiveData<Integer>) object, fieldId);
        case 4 :
            return onChangeBrightnessLiveData((MutableLiveData<Integer>) object, fieldId);
        }
        return false;
    }
    /**
     * The LiveData argument is unused; only the slot that reported decides which bit is set.
     */
    private boolean onChangeDensityLiveData(MutableLiveData<Integer> DensityLiveData, int fieldId) {
        // LiveData observers report fieldId 0. Any other id leaves the flags alone, and returning
        // false requests no rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeSwitchLiveData(MutableLiveData<Boolean> SwitchLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeHeightLiveData(MutableLiveData<Integer> HeightLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }
    private boolean onChangeWidthLiveData(MutableLiveData<Integer> WidthLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
    }
    private boolean onChangeBrightnessLiveData(MutableLiveData<Integer> BrightnessLiveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
    }

    @Override
    public void setViewModel(@Nullable LogoRegistrationViewModel viewModel) {
        // Stored before the flag is set, so the rebind requested below reads the new instance.
        this.viewModel = viewModel;
        synchronized (this) {
            // 0x20 appears in every data mask in executeBindings, so all five LiveData
            // registrations and both seek bar maxima are re-read from the new view model.
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(6);
        // requestRebind schedules executeBindings rather than running it now, so several setter
        // calls in a row merge into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock means a LiveData change that arrives while views
            // are being updated sets a fresh bit and triggers another pass, instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        LogoRegistrationViewModel viewModel = this.viewModel;
        // read viewModel.logoSize.getValue()
        int viewModelLogoSize = 0;
        // read viewModel.logoSize.getValue().toString()
        java.lang.String viewModelLogoSizeText = null;
        // read viewModel.dithering.getValue()
        boolean viewModelDithering = false;
        // read viewModel.maxBrightness
        int viewModelMaxBrightness = 0;
        // read viewModel.maxLogoSize
        int viewModelMaxLogoSize = 0;
        // read viewModel.secondCodeIndex.getValue()
        int viewModelSecondCodeIndex = 0;
        // read viewModel.firstCodeIndex.getValue()
        int viewModelFirstCodeIndex = 0;
        // read viewModel.brightness.getValue()
        int viewModelBrightness = 0;
        // read viewModel.brightness.getValue().toString()
        java.lang.String viewModelBrightnessText = null;

        // 0x7f covers all seven bits, so any pending change enters this read phase. Each inner
        // mask combines one field's own bit with 0x20 and 0x40.
        if ((dirtyFlags & 0x7fL) != 0) {

            if ((dirtyFlags & 0x61L) != 0) {
                MutableLiveData<Integer> viewModelLogoSizeLive = null;
                if (viewModel != null) {
                    viewModelLogoSizeLive = viewModel.getLogoSize();
                }
                // Moves slot 0's observer to the current LiveData, or drops it when that is null,
                // so a replaced view model's LiveData no longer marks this binding dirty.
                updateLiveDataRegistration(0, viewModelLogoSizeLive);
                java.lang.Integer viewModelLogoSizeValue =
                        viewModelLogoSizeLive != null ? viewModelLogoSizeLive.getValue() : null;
                // A null value gives null text and, through safeUnbox, a progress of 0. Example: a
                // logoSize value of 12 gives progress 12 and the text "12".
                viewModelLogoSizeText = viewModelLogoSizeValue != null ? viewModelLogoSizeValue.toString() : null;
                viewModelLogoSize = safeUnbox(viewModelLogoSizeValue);
            }
            if ((dirtyFlags & 0x62L) != 0) {
                MutableLiveData<Boolean> viewModelDitheringLive = null;
                if (viewModel != null) {
                    viewModelDitheringLive = viewModel.getDithering();
                }
                updateLiveDataRegistration(1, viewModelDitheringLive);
                // A missing LiveData or a null value unboxes to false, which leaves the switch
                // unchecked.
                viewModelDithering = safeUnbox(viewModelDitheringLive != null ? viewModelDitheringLive.getValue() : null);
            }
            // The two maxima come from plain getters, not LiveData, so they refresh only on a full
            // rebind or a view model change. With a null view model they stay 0.
            if ((dirtyFlags & 0x60L) != 0 && viewModel != null) {
                viewModelMaxBrightness = viewModel.getLogoSizeProgressMax();
                viewModelMaxLogoSize = viewModel.getMaxLogoSize();
            }
            if ((dirtyFlags & 0x64L) != 0) {
                MutableLiveData<Integer> viewModelSecondCodeIndexLive = null;
                if (viewModel != null) {
                    viewModelSecondCodeIndexLive = viewModel.getSecondCodeIndex();
                }
                updateLiveDataRegistration(2, viewModelSecondCodeIndexLive);
                viewModelSecondCodeIndex = safeUnbox(
                        viewModelSecondCodeIndexLive != null ? viewModelSecondCodeIndexLive.getValue() : null);
            }
            if ((dirtyFlags & 0x68L) != 0) {
                MutableLiveData<Integer> viewModelFirstCodeIndexLive = null;
                if (viewModel != null) {
                    viewModelFirstCodeIndexLive = viewModel.getFirstCodeIndex();
                }
                updateLiveDataRegistration(3, viewModelFirstCodeIndexLive);
                viewModelFirstCodeIndex = safeUnbox(
                        viewModelFirstCodeIndexLive != null ? viewModelFirstCodeIndexLive.getValue() : null);
            }
            // Slot 4 holds the getSizeProgress LiveData; its value feeds both brightnessSeekBar
            // and brightnessValueText.
            if ((dirtyFlags & 0x70L) != 0) {
                MutableLiveData<Integer> viewModelBrightnessLive = null;
                if (viewModel != null) {
                    viewModelBrightnessLive = viewModel.getSizeProgress();
                }
                updateLiveDataRegistration(4, viewModelBrightnessLive);
                java.lang.Integer viewModelBrightnessValue =
                        viewModelBrightnessLive != null ? viewModelBrightnessLive.getValue() : null;
                viewModelBrightness = safeUnbox(viewModelBrightnessValue);
                viewModelBrightnessText = viewModelBrightnessValue != null ? viewModelBrightnessValue.toString() : null;
            }
        }
        // Views are written only after all reads, and each write uses the same mask as its read.
        // So a view never receives the default 0 or null of a value that was not read in this
        // pass.
        if ((dirtyFlags & 0x62L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.logoSwitch, viewModelDithering);
        }
        if ((dirtyFlags & 0x40L) != 0) {
            // Listeners are installed only on a full rebind. They read viewModel when fired, so a
            // new view model needs no reinstall.
            CompoundButtonBindingAdapter.setListeners(this.logoSwitch, (CompoundButton.OnCheckedChangeListener) null, checkedListener);
            NumberPickerBindingAdapter.setListeners(this.minPicker, null, widthListener);
            NumberPickerBindingAdapter.setListeners(this.maxPicker, null, heightListener);
            this.storeButton.setOnClickListener(this.mCallback23);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.brightnessSeekBar, null, null, null, brightnessListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.sizeSeekBar, null, null, null, densityListener);
            // setWrapSelectorWheel needs API level 11, so older platforms skip it. false stops the
            // pickers from wrapping past their ends.
            if (getBuildSdkInt() >= 11) {
                    this.minPicker.setWrapSelectorWheel(false);
                    this.maxPicker.setWrapSelectorWheel(false);
            }
        }
        if ((dirtyFlags & 0x68L) != 0) {
            // Example: a firstCodeIndex change sets 0x8, which matches 0x68 but not 0x64, so only
            // minPicker is rewritten.
            NumberPickerBindingAdapter.setValue(this.minPicker, viewModelFirstCodeIndex);
        }
        if ((dirtyFlags & 0x64L) != 0) {
            NumberPickerBindingAdapter.setValue(this.maxPicker, viewModelSecondCodeIndex);
        }
        if ((dirtyFlags & 0x60L) != 0) {
            // The maxima are set before the progress writes below, so when both run in one pass, a
            // progress above the old maximum is not clamped to it.
            this.brightnessSeekBar.setMax(viewModelMaxBrightness);
            this.sizeSeekBar.setMax(viewModelMaxLogoSize);
        }
        if ((dirtyFlags & 0x70L) != 0) {
            // brightnessSeekBar and brightnessValueText both show the getSizeProgress value, while
            // sizeSeekBar and logoStoreLabel below show logoSize.
            SeekBarBindingAdapter.setProgress(this.brightnessSeekBar, viewModelBrightness);
            TextViewBindingAdapter.setText(this.brightnessValueText, viewModelBrightnessText);
        }
        if ((dirtyFlags & 0x61L) != 0) {
            SeekBarBindingAdapter.setProgress(this.sizeSeekBar, viewModelLogoSize);
            TextViewBindingAdapter.setText(this.logoStoreLabel, viewModelLogoSizeText);
        }
    }

    /**
     * sourceId is unused because the store button, with id 1, is the only source. A click with no
     * view model does nothing.
     */
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // viewModel
        LogoRegistrationViewModel viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;

        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {
            viewModel.onClickAppendButton();
        }
    }
}
