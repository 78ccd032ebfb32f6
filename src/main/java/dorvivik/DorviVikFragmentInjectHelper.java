package dorvivik;

import com.starmicronics.starquicksetuputility.model.lan.UsbCCloudPrntModel;

public final class DorviVikFragmentInjectHelper {
    /**
     * Assigns the model straight into the fragment field, with no null check, so null is stored
     * as given.
     */
    public static void injectLanModel(DorviVikFragment fragment, UsbCCloudPrntModel usbCCloudPrntModel) {
        fragment.dorviVikImpl = usbCCloudPrntModel;
    }
}
