/*
 * Declares the data-binding class for the configuration-list layout: a ListView, a container
 * layout, an empty-state text and a StarConfigurationListViewModel slot. Inflation goes through
 * inflateInternal with fragment_star_configuration_list. StarConfigurationListBindingImpl provides
 * the view-model wiring.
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
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel;

public abstract class FragmentStarConfigurationListBinding extends ViewDataBinding {

    // variables
    @Nullable
    protected StarConfigurationListViewModel viewModel;

    // widgets
    @NonNull
    public final ListView listView;
    @NonNull
    public final LinearLayout listContainer;
    @NonNull
    public final TextView emptyText;

    /**
     * localFieldCount is handed to ViewDataBinding; StarConfigurationListBindingImpl passes 0
     * because it observes no fields.
     */
    protected FragmentStarConfigurationListBinding(@Nullable final Object bindingComponent, @NonNull final View root, final int localFieldCount, @NonNull final ListView listView, @NonNull final LinearLayout listContainer, @NonNull final TextView emptyText) {
        super(bindingComponent, root, localFieldCount);

        this.listView = listView;
        this.listContainer = listContainer;
        this.emptyText = emptyText;
    }

    public static FragmentStarConfigurationListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentStarConfigurationListBinding inflate(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup parent, final boolean attachToParent, @Nullable final Object bindingComponent) {
        // Reached from the three-argument overload with the default component; the cast requires
        // the layout's binding to be a subclass of this type.
        return (FragmentStarConfigurationListBinding) inflateInternal(inflater, R.layout.fragment_star_configuration_list, parent, attachToParent, bindingComponent);
    }

    /**
     * StarConfigurationListBindingImpl stores the model and reads it when a button or list item is
     * clicked.
     */
    public abstract void setViewModel(@Nullable StarConfigurationListViewModel viewModel);

}
