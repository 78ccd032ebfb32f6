/*
 * Writes the given ReadStatusCodeUseCase straight into the fragment's getInitializeStatusUseCase
 * field, overwriting any earlier value, null included.
 */
package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment;

import app.galsario.mediatype.ReadStatusCodeUseCase;

public final class PrinterRegistrationFragmentInjectHelper {
    public static void injectPresenter(PrinterRegistrationFragment fragment, ReadStatusCodeUseCase readStatusCodeUseCase) {
        fragment.getInitializeStatusUseCase = readStatusCodeUseCase;
    }
}
