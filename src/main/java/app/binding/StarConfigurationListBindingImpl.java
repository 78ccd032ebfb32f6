/*
 * Routes the configuration-list screen's two buttons and ListView item clicks to
 * StarConfigurationListViewModel. The constructor maps six views, keeps the two buttons in private
 * fields, creates one item listener and two click callbacks, then sets bit 2. The first
 * executeBindings() pass attaches all three listeners. Each later event reads the current view
 * model and does nothing while it is null.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel;

import adapter.ClickBindingAdapter;
import callback.BindingClickListener;
import callback.ItemClickListener;

public class StarConfigurationListBindingImpl extends FragmentStarConfigurationListBinding implements ItemClickListener.ItemClickHandler, BindingClickListener.ClickHandler {

    /**
     * Maps the warning layout and message ids to slots 4 and 5, which become listContainer and
     * emptyText.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    private final View.OnClickListener mCallback3;
    @NonNull
    private final View.OnClickListener mCallback2;

    /**
     * Bit 1 marks a new view model, which executeBindings() never reads. Bit 2 asks executeBindings() to attach listeners.
     */
    private long mDirtyFlags = -1L;

    @NonNull
    private final LinearLayout rootView;

    /**
     * Held here because the base class declares no button fields; they come from slots 2 and 3 of
     * the bindings array.
     */
    @NonNull
    private final MaterialButton primaryButton;
    @NonNull
    private final MaterialButton secondaryButton;
    /**
     * A single ItemClickListener with source id 1; onItemClick() does not check the id.
     */
    @NonNull
    private final AdapterView.OnItemClickListener itemClickListener;

    static {
        // views without binding expressions, mapped to their index in the bindings array
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.starConfigurationWarningLayout, 4);
        sViewsWithIds.put(R.id.starConfigurationWarningMessage, 5);
    }

    public StarConfigurationListBindingImpl(@NonNull final androidx.databinding.DataBindingComponent bindingComponent, @NonNull final View root) {
        // Six slots: 0 is the root, 1 the ListView, 2 and 3 the buttons, and 4 and 5 come from
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private StarConfigurationListBindingImpl(final androidx.databinding.DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The warning layout and message are passed as listContainer and emptyText, so those base
        // fields refer to starConfigurationWarningLayout and starConfigurationWarningMessage.
        super(bindingComponent, root, 0, (ListView) bindings[1], (LinearLayout) bindings[4], (TextView) bindings[5]);

        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);

        this.primaryButton = (MaterialButton) bindings[2];
        this.primaryButton.setTag(null);
        this.secondaryButton = (MaterialButton) bindings[3];
        this.secondaryButton.setTag(null);

        this.listView.setTag(null);

        setRootTag(root);

        this.itemClickListener = new ItemClickListener(this, 1);

        this.mCallback3 = new BindingClickListener(this, 3);
        this.mCallback2 = new BindingClickListener(this, 2);

        // Sets bit 2 so the first pass attaches the three listeners.
        invalidateAll();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed (localFieldCount is 0), so no field change is ever reported.
        return false;
    }

    @Override
    public void setViewModel(@Nullable StarConfigurationListViewModel viewModel) {
        // Only bit 1 is set, which executeBindings() ignores. The callbacks read viewModel at click time, so no
        // rebinding is needed.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public final void onItemClick(int sourceId, AdapterView parent, View view, int position, long id) {
        final StarConfigurationListViewModel vm = this.viewModel;
        if (vm != null) {
            vm.onSelectAldeRoItem(position);
        }
    }

    @Override
    public final void onClick(int sourceId, View view) {
        // Id 2 is the primary button (factory default) and id 3 the secondary (apply), per the
        // wiring in executeBindings(). Other ids and a null view model do nothing.
        switch (sourceId) {
            case 2: {
                final StarConfigurationListViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickFactoryDefault();
                }
                break;
            }

            case 3: {
                final StarConfigurationListViewModel vm = this.viewModel;
                if (vm != null) {
                    vm.onClickApplyButton();
                }
                break;
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags under the lock, so a flag raised during this pass leads to
        // another one.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        if ((dirtyFlags & 2L) != 0) {
            ClickBindingAdapter.setOnClick(this.primaryButton, this.mCallback2);
            ClickBindingAdapter.setOnClick(this.secondaryButton, this.mCallback3);
            // Replaces any item listener set on the ListView earlier, since a ListView holds only
            // one.
            this.listView.setOnItemClickListener(this.itemClickListener);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings() clears the flags, including after setViewModel sets bit 1
        // even though that pass changes nothing.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
}
