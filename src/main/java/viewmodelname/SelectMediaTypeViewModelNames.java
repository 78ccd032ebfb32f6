/*
 * Supplies one fixed, fully qualified class name string, the same on every call.
 */
package viewmodelname;

public final class SelectMediaTypeViewModelNames {
    public static String getSelectMediaTypeViewModelName() {
        return "com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel";
    }
}
