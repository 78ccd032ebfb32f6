/*
 * Writes the given ReadStatusCodeUseCase into a CameraPageControlFragment's
 * getInitializeStatusUseCase field.
 */
package app.tutorial;

import app.galsario.mediatype.ReadStatusCodeUseCase;

public final class CameraPageControlFragmentInjectHelper {
    public static void injectPresenter(CameraPageControlFragment fragment, ReadStatusCodeUseCase readStatusCodeUseCase) {
        // Null is stored unchanged, and each call overwrites the previous value.
        fragment.getInitializeStatusUseCase = readStatusCodeUseCase;
    }
}
