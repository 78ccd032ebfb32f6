/*
 * Builds printer-button settings together with the logo bitmaps bound to its one-touch keycodes,
 * as a cold flow. When a fetch from the printer is requested, it calls startPrinting and then
 * stopPrinting before the configuration is read. For each configuration the repository emits, it
 * resolves each keycode against the logo repository's current device list, and asks for a logo's
 * bitmap when it is not yet loaded. It emits one settings object per configuration emission,
 * except when the printer button has no one-touch labels.
 */
package app.multifunction.domain

import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import app.logo.PrinterService
import app.logo.AldeRoReader
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class GetObtaBexSettingsUseCase(
    private val starConfigurationRepository: AldeRoReader,
    private val logoRepository: PrinterService
) {
    suspend operator fun invoke(shouldFetchFromPrinter: Boolean): Flow<ObtaBexSettings> {
        return flow {
            if (shouldFetchFromPrinter) {
                logoRepository.startPrinting()
                logoRepository.stopPrinting()
            }

            starConfigurationRepository.getStarConfiguration(shouldFetchFromPrinter).collect { starConfiguration ->
                // Use printer button keycode to fetch logo from printer.
                val printerButtonData = starConfiguration.configurations!!.first().printerButton!!
                // With no labels, nothing is emitted for this configuration.
                val keyCodes = printerButtonData.oneTouchLabel ?: return@collect
                val logoDatasetList = mutableListOf<LogoDataset>()

                keyCodes
                    .forEach { oneTouchLabel ->
                        if (oneTouchLabel.logoKeycode == "none") {
                            // ignore `none`keycode
                            return@forEach
                        }
                        // Keycodes with no matching device are skipped, so the list may be shorter
                        // than the labels.
                        val keyCode = KeyCode(oneTouchLabel.logoKeycode)
                        // Find the logo dataset with this keycode
                        val device = logoRepository.observeDevices().value.find {
                            it.logoKeyCode == keyCode
                        } ?: return@forEach

                        // After sendKeyCode the device list is read again so that any bitmap now
                        // loaded is picked up, and the device is asserted to still be present.
                        if (device.bitmap == null) {
                            logoRepository.sendKeyCode(keyCode)
                        }

                        logoDatasetList.add(
                            logoRepository.observeDevices().value.find {
                                it.logoKeyCode == keyCode
                            }!!.let {
                                LogoDataset(keyCode, it.bitmap, 0)
                            }
                        )
                    }
                emit(ObtaBexSettings(printerButtonData, logoDatasetList))
            }
        }
    }
}
