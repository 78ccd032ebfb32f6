/*
 * Base class for the binding of the one-touch label logo list screen, holding its ListView and the
 * current OneTouchLabelLogoListViewModel. A subclass's setModel stores the model in mModel, and
 * getModel reads it back. The static inflate methods create the binding from the
 * fragment_one_touch_label_select_cut_type layout.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.starmicronics.starquicksetuputility.R;
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel;

/**
 * Abstract binding for fragment_one_touch_label_select_cut_type. OneTouchLabelLogoListBindingImpl
 * passes item clicks of the list to the model.
 */
public abstract class OneTouchLabelLogoListBinding extends ViewDataBinding {

    /**
     * The view with id listView.
     */
    @NonNull
    public final ListView logoListView;

    /**
     * Written by the subclass's setModel; null until one is set.
     */
    protected OneTouchLabelLogoListViewModel mModel;

    protected OneTouchLabelLogoListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ListView logoListView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.logoListView = logoListView;
    }

    public abstract void setModel(@Nullable OneTouchLabelLogoListViewModel Model);

    @Nullable
    public OneTouchLabelLogoListViewModel getModel() {
        return mModel;
    }

    @NonNull
    public static OneTouchLabelLogoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static OneTouchLabelLogoListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The one-argument inflate delegates here with DataBindingUtil's default component; this
        // overload passes the given component on unchanged.
        return ViewDataBinding.<OneTouchLabelLogoListBinding>inflateInternal(inflater, R.layout.fragment_one_touch_label_select_cut_type, root, attachToRoot, component);
    }
}
