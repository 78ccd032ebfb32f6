package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.RegisteredPrinterInfoFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface DiscoveryFragmentInjector {
    void injectDiscoveryFragment(RegisteredPrinterInfoFragment fragment);
}
