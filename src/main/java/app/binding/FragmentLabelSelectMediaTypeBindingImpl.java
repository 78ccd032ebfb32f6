/*
 * Connects the media type selection screen to a SelectMediaTypeViewModel by forwarding clicks. The
 * constructor maps 20 view slots, builds six click listeners with source ids 1 to 6, and calls
 * invalidateAll. The first executeBindings() then attaches them to the four media cards and the
 * two buttons. onClick turns ids 1 to 4 into a PrinterControlMediaType passed to
 * onClickMediaTypeCard, id 5 into onClickNextFromSelectMediaType and id 6 into onClickSkipButton.
 * No view content is read from the model, and every forward is skipped while the view model is
 * null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType;
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel;

import app.util2.ViewBindingAdapter;
import app.callback.BindingClickListener;

public class FragmentLabelSelectMediaTypeBindingImpl extends FragmentLabelSelectMediaTypeBinding implements BindingClickListener.ClickHandler {

    // view ids mapped to their binding indexes
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Slots 7 to 19 are found by id. Slots 0 to 6 are the root, the four cards and the two
        // buttons, which the constructor reads by position.
        sViewsWithIds.put(R.id.emptyDescription, 7);
        sViewsWithIds.put(R.id.linerLessLabelDescription, 8);
        sViewsWithIds.put(R.id.dieCutLabelDescription, 9);
        sViewsWithIds.put(R.id.continuousLabelDescription, 10);
        sViewsWithIds.put(R.id.receiptDescription, 11);
        sViewsWithIds.put(R.id.linerLessLabelLayout, 12);
        sViewsWithIds.put(R.id.printerSettingLinerlessLabelIcon, 13);
        sViewsWithIds.put(R.id.dieCutLabelLayout, 14);
        sViewsWithIds.put(R.id.printerSettingDieCutLabelIcon, 15);
        sViewsWithIds.put(R.id.continuousLabelLayout, 16);
        sViewsWithIds.put(R.id.printerSettingContinuousLabelIcon, 17);
        sViewsWithIds.put(R.id.receiptLayout, 18);
        sViewsWithIds.put(R.id.printerSettingReceiptIcon, 19);
    }

    private final LinearLayout mRoot;
    private final CardView mLinerlessLabelCard;
    private final CardView mDieCutLabelCard;
    private final CardView mContinuousLabelCard;
    private final CardView mReceiptCard;
    /**
     * Each listener field carries the source id that onClick switches on: mLinerlessListener 5,
     * mContinuousListener 3, mConfirmListener 6, mReceiptListener 4, mDieCutListener 2 and
     * mLinerlessLabelListener 1.
     */
    private final View.OnClickListener mLinerlessListener;
    private final View.OnClickListener mContinuousListener;
    private final View.OnClickListener mConfirmListener;
    private final View.OnClickListener mReceiptListener;
    private final View.OnClickListener mDieCutListener;
    private final View.OnClickListener mLinerlessLabelListener;
    /**
     * Bit 2 marks a view model change and bit 4 a full invalidation.
     */
    private long mDirtyFlags;

    public FragmentLabelSelectMediaTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // Twenty slots: 0 is the root, 1 to 4 the cards, 5 and 6 the buttons, and 7 to 19 come
        // from sViewsWithIds.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 20, null, sViewsWithIds));
    }

    private FragmentLabelSelectMediaTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 5 becomes mConfirmButton and slot 6 mCancelButton. The other arguments pick
        // id-mapped slots in the order the parent constructor expects.
        super(bindingComponent, root, 0, ((LinearLayout) bindings[10]), ((LinearLayout) bindings[16]), ((LinearLayout) bindings[9]), ((LinearLayout) bindings[14]), ((LinearLayout) bindings[7]), ((AppCompatButton) bindings[5]), ((AppCompatButton) bindings[6]), ((LinearLayout) bindings[8]), ((LinearLayout) bindings[12]), ((ImageView) bindings[17]), ((ImageView) bindings[15]), ((ImageView) bindings[13]), ((ImageView) bindings[19]), ((LinearLayout) bindings[11]), ((LinearLayout) bindings[18]));
        // Overwritten with 4 by invalidateAll at the end of the constructor.
        this.mDirtyFlags = -1L;
        this.mConfirmButton.setTag(null);
        this.mCancelButton.setTag(null);
        this.mRoot = ((LinearLayout) bindings[0]);
        this.mRoot.setTag(null);
        this.mLinerlessLabelCard = ((CardView) bindings[1]);
        this.mLinerlessLabelCard.setTag(null);
        this.mDieCutLabelCard = ((CardView) bindings[2]);
        this.mDieCutLabelCard.setTag(null);
        this.mContinuousLabelCard = ((CardView) bindings[3]);
        this.mContinuousLabelCard.setTag(null);
        this.mReceiptCard = ((CardView) bindings[4]);
        this.mReceiptCard.setTag(null);
        setRootTag(root);
        // The listeners are created before invalidateAll, so they exist when the pass it requests
        // attaches them.
        this.mLinerlessListener = new BindingClickListener(this, 5);
        this.mContinuousListener = new BindingClickListener(this, 3);
        this.mConfirmListener = new BindingClickListener(this, 6);
        this.mReceiptListener = new BindingClickListener(this, 4);
        this.mDieCutListener = new BindingClickListener(this, 2);
        this.mLinerlessLabelListener = new BindingClickListener(this, 1);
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
        // The field count passed to super is 0, so no observable field is registered.
        return false;
    }

    /**
     * Bit 2 is outside executeBindings()'s mask of 4, so no rebinding follows. The handlers pick up the new view
     * model on the next click.
     */
    @Override
    public void setViewModel(SelectMediaTypeViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        // Notifies observers with property id 6 and requests a pass that leaves every view
        // unchanged.
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        // Sets bit 4 alone, the only bit executeBindings() acts on.
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps bits set by a concurrent setter for the
            // next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        // the listeners are wired once, after invalidateAll
        if ((dirtyFlags & 0x4L) != 0) {
            // Through these listener fields, mConfirmButton reaches case 5 (onClickNextFromSelectMediaType) and
            // mCancelButton reaches case 6 (onClickSkipButton). Each card reaches the case for its own
            // media type.
            ViewBindingAdapter.setOnClickListener(this.mConfirmButton, mLinerlessListener);
            ViewBindingAdapter.setOnClickListener(this.mCancelButton, mConfirmListener);
            // For example, a tap on mDieCutLabelCard goes through mDieCutListener to case 2 and
            // calls onClickMediaTypeCard with DieCutLabel.
            this.mLinerlessLabelCard.setOnClickListener(mLinerlessLabelListener);
            this.mDieCutLabelCard.setOnClickListener(mDieCutListener);
            this.mContinuousLabelCard.setOnClickListener(mContinuousListener);
            this.mReceiptCard.setOnClickListener(mReceiptListener);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        PrinterControlMediaType printerControlMediaType;
        boolean viewModelJavaLangObjectNull;
        // Ids outside 1 to 6 match no case and are ignored.
        switch(sourceId) {
            case 1:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    // Each card case builds its enum constant only after the null check, so a tap
                    // with no view model changes nothing.
                    printerControlMediaType = PrinterControlMediaType.LinerlessLabel;
                    viewModel.onClickMediaTypeCard(printerControlMediaType);
                }
                break;
            case 2:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    printerControlMediaType = PrinterControlMediaType.DieCutLabel;
                    viewModel.onClickMediaTypeCard(printerControlMediaType);
                }
                break;
            case 3:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    printerControlMediaType = PrinterControlMediaType.ContinuousLabel;
                    viewModel.onClickMediaTypeCard(printerControlMediaType);
                }
                break;
            case 4:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    printerControlMediaType = PrinterControlMediaType.Receipt;
                    viewModel.onClickMediaTypeCard(printerControlMediaType);
                }
                break;
            case 5:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickNextFromSelectMediaType();
                }
                break;
            case 6:
                viewModelJavaLangObjectNull = (viewModel) != null;
                if (viewModelJavaLangObjectNull) {
                    viewModel.onClickSkipButton();
                }
                break;
        }
    }

}
