package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface PrinterRegistrationFragmentInjector {
    void injectPrinterRegistrationFragment(PrinterRegistrationFragment fragment);
}
