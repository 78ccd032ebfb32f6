/*
 * Concrete data binding for a row of three text views and a divider, filled from a
 * StarInterfaceLogData. setLogData stores the data, marks bit 0x2 and asks for a rebind.
 * executeBindings then formats the time and looks up the interface and event names as string
 * resources before setting the three texts. setViewModel only stores the model and notifies
 * listeners, so it never changes what the row shows.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.model.starlogdata.StarInterfaceLogData;
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel;

/**
 * Concrete binding for list_printer_log_row: the time, the interface name and the event name of
 * logData.
 */
public class ListQuateViaRowBindingImpl extends ListPrinterLogRowBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // Only the divider is found by id, into slot 4. Slots 1 to 3 hold the text views and slot
        // 0 the root, which is why mapBindings gets five slots.
        sViewsWithIds.put(R.id.divider, 4);
    }
    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView2;
    @NonNull
    private final TextView mboundView3;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public ListQuateViaRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }
    private ListQuateViaRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[4]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.mboundView1 = (TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x4 forces a full refresh: executeBindings checks 0x6, so this bit alone
                // rewrites all three texts.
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
    public void setViewModel(@Nullable QuateViaViewModel viewModel) {
        this.mViewModel = viewModel;
        // No dirty bit is set and no rebind is requested, so the texts stay as they are.
        notifyPropertyChanged(6);
    }

    @Override
    public void setLogData(@Nullable StarInterfaceLogData logData) {
        this.mLogData = logData;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StarInterfaceLogData logData = mLogData;
        String logDataTime = null;
        String logDataInterface = null;
        String logDataEvent = null;
        // Mask 0x6 covers the logData bit 0x2 and the refresh bit 0x4. For example, flags 0x1
        // alone skip this block, while 0x2 or 0x4 rewrite every text.
        if ((dirtyFlags & 0x6L) != 0) {
            // With no logData the three strings stay null and are passed as null to all three
            // texts.
            if (logData != null) {
                // read logData.time, logData.logInterface.displayName, logData.event.displayName
                logDataTime = String.valueOf(logData.getTime());
                // getDisplayName yields a string resource id, which the root view's resources turn
                // into text.
                logDataInterface = getRoot().getResources().getString(logData.getLogInterface().getDisplayName());
                logDataEvent = getRoot().getResources().getString(logData.getEvent().getDisplayName());
            }
            TextViewBindingAdapter.setText(this.mboundView1, logDataTime);
            TextViewBindingAdapter.setText(this.mboundView2, logDataInterface);
            TextViewBindingAdapter.setText(this.mboundView3, logDataEvent);
        }
    }
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): logData
        flag 2 (0x4L): null
        flag mapping end*/
}
