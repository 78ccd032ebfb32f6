package firmwareupdate;

import app.firmwareupdate.FirmwareUpdateAldeRoFragment;

/**
 * The object returned by generatedComponent() must implement this, or injectFragment throws ClassCastException.
 */
public interface FirmwareUpdateFragmentInjector {
    void injectFirmwareUpdateAldeRoFragment(FirmwareUpdateAldeRoFragment fragment);
}
