/*
 * Gives typed access to the seven views of the multifunction button card layout through data
 * binding. The constructor takes the views from mapBindings' array in order, root first, and ends
 * with invalidateAll. Since the layout has no variables, executeBindings only clears the dirty
 * flag, and callers fill the public views themselves.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.starmicronics.starquicksetuputility.R;

/**
 * Binding for list_multifunction_button_card. The layout declares no variables, so binding sets
 * nothing; the card's views are held for whoever fills them.
 */
public class MultiFunctionButtonCardBinding extends ViewDataBinding {

    // views
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final MaterialCardView card;
    @NonNull
    public final TextView labelName;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView logoKeyCode;
    @NonNull
    public final TextView cutType;
    @NonNull
    public final MaterialButton deleteButton;
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    public MultiFunctionButtonCardBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots cover the root plus the six public views; no id map is passed, so each view
        // is found by its binding tag rather than by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, null));
    }
    private MultiFunctionButtonCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rootLayout = (LinearLayout) bindings[0];
        // Each view's tag is cleared once the view is captured, so the lookup marker does not stay
        // on it.
        this.rootLayout.setTag(null);
        this.card = (MaterialCardView) bindings[1];
        this.card.setTag(null);
        this.labelName = (TextView) bindings[2];
        this.labelName.setTag(null);
        this.logoImage = (ImageView) bindings[3];
        this.logoImage.setTag(null);
        this.logoKeyCode = (TextView) bindings[4];
        this.logoKeyCode.setTag(null);
        this.cutType = (TextView) bindings[5];
        this.cutType.setTag(null);
        this.deleteButton = (MaterialButton) bindings[6];
        this.deleteButton.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting the single flag makes hasPendingBindings return true until the next
                // executeBindings pass clears it.
                mDirtyFlags = 0x1L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Nothing is bound; clearing the flag is what marks the binding as up to date.
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static MultiFunctionButtonCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Inflates the card layout with the default binding component and returns the binding
        // created for that layout id.
        return ViewDataBinding.<MultiFunctionButtonCardBinding>inflateInternal(inflater, R.layout.list_multifunction_button_card, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /* flag mapping
        flag 0 (0x1L): null
        flag mapping end*/
}
