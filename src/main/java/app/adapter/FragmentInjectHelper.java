/*
 * Writes dependencies straight into two fields of a SteadyLanSettingFragment, the status use case
 * and the LAN model; each call replaces that field's earlier value, null included.
 */
package app.adapter;

import com.starmicronics.starquicksetuputility.fragment.SteadyLanSettingFragment;
import com.starmicronics.starquicksetuputility.model.lan.UsbCCloudPrntModel;

import app.galsario.mediatype.ReadStatusCodeUseCase;

public final class FragmentInjectHelper {
    public static void injectFragmentPresenter(SteadyLanSettingFragment fragment, ReadStatusCodeUseCase readStatusCodeUseCase) {
        fragment.getInitializeStatusUseCase = readStatusCodeUseCase;
    }

    public static void injectLanModel(SteadyLanSettingFragment fragment, UsbCCloudPrntModel usbCCloudPrntModel) {
        fragment.dorviVikImpl = usbCCloudPrntModel;
    }
}
