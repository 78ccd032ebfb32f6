/*
 * Declares the data-binding class for the selectable configuration-list layout: a ListView, a
 * container, an empty-state text and a StarConfigurationSelectableViewModel slot. It has the same
 * shape as the non-selectable list binding, but it inflates
 * fragment_star_configuration_selectable_list and names its container field container. A subclass
 * supplies the behavior by implementing setViewModel.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationSelectableViewModel;

public abstract class FragmentStarConfigurationSelectableListBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected StarConfigurationSelectableViewModel viewModel;

    // widgets
    @NonNull
    public final ListView listView;
    @NonNull
    public final LinearLayout container;
    @NonNull
    public final TextView emptyText;

    /**
     * Stores the three views as given; ViewDataBinding receives bindingComponent, the root and the
     * count of observed fields.
     */
    protected FragmentStarConfigurationSelectableListBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount, @NonNull final ListView listView, @NonNull final LinearLayout container, @NonNull final TextView emptyText) {
        super(bindingComponent, root, localFieldCount);

        this.listView = listView;
        this.container = container;
        this.emptyText = emptyText;
    }

    public static FragmentStarConfigurationSelectableListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Passes DataBindingUtil's default component to the four-argument overload.
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStarConfigurationSelectableListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, which is cast here.
        // attachToParent is forwarded to it rather than handled by hand as in the view-binding
        // classes.
        return (FragmentStarConfigurationSelectableListBinding) inflateInternal(inflater, R.layout.fragment_star_configuration_selectable_list, parent, attachToParent, bindingComponent);
    }

    /**
     * Abstract here, so the subclass decides how the model is stored and when views are refreshed.
     */
    public abstract void setViewModel(@Nullable StarConfigurationSelectableViewModel viewModel);

}
