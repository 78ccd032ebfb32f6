package guide;

import app.logo2.LogoRegistrationFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface GuideStepFragmentInjector {
    void injectLogoRegistrationFragment(LogoRegistrationFragment fragment);
}
