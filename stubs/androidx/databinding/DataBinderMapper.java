/*
 * Stand-in for androidx.databinding's runtime, which no registry reached here serves: the mapper
 * from layout ids to binding classes that the app's DataBinderMapperImpl extends.
 */
package androidx.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
            int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view,
            int layoutId);

    /** Mappers of the libraries this one depends on; asked when this one knows no layout. */
    @NonNull
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
