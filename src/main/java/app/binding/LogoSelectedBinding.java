/*
 * Connects a logo selection screen to a LogoSelectedViewModel. Three chips pick the middle cut
 * type, two chips pick the end cut type, a button triggers printing of the selected logos, and an
 * edit text shows and edits the copies text. Clicks reach onClick through BindingClickListener
 * callback ids and are forwarded to the view model when one is set. LiveData changes set bits in
 * mDirtyFlags through onFieldChange, and executeBindings later takes and clears those bits under a
 * lock so that it updates only the affected views. Text edits flow back through editTextCallback
 * into the copies LiveData.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.chip.Chip;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel;

import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import bindingadapter.BindingAdapters;
import callback.BindingClickListener;

/**
 * The FragmentLogoSelectBinding constructor receives the views taken from the bindings array. This
 * class is the ClickHandler passed to every BindingClickListener it creates.
 */
public class LogoSelectedBinding extends FragmentLogoSelectBinding implements BindingClickListener.ClickHandler {

    /**
     * Maps layout ids to slots 8 to 12 of the 13-slot bindings array. mapBindings fills slots 0 to
     * 7 itself from the layout.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.logoImageLayout, 8);
        sViewsWithIds.put(R.id.logoImage, 9);
        sViewsWithIds.put(R.id.logoImagePlaceHolderText, 10);
        sViewsWithIds.put(R.id.logoKeyCode, 11);
        sViewsWithIds.put(R.id.logoCapacity, 12);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * partialChip and fullChip select the end cut type, and executeBindings sets their checked
     * state from getEndCutFlow().
     */
    @NonNull
    private final Chip partialChip;
    @NonNull
    private final Chip fullChip;
    /**
     * Shows getCopiesText() and is the view that editTextCallback reads.
     */
    @NonNull
    private final EditText keyCodeEditText;
    // listeners
    @NonNull
    private final View.OnClickListener clearClickListener;
    @NonNull
    private final View.OnClickListener partialClickListener;
    @NonNull
    private final View.OnClickListener partialCutListener;
    @NonNull
    private final View.OnClickListener fullClickListener;
    @NonNull
    private final View.OnClickListener fullCutListener;
    @NonNull
    private final View.OnClickListener noCutListener;
    // Inverse Binding Event Handlers
    private InverseBindingListener editTextCallback = new InverseBindingListener() {
        // Runs on text changes in keyCodeEditText once executeBindings() has attached the watcher. It does
        // nothing when there is no view model or getCopies() is null, so edits made before
        // setViewModel are not stored.
        @Override
        public void onChange() {
            // writes the edited text back into viewModel.getCopies()
            java.lang.String callbackArg_0 = TextViewBindingAdapter.getTextString(keyCodeEditText);
            // viewModel.getCopies()
            MutableLiveData<java.lang.String> modelName = null;
            // viewModel != null, then viewModel.getCopies() != null
            boolean viewModelGetCopiesJavaLangObjectNull = false;
            // viewModel
            LogoSelectedViewModel viewModel = LogoSelectedBinding.this.viewModel;
            viewModelGetCopiesJavaLangObjectNull = (viewModel) != (null);
            if (viewModelGetCopiesJavaLangObjectNull) {
                // Fetches the copies LiveData again on every edit, so a view model set after the
                // watcher was attached still receives the text.
                modelName = viewModel.getCopiesText();

                viewModelGetCopiesJavaLangObjectNull = (modelName) != (null);
                if (viewModelGetCopiesJavaLangObjectNull) {
                    // LiveData.setValue must run on the main thread; this holds here because text
                    // watcher callbacks come from the view.
                    modelName.setValue(callbackArg_0);
                }
            }
        }
    };
    // Dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * mapBindings walks root once to fill the 13-slot array, and the private constructor then
     * unpacks that array.
     */
    public LogoSelectedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }
    private LogoSelectedBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observed LiveData fields. It matches registration slots 0 to 2 in
        // executeBindings() and the cases in onFieldChange.
        super(bindingComponent, root, 3
            , (com.google.android.material.chip.Chip) bindings[3]
            , (com.google.android.material.chip.Chip) bindings[1]
            , (com.google.android.material.chip.Chip) bindings[2]
            , (TextView) bindings[12]
            , (ImageView) bindings[9]
            , (LinearLayout) bindings[8]
            , (TextView) bindings[10]
            , (TextView) bindings[11]
            , (MaterialButton) bindings[7]
            );
        // Clears the tags of the bound views once mapBindings has used them to find those views.
        this.allChip.setTag(null);
        this.recentChip.setTag(null);
        this.favoriteChip.setTag(null);
        this.selectButton.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.partialChip = (Chip) bindings[4];
        this.partialChip.setTag(null);
        this.fullChip = (Chip) bindings[5];
        this.fullChip.setTag(null);
        this.keyCodeEditText = (EditText) bindings[6];
        this.keyCodeEditText.setTag(null);
        // Stores this binding on the root view, so it can later be looked up from that view.
        setRootTag(root);
        // listeners
        this.clearClickListener = new BindingClickListener(this, 6);
        this.partialClickListener = new BindingClickListener(this, 4);
        this.partialCutListener = new BindingClickListener(this, 2);
        this.fullClickListener = new BindingClickListener(this, 5);
        this.fullCutListener = new BindingClickListener(this, 3);
        this.noCutListener = new BindingClickListener(this, 1);
        // Replaces the all-ones starting value of mDirtyFlags with 0x10 and schedules the first
        // pass.
        invalidateAll();
    }

    /**
     * Flag bits: 0x1 middle cut changed, 0x2 end cut changed, 0x4 copies changed, 0x8 view model
     * replaced, 0x10 full refresh. This assignment replaces the pending bits rather than adding to
     * them. Because 0x10 lies inside every mask in executeBindings(), the next pass rebinds everything and
     * reattaches the listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Reports pending work while any bit is set, including one set while executeBindings() is running.
     */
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
    public void setViewModel(@Nullable LogoSelectedViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            // 0x8 lies inside all three field masks but not inside 0x10. The next pass therefore
            // re-reads and re-registers the three LiveData fields without reattaching the click
            // listeners or the text watcher.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(6);
        // requestRebind schedules executeBindings instead of running it, so several changes in a
        // row are applied in one pass.
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings(): 0 is the middle cut, 1
     * the end cut and 2 the copies. Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeModelCutType((LiveData<LogoSelectedViewModel.CutType>) object, fieldId);
            case 1 :
                return onChangeModelCutTypeOther((LiveData<LogoSelectedViewModel.CutType>) object, fieldId);
            case 2 :
                return onChangeModelName((MutableLiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }
    /**
     * Handler for slot 0: sets 0x1, so only the three middle cut chips are refreshed. Any fieldId
     * other than 0 leaves the flags unchanged and returns false.
     */
    private boolean onChangeModelCutType(LiveData<LogoSelectedViewModel.CutType> modelCutType, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handler for slot 1: sets 0x2, so only partialChip and fullChip are re-checked.
     */
    private boolean onChangeModelCutTypeOther(LiveData<LogoSelectedViewModel.CutType> modelCutTypeOther, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Handler for slot 2: sets 0x4, so only the text of keyCodeEditText is rewritten.
     */
    private boolean onChangeModelName(MutableLiveData<java.lang.String> modelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    public final void onClick(int callbackId, android.view.View callbackArg_0) {
        // Every case reads this.viewModel at click time and does nothing when it is null, so
        // clicks made before setViewModel are dropped.
        switch(callbackId) {
            case 1: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;
                // com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.No
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType viewModelNo = com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.No;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Case 1 passes No to the middle cut handler; cases 2 and 3 pass Partial and
                    // Full to the same handler.
                    viewModel.onCutInTheMiddleSelected(viewModelNo);
                }
                break;
            }
            case 2: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;
                // com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Partial
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType viewModelPartial = com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Partial;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCutInTheMiddleSelected(viewModelPartial);
                }
                break;
            }
            case 3: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;
                // com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Full
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType viewModelFull = com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Full;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onCutInTheMiddleSelected(viewModelFull);
                }
                break;
            }
            case 4: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;
                // com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Partial
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType viewModelPartial = com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Partial;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Cases 4 and 5 call onEndCuttingSelected instead, with Partial and Full.
                    viewModel.onEndCuttingSelected(viewModelPartial);
                }
                break;
            }
            case 5: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;
                // com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Full
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType viewModelFull = com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel.CutType.Full;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    viewModel.onEndCuttingSelected(viewModelFull);
                }
                break;
            }
            case 6: {
                // viewModel != null
                boolean viewModelJavaLangObjectNull = false;
                // viewModel
                com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel viewModel = this.viewModel;


                viewModelJavaLangObjectNull = (viewModel) != (null);
                if (viewModelJavaLangObjectNull) {


                    // Case 6 is attached to selectButton through clearClickListener and calls
                    // printSelectedLogos with no argument.
                    viewModel.printSelectedLogos();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        // Takes a snapshot and resets under the lock. Bits set after this point stay in
        // mDirtyFlags and trigger a later pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // viewModel
        LogoSelectedViewModel viewModel = this.viewModel;
        // viewModel.getCopies().getValue()
        java.lang.String viewModelCopiesGetValue = null;
        // viewModel.getMiddleCutFlow().getValue() == No / Full / Partial
        boolean viewModelCutTypeMiddleNo = false;
        // All five booleans start false, so a null view model or a null LiveData value leaves
        // every chip unchecked.
        boolean viewModelCutTypeMiddleFull = false;
        boolean viewModelCutTypeMiddlePartial = false;
        // viewModel.getEndCutFlow().getValue() == Full / Partial
        boolean viewModelCutTypeEndFull = false;
        boolean viewModelCutTypeEndPartial = false;

        // 0x1f covers every flag bit. For example, with only 0x2 pending, 0x2 & 0x19 and 0x2 &
        // 0x1c are 0 while 0x2 & 0x1a is 2. Only the end cut LiveData is read, and only
        // partialChip and fullChip are re-checked.
        if ((dirtyFlags & 0x1fL) != 0) {
            if ((dirtyFlags & 0x19L) != 0) {
                // viewModel.getMiddleCutFlow()
                LiveData<LogoSelectedViewModel.CutType> viewModelCutTypeMiddle = null;
                if (viewModel != null) {
                    viewModelCutTypeMiddle = viewModel.getMiddleCutFlow();
                }
                // Registers the current middle cut LiveData in slot 0, replacing whatever was
                // observed there. A null view model passes null, which stops observing.
                updateLiveDataRegistration(0, viewModelCutTypeMiddle);

                LogoSelectedViewModel.CutType viewModelCutTypeMiddleGetValue = null;
                if (viewModelCutTypeMiddle != null) {
                    // read viewModel.getMiddleCutFlow().getValue()
                    viewModelCutTypeMiddleGetValue = viewModelCutTypeMiddle.getValue();
                }

                // A null value makes all three comparisons false, so no middle cut chip is
                // checked.
                viewModelCutTypeMiddleNo = (viewModelCutTypeMiddleGetValue) == (LogoSelectedViewModel.CutType.No);
                viewModelCutTypeMiddleFull = (viewModelCutTypeMiddleGetValue) == (LogoSelectedViewModel.CutType.Full);
                viewModelCutTypeMiddlePartial = (viewModelCutTypeMiddleGetValue) == (LogoSelectedViewModel.CutType.Partial);
            }
            if ((dirtyFlags & 0x1aL) != 0) {
                // viewModel.getEndCutFlow()
                LiveData<LogoSelectedViewModel.CutType> viewModelCutTypeEnd = null;
                if (viewModel != null) {
                    viewModelCutTypeEnd = viewModel.getEndCutFlow();
                }
                updateLiveDataRegistration(1, viewModelCutTypeEnd);

                LogoSelectedViewModel.CutType viewModelCutTypeEndGetValue = null;
                if (viewModelCutTypeEnd != null) {
                    // read viewModel.getEndCutFlow().getValue()
                    viewModelCutTypeEndGetValue = viewModelCutTypeEnd.getValue();
                }

                viewModelCutTypeEndFull = (viewModelCutTypeEndGetValue) == (LogoSelectedViewModel.CutType.Full);
                viewModelCutTypeEndPartial = (viewModelCutTypeEndGetValue) == (LogoSelectedViewModel.CutType.Partial);
            }
            if ((dirtyFlags & 0x1cL) != 0) {
                // viewModel.getCopies()
                MutableLiveData<java.lang.String> viewModelCopies = null;
                if (viewModel != null) {
                    viewModelCopies = viewModel.getCopiesText();
                }
                // Slot 2 holds the LiveData from getCopiesText(), the same getter that
                // editTextCallback writes through.
                updateLiveDataRegistration(2, viewModelCopies);

                if (viewModelCopies != null) {
                    // read viewModel.getCopies().getValue()
                    viewModelCopiesGetValue = viewModelCopies.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {
            // allChip is checked only when the middle cut is Full, recentChip only for No and
            // favoriteChip only for Partial. These match the listeners attached to the same chips
            // in the 0x10 block.
            CompoundButtonBindingAdapter.setChecked(this.allChip, viewModelCutTypeMiddleFull);
            CompoundButtonBindingAdapter.setChecked(this.recentChip, viewModelCutTypeMiddleNo);
            CompoundButtonBindingAdapter.setChecked(this.favoriteChip, viewModelCutTypeMiddlePartial);
        }
        // Listeners and the text watcher are attached only on a full refresh, 0x10. The listeners
        // read this.viewModel when an event arrives, so replacing the model does not require
        // reattaching them.
        if ((dirtyFlags & 0x10L) != 0) {
            this.allChip.setOnClickListener(this.fullCutListener);
            this.recentChip.setOnClickListener(this.noCutListener);
            this.favoriteChip.setOnClickListener(this.partialCutListener);
            BindingAdapters.setOnClick(this.selectButton, this.clearClickListener);
            this.partialChip.setOnClickListener(this.partialClickListener);
            this.fullChip.setOnClickListener(this.fullClickListener);
            // Only the inverse listener is passed; the three nulls leave the before, on and after
            // text callbacks unset.
            TextViewBindingAdapter.setTextWatcher(this.keyCodeEditText, null, null, null, editTextCallback);
        }
        if ((dirtyFlags & 0x1aL) != 0) {
            CompoundButtonBindingAdapter.setChecked(this.partialChip, viewModelCutTypeEndPartial);
            CompoundButtonBindingAdapter.setChecked(this.fullChip, viewModelCutTypeEndFull);
        }
        if ((dirtyFlags & 0x1cL) != 0) {
            // On a full refresh the watcher is already attached when this runs, so a changed text
            // here also fires editTextCallback.
            TextViewBindingAdapter.setText(this.keyCodeEditText, viewModelCopiesGetValue);
        }
    }
}
