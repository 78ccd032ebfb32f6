/*
 * Connects the logo store views to a LogoRegistrationViewModel in both directions. Six live data
 * values are observed in local slots 0–5. A change sets one bit in mDirtyFlags through
 * onFieldChange(), and executeBindings() later reads and clears the bits and pushes only the
 * affected values into the switch, pickers, seek bars and texts. Four inverse listeners carry
 * edits of the switch, both pickers and the brightness bar back into the same live data. The size
 * bar and store button call view model methods instead. Nothing is bound until setViewModel() has
 * run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.NumberPickerBindingAdapter;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import app.util2.CustomBindingAdapters;
import callback.BindingClickListener;
import callback.SeekBarChangeCallback;

public class FragmentLogoStoreBindingImpl extends FragmentLogoStoreBinding implements SeekBarChangeCallback.SeekBarChangeListener, BindingClickListener.ClickHandler {

    /**
     * Maps ids of views that have no binding expression to fixed slots 11–24 of the 25-slot array
     * built by mapBindings(); the lower slots come from tags in the layout. Several slots land in
     * fields of other names: slot 11 (logoPreViewContainer), for example, becomes logoScrollView.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.logoPreViewContainer, 11);
        sViewsWithIds.put(R.id.logo_preview, 12);
        sViewsWithIds.put(R.id.logoErrorDiffusionTitle, 13);
        sViewsWithIds.put(R.id.logoSizeTitle, 14);
        sViewsWithIds.put(R.id.logoSizeDot, 15);
        sViewsWithIds.put(R.id.logoSizeSmall, 16);
        sViewsWithIds.put(R.id.logoSizeLarge, 17);
        sViewsWithIds.put(R.id.logoBrightnessTitle, 18);
        sViewsWithIds.put(R.id.logoBrightnessPercent, 19);
        sViewsWithIds.put(R.id.logoBrightnessDark, 20);
        sViewsWithIds.put(R.id.logoBrightnessLight, 21);
        sViewsWithIds.put(R.id.keyCodePickerTitle, 22);
        sViewsWithIds.put(R.id.keyCodePickerSeparator, 23);
        sViewsWithIds.put(R.id.logoStoreButtonsContainer, 24);
    }

    /**
     * Switch to view model: copies the checked state into the dithering live data, which
     * executeBindings() pushes back into logoSwitch under mask 0xc2. With a null view model or
     * null live data, the edit is dropped.
     */
    private InverseBindingListener switchListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    boolean isChecked = logoSwitch.isChecked();
                    LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;
                    if (viewModel != null) {
                        MutableLiveData<Boolean> viewModelDithering = viewModel.getDithering();
                        if (viewModelDithering != null) {
                            viewModelDithering.setValue(isChecked);
                        }
                    }
                }
            };

    /**
     * Writes the first code index, the same live data that executeBindings() pushes back into minPicker.
     */
    private InverseBindingListener minPickerListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    int numericalValue = minPicker.getValue();
                    LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;
                    if (viewModel != null) {
                        MutableLiveData<Integer> viewModelFirstCodeIndex = viewModel.getFirstCodeIndex();
                        if (viewModelFirstCodeIndex != null) {
                            viewModelFirstCodeIndex.setValue(numericalValue);
                        }
                    }
                }
            };

    /**
     * Writes the second code index, the same live data that executeBindings() pushes back into maxPicker.
     */
    private InverseBindingListener maxPickerListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    int numericalValue = maxPicker.getValue();
                    LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;
                    if (viewModel != null) {
                        MutableLiveData<Integer> viewModelSecondCodeIndex = viewModel.getSecondCodeIndex();
                        if (viewModelSecondCodeIndex != null) {
                            viewModelSecondCodeIndex.setValue(numericalValue);
                        }
                    }
                }
            };

    /**
     * Brightness is two way: the bar writes its progress here, and executeBindings() sets it back from the same
     * live data under bit 0x20.
     */
    private InverseBindingListener seekBarListener =
            new InverseBindingListener() {
                @Override
                public void onChange() {
                    int progressValue = brightnessSeekBar.getProgress();
                    LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;
                    if (viewModel != null) {
                        MutableLiveData<Integer> viewModelBrightnessProgress = viewModel.getSizeProgress();
                        if (viewModelBrightnessProgress != null) {
                            viewModelBrightnessProgress.setValue(progressValue);
                        }
                    }
                }
            };

    /**
     * Starts with every bit set, so hasPendingBindings() is true from construction. The
     * constructor's invalidateAll() then narrows it to 0x80.
     */
    private long mDirtyFlags = -1L;

    /**
     * Slot 3 of the binding array, kept here because the base class has no field for it. It
     * receives the logo size through CustomBindingAdapters.setPercentage().
     */
    private final TextView sizePercentText;

    /**
     * Built with this object and source id 1. It is installed on sizeSeekBar in the first full
     * pass and leads to onProgressChanged(), which ignores the id.
     */
    private final SeekBarBindingAdapter.OnProgressChanged sizeSeekBarListener;

    /**
     * Built with source id 2 and installed only on storeButton; it leads to onClick().
     */
    private final View.OnClickListener clickListener;

    public FragmentLogoStoreBindingImpl(DataBindingComponent component, View view) {
        // mapBindings() walks the inflated tree once and fills a 25-slot array, from which the
        // private constructor takes views by index.
        this(component, view, ViewDataBinding.mapBindings(component, view, 25, null, sViewsWithIds));
    }

    private FragmentLogoStoreBindingImpl(DataBindingComponent component, View view, Object[] bindings) {
        // 6 is the number of live data slots this binding observes, matching slots 0–5 in
        // executeBindings(). The lone null fills logoPreviewContainer.
        super(component, view, 6
                , (SwitchMaterial) bindings[1]
                , (NumberPicker) bindings[7]
                , (NumberPicker) bindings[8]
                , (FrameLayout) bindings[23]
                , (TextView) bindings[22]
                , (MaterialButton) bindings[10]
                , (TextView) bindings[20]
                , (TextView) bindings[21]
                , (TextView) bindings[19]
                , (SeekBar) bindings[6]
                , (TextView) bindings[18]
                , (TextView) bindings[5]
                , null
                , (TextView) bindings[13]
                , (ScrollView) bindings[11]
                , (ImageView) bindings[12]
                , (TextView) bindings[15]
                , (TextView) bindings[17]
                , (SeekBar) bindings[4]
                , (TextView) bindings[16]
                , (TextView) bindings[14]
                , (TextView) bindings[2]
                , (LinearLayout) bindings[24]
                , (View) bindings[0]
                , (MaterialButton) bindings[9]
                );
        // Clears the layout tags that mapBindings() used to find these views.
        this.logoSwitch.setTag(null);
        this.minPicker.setTag(null);
        this.maxPicker.setTag(null);
        this.storeButton.setTag(null);
        this.brightnessSeekBar.setTag(null);
        this.brightnessValueText.setTag(null);
        this.sizeSeekBar.setTag(null);
        this.logoStoreLabel.setTag(null);
        this.keyCodeDivider.setTag(null);
        this.logoStoreButton2.setTag(null);
        this.sizePercentText = (TextView) bindings[3];
        this.sizePercentText.setTag(null);
        // Lets DataBindingUtil.getBinding() find this binding from the root view.
        setRootTag(view);
        this.sizeSeekBarListener = new SeekBarChangeCallback(this, 1);
        this.clickListener = new BindingClickListener(this, 2);
        // Schedules the first pass with 0x80 so the listeners get installed. Views stay untouched
        // until a view model is set, because executeBindings() returns early without one.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings(): 0 size progress, 1
        // dithering, 2 second code index, 3 first code index, 4 buttons enabled, 5 brightness
        // progress.
        switch (localFieldId) {
        case 0:
            return onChangeViewModelMinValue((MutableLiveData<Integer>) variable, fieldId);
        case 1:
            return onChangeViewModelChecked((MutableLiveData<Boolean>) variable, fieldId);
        case 2:
            return onChangeViewModelProgress((MutableLiveData<Integer>) variable, fieldId);
        case 3:
            return onChangeViewModelMaxValue((MutableLiveData<Integer>) variable, fieldId);
        case 4:
            return onChangeViewModelSwitch((LiveData<Boolean>) variable, fieldId);
        case 5:
            return onChangeViewModelSizeMax((MutableLiveData<Integer>) variable, fieldId);
        }
        // Unknown slots report no change, so no rebind is requested for them.
        return false;
    }

    /**
     * Each of the six handlers sets bit 1 << slot (slot 0 gives 0x1, slot 5 gives 0x20) and
     * returns true so the library requests a rebind. Only fieldId 0, a change of the whole value,
     * counts. This one serves slot 0, the logo size live data.
     */
    private boolean onChangeViewModelMinValue(MutableLiveData<Integer> viewModelMinValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 1, the dithering live data: sets 0x2.
     */
    private boolean onChangeViewModelChecked(MutableLiveData<Boolean> viewModelChecked, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 2, the second code index: sets 0x4.
     */
    private boolean onChangeViewModelProgress(MutableLiveData<Integer> viewModelProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 3, the first code index: sets 0x8.
     */
    private boolean onChangeViewModelMaxValue(MutableLiveData<Integer> viewModelMaxValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 4, the getLoading() live data: sets 0x10.
     */
    private boolean onChangeViewModelSwitch(LiveData<Boolean> viewModelSwitch, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    /**
     * Slot 5, the getSizeProgress() live data: sets 0x20.
     */
    private boolean onChangeViewModelSizeMax(MutableLiveData<Integer> viewModelSizeMax, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(LogoRegistrationViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    /**
     * Replaces any pending bits instead of adding to them. 0x80 alone is enough, because every
     * mask in executeBindings() includes it.
     */
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any nonzero bit counts, including bits left in place when executeBindings() returns
        // early for a null view model.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // Flags are read and cleared under the lock, so a live data change during this pass sets a
        // fresh bit for the next pass instead of being lost.
        // The older store screen (LogoStoreFragment) sets no view model and sets up these views
        // itself, so nothing is bound until a view model is set.
        if (this.viewModel == null) return;
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        LogoRegistrationViewModel viewModel = this.viewModel;
        // Each local falls back to 0, false or null when its mask does not match. Every value is
        // used below only under the same mask it was computed with, so a default never reaches a
        // view.
        int sizeProgress;
        boolean dithering;
        int maxBrightness;
        int secondCodeIndex;
        int firstCodeIndex;
        boolean buttonsEnabled;
        int brightnessProgress;
        String brightnessProgressText;
        String sizeProgressText;
        int maxLogoSize;
        // 0x40 marks a new view model, 0x80 a full rebind, the lower bits one observed live data each
        if ((dirtyFlags & 0xffL) != 0) {
            // 0xc1 = 0x80 | 0x40 | 0x01: the logo size is recomputed on a full rebind, a new view
            // model or a change in slot 0. updateLiveDataRegistration() observes the given live
            // data in that slot, replacing any earlier one.
            if ((dirtyFlags & 0xc1L) != 0) {
                LiveData<Integer> viewModelSizeProgress = viewModel != null ? viewModel.getLogoSize() : null;
                updateLiveDataRegistration(0, viewModelSizeProgress);
                Integer sizeProgressValue = viewModelSizeProgress != null ? viewModelSizeProgress.getValue() : null;
                // A null value gives null text and progress 0 through safeUnbox(); a value of 35
                // gives text "35" and progress 35.
                sizeProgressText = sizeProgressValue != null ? sizeProgressValue.toString() : null;
                sizeProgress = ViewDataBinding.safeUnbox(sizeProgressValue);
            } else {
                sizeProgress = 0;
                sizeProgressText = null;
            }
            if ((dirtyFlags & 0xc2L) != 0) {
                LiveData<Boolean> viewModelDithering = viewModel != null ? viewModel.getDithering() : null;
                updateLiveDataRegistration(1, viewModelDithering);
                dithering = ViewDataBinding.safeUnbox(viewModelDithering != null ? viewModelDithering.getValue() : null);
            } else {
                dithering = false;
            }
            // The two maxima come from plain getters, not live data, so they are re-read only on a
            // new view model or full rebind (mask 0xc0), never on a live data change.
            if ((dirtyFlags & 0xc0L) != 0 && viewModel != null) {
                maxBrightness = viewModel.getLogoSizeProgressMax();
                maxLogoSize = viewModel.getMaxLogoSize();
            } else {
                maxBrightness = 0;
                maxLogoSize = 0;
            }
            if ((dirtyFlags & 0xc4L) != 0) {
                LiveData<Integer> viewModelSecondCodeIndex = viewModel != null ? viewModel.getSecondCodeIndex() : null;
                updateLiveDataRegistration(2, viewModelSecondCodeIndex);
                secondCodeIndex = ViewDataBinding.safeUnbox(viewModelSecondCodeIndex != null ? viewModelSecondCodeIndex.getValue() : null);
            } else {
                secondCodeIndex = 0;
            }
            if ((dirtyFlags & 0xc8L) != 0) {
                LiveData<Integer> viewModelFirstCodeIndex = viewModel != null ? viewModel.getFirstCodeIndex() : null;
                updateLiveDataRegistration(3, viewModelFirstCodeIndex);
                firstCodeIndex = ViewDataBinding.safeUnbox(viewModelFirstCodeIndex != null ? viewModelFirstCodeIndex.getValue() : null);
            } else {
                firstCodeIndex = 0;
            }
            // Both buttons take the unboxed getLoading() value as it is, and a null value disables
            // both.
            if ((dirtyFlags & 0xd0L) != 0) {
                LiveData<Boolean> viewModelButtonsEnabled = viewModel != null ? viewModel.getLoading() : null;
                updateLiveDataRegistration(4, viewModelButtonsEnabled);
                buttonsEnabled = ViewDataBinding.safeUnbox(viewModelButtonsEnabled != null ? viewModelButtonsEnabled.getValue() : null);
            } else {
                buttonsEnabled = false;
            }
            // Slot 5 holds getSizeProgress(), read here as the brightness progress and its text; a
            // value of 60 gives progress 60 and text "60".
            if ((dirtyFlags & 0xe0L) != 0) {
                LiveData<Integer> viewModelBrightnessProgress = viewModel != null ? viewModel.getSizeProgress() : null;
                updateLiveDataRegistration(5, viewModelBrightnessProgress);
                Integer brightnessProgressValue = viewModelBrightnessProgress != null ? viewModelBrightnessProgress.getValue() : null;
                brightnessProgress = ViewDataBinding.safeUnbox(brightnessProgressValue);
                brightnessProgressText = brightnessProgressValue != null ? brightnessProgressValue.toString() : null;
            } else {
                brightnessProgressText = null;
                brightnessProgress = 0;
            }
        } else {
            brightnessProgressText = null;
            sizeProgress = 0;
            dithering = false;
            maxBrightness = 0;
            firstCodeIndex = 0;
            buttonsEnabled = false;
            secondCodeIndex = 0;
            brightnessProgress = 0;
            sizeProgressText = null;
            maxLogoSize = 0;
        }
        if ((dirtyFlags & 0xc2L) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.logoSwitch, dithering);
        }
        // Listeners and wrap settings are set only on a full rebind (0x80), which the
        // constructor's invalidateAll() provides; setViewModel() alone does not install them
        // again.
        if ((dirtyFlags & 0x80L) != 0) {
            CompoundButtonBindingAdapter.setListeners(this.logoSwitch, null, switchListener);
            NumberPickerBindingAdapter.setListeners(this.minPicker, null, minPickerListener);
            NumberPickerBindingAdapter.setListeners(this.maxPicker, null, maxPickerListener);
            CustomBindingAdapters.setOnClickListener(this.storeButton, this.clickListener);
            // The brightness bar gets only the inverse listener, so its drags write live data
            // through seekBarListener. The size bar gets only the progress callback, so its drags
            // call onLogoSizeProgressChanged() instead.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.brightnessSeekBar, null, null, null, seekBarListener);
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.sizeSeekBar, null, null, this.sizeSeekBarListener, null);
            // Turns off wrapping, so scrolling past the last value does not jump to the first.
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.minPicker.setWrapSelectorWheel(false);
                this.maxPicker.setWrapSelectorWheel(false);
            }
        }
        // firstCodeIndex goes to minPicker and secondCodeIndex to maxPicker. A user edit returns
        // through minPickerListener or maxPickerListener and comes back here under bit 0x8 or 0x4.
        if ((dirtyFlags & 0xc8L) != 0) {
            NumberPickerBindingAdapter.setValue(this.minPicker, firstCodeIndex);
        }
        if ((dirtyFlags & 0xc4L) != 0) {
            NumberPickerBindingAdapter.setValue(this.maxPicker, secondCodeIndex);
        }
        if ((dirtyFlags & 0xd0L) != 0) {
            this.storeButton.setEnabled(buttonsEnabled);
            this.logoStoreButton2.setEnabled(buttonsEnabled);
        }
        // The maxima are set before the progress values below because SeekBar clamps progress to
        // its max. Progress 80 set while an older max of 50 is still in place would be stored as
        // 50.
        if ((dirtyFlags & 0xc0L) != 0) {
            this.brightnessSeekBar.setMax(maxBrightness);
            this.sizeSeekBar.setMax(maxLogoSize);
        }
        if ((dirtyFlags & 0xe0L) != 0) {
            SeekBarBindingAdapter.setProgress(this.brightnessSeekBar, brightnessProgress);
            TextViewBindingAdapter.setText(this.brightnessValueText, brightnessProgressText);
        }
        // Size progress drives three views: the bar, the label text and the percentage text.
        if ((dirtyFlags & 0xc1L) != 0) {
            SeekBarBindingAdapter.setProgress(this.sizeSeekBar, sizeProgress);
            TextViewBindingAdapter.setText(this.logoStoreLabel, sizeProgressText);
            CustomBindingAdapters.setPercentage(this.sizePercentText, sizeProgress);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, android.view.View callbackArg_0) {
        // Only storeButton is given clickListener, so this runs for that button. sourceId and the
        // view are not used, and a click made before a view model is set is dropped.
        LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;

        boolean viewModelIsOnAndWorking = (viewModel) != (null);
        if (viewModelIsOnAndWorking) {
            viewModel.onClickAppendButton();
        }
    }
    /**
     * Called for sizeSeekBar through sizeSeekBarListener. fromUser is not checked, so a progress
     * change made by executeBindings() is forwarded as well as user drags.
     */
    @Override
    public final void onProgressChanged(int sourceId, android.widget.SeekBar instance, int progressValue, boolean fromUser) {
        LogoRegistrationViewModel viewModel = FragmentLogoStoreBindingImpl.this.viewModel;

        boolean viewModelIsOnAndWorking = (viewModel) != (null);
        if (viewModelIsOnAndWorking) {
            viewModel.onLogoSizeProgressChanged(progressValue);
        }
    }
}
