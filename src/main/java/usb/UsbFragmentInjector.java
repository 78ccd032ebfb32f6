package usb;

import app.usb2.UsbSettingFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface UsbFragmentInjector {
    void injectUsbSettingFragment(UsbSettingFragment fragment);
}
