package viewmodelname;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SelectMediaTypeViewModelNameProvider implements Provider<String> {
    /**
     * Returns the result of passing the fully qualified view model name through Preconditions.checkNotNullFromProvides.
     */
    public static String getViewModelName() {
        return Preconditions.checkNotNullFromProvides(SelectMediaTypeViewModelNames.getSelectMediaTypeViewModelName());
    }

    @Override
    public String get() {
        return getViewModelName();
    }
}
