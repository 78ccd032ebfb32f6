package guide;

import app.tutorial.CameraPageControlFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface GuideIntroFragmentInjector {
    void injectCameraPageControlFragment(CameraPageControlFragment fragment);
}
