/*
 * Concrete binding for the string configuration layout. The constructor maps the views, creates a
 * TextWatcherAdapter that calls back into onTextChanged, and schedules a first rebind.
 * executeBindings attaches that watcher to the text input when flag 0x2L is set, which
 * invalidateAll does. Each text change then goes to the current view model's
 * onAldeRoStringChanged. setViewModel only swaps the model and marks flag 0x1L, so the watcher
 * keeps working across model changes without being reattached.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import callback.TextWatcherAdapter;

public class StarConfigurationStringBindingImpl extends StarConfigurationStringBinding implements TextWatcherAdapter.TextWatcherListener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 2 to 4 go to the input layout and the two notice views. The text input in slot 1
        // and the root in slot 0 are not in this id map; their tags are cleared in the
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.starConfigurationTextLayout, 2);
        sViewsWithIds.put(R.id.star_configuration_notice_layout, 3);
        sViewsWithIds.put(R.id.star_configuration_notice_message, 4);
    }
    @NonNull
    private final LinearLayout rootLayout;
    private final TextViewBindingAdapter.OnTextChanged textWatcher;

    public StarConfigurationStringBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private StarConfigurationStringBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The bindings slots do not follow the parameter order: the notice layout is slot 3, the
        // message slot 4, the input slot 1 and the input layout slot 2.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[4]
            , (TextInputEditText) bindings[1]
            , (TextInputLayout) bindings[2]
            );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.textInput.setTag(null);
        setRootTag(root);
        // Built once and reused by every rebind; onTextChanged ignores the source id 1.
        this.textWatcher = new TextWatcherAdapter(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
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
    public void setViewModel(@Nullable StarConfigurationStringViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final void onTextChanged(int sourceId, CharSequence text, int start, int before, int count) {
        // Only the new text is forwarded, while start, before and count are dropped. The change is
        // ignored while no view model is set.
        StarConfigurationStringViewModel viewModel = this.viewModel;

        boolean viewModelNonNull0 = viewModel != null;
        if (viewModelNonNull0) {
            viewModel.onAldeRoStringChanged(text);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        if ((dirtyFlags & 0x2L) != 0) {
            // Passes only the on-change callback. The library adapter installs one TextWatcher for
            // it on textInput and removes any watcher it installed earlier, so repeated rebinds do
            // not stack duplicates.
            TextViewBindingAdapter.setTextWatcher(this.textInput, null, this.textWatcher, null, null);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
    flag mapping end*/
}
