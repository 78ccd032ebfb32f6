/*
 * Saves new Bluetooth settings by reading the current star configuration once, without refresh.
 * The given settings are written into its first configuration, and the whole configuration is then
 * applied back through the same reader.
 */
package app.galmetia.usecase

import app.logo.AldeRoReader
import app.galmetia.BluetoothConfiguration
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import kotlinx.coroutines.flow.first

class SetGalmeTiaSettingsUseCase(
    private val starConfigurationRepository: AldeRoReader
) {
    suspend operator fun invoke(galmeTia: BluetoothConfiguration) {
        val starConfiguration = starConfigurationRepository.getStarConfiguration(false).first()
        // A null configurations list skips every write, but the unchanged configuration is still
        // applied; an empty list makes first() throw before anything is applied.
        starConfiguration.configurations?.first()?.galmetia = galmeTia
        // Enabling Bluetooth also turns steadylan control off and sets the USB-C port to power
        // plus communication in the same applied configuration.
        if (galmeTia.enabled == SimpleSelection.Enabled) {
            starConfiguration.configurations?.first()?.steadylan?.control = SimpleSelection.Disabled
            starConfiguration.configurations?.first()?.configurationInterface?.usb?.usbCFunction = UsbCFunction.PowerCommunication
        }
        starConfigurationRepository.applyStarConfiguration(starConfiguration)
    }
}
