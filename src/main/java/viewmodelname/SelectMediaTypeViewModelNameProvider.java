package viewmodelname;

import b8.d_2;
import t8.a_2;

public final class SelectMediaTypeViewModelNameProvider implements a_2 {
    /**
     * Returns the result of passing the fully qualified view model name through d_2.d.
     */
    public static String getViewModelName() {
        return d_2.d(SelectMediaTypeViewModelNames.getSelectMediaTypeViewModelName());
    }
}
