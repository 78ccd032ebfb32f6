/*
 * Declares the views of fragment_logo_list that code can reach, the grid and the delete and add
 * buttons, plus the LogoListViewModel slot a subclass binds. The static inflate methods pass the
 * layout id to ViewDataBinding.inflateInternal, which builds the concrete binding, so callers get
 * it back typed as this abstract class.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel;

/**
 * Abstract binding for fragment_logo_list. The concrete class is LogoListFragmentBinding.
 */
public abstract class FragmentLogoListBinding extends ViewDataBinding {

    @NonNull
    public final GridView logoGrid;

    @NonNull
    public final MaterialButton deleteButton;

    @NonNull
    public final MaterialButton addButton;

    /**
     * Null until setViewModel is called. getViewModel returns whatever was last stored here.
     */
    protected LogoListViewModel mViewModel;

    protected FragmentLogoListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , GridView logoGrid
        , MaterialButton deleteButton
        , MaterialButton addButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoGrid = logoGrid;
        this.deleteButton = deleteButton;
        this.addButton = addButton;
    }

    public abstract void setViewModel(@Nullable LogoListViewModel viewModel);

    @Nullable
    public LogoListViewModel getViewModel() {
        return mViewModel;
    }

    /**
     * Same as the four-argument overload, using DataBindingUtil's default component.
     */
    @NonNull
    public static FragmentLogoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root supplies layout params and, when attachToRoot is true, becomes the parent of the
     * inflated view, so it must then be non-null.
     */
    @Deprecated
    @NonNull
    public static FragmentLogoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentLogoListBinding>inflateInternal(inflater, R.layout.fragment_logo_list, root, attachToRoot, component);
    }
}
