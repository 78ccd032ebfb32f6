/*
 * Writes a printer's USB-C function and USB serial number settings in one of two ways, then tells
 * the caller what reconnection the change needs. setUsbSetting first fills the lateinit model
 * fields, which the memory switch path reads, so that path must only run after that call has set
 * them. The AldeRo path edits the first entry of the read star configuration, applies it and saves
 * it. The memory switch path rewrites switch 12 in the shared MemorySwitchManager targets, sends
 * the switches, then sends serial and reset commands.
 */
package app.usb

import app.connect.PrinterConnectionChecker
import app.logo.AldeRoReader
import app.printer.customize.MemorySwitchManager
import app.printer.customize.BaseCustomizer
import connection.ConnectionProvider
import app.garleza.SaveStarConfigurationUseCase
import app.util2.applySettings
import app.util2.findUsbPort
import app.util2.sendCommandAndAwait
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import com.starmicronics.starquicksetuputility.model.usecase.usb.UsbSettingResult
import device.command.NoOpCommands
import device.command.SerialCommands
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import usb.MultipleUsbPortException

/**
 * Applies a USB setting either through the printer's AldeRo or through memory switch 12,
 * depending on what the model supports.
 */
class SetUsbSettingUseCase(
    private val connectionProvider: ConnectionProvider,
    private val aldeRoRepository: AldeRoReader,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
    private val mswConfiguration: MemorySwitchManager
) {
    /**
     * Set on every setUsbSetting call before either path runs; reading them before the first call
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model: PrinterModel
    lateinit var detailModel: PrinterDetailModel

    private suspend fun setUsbSettingWithMsw(usbSetting: UsbSetting): UsbSettingResult {
        val printerSettings = connectionProvider.printerPreferences
        val communicationSettings = connectionProvider.communicationSettings

        // Resolves the USB port from the saved printer preferences; if more than one port matches,
        // MultipleUsbPortException is thrown before anything is written.
        val usbPort = PrinterConnectionChecker.findUsbPort(
            printerConfiguration = printerSettings,
            isAllowedUsbSerialNumber = false,
            context = printerSettings.context
        )

        if (!usbPort.isNotMultipleUsb) throw MultipleUsbPortException()

        // Points the shared communication settings at the found port, so the switch write and
        // every command below go to it.
        communicationSettings.portName = usbPort.portName

        // Memory switch 12: bits 2-3 select the USB-C function, bit 1 enables the USB serial number
        if (usbSetting.isAvailableUsbCFunction) {
            // Bits 2 and 3 are cleared first so the old function cannot mix with the new one:
            // 0b1110 becomes 0b0010, and choosing Power then gives 0b0110. A function not listed
            // below leaves both bits cleared.
            mswConfiguration.targetValues[12] =
                mswConfiguration.targetValues[12] and 0b1100.inv()
            mswConfiguration.targetValues[12] =
                when (usbSetting.selectedUsbCFunction) {
                    UsbCFunction.PowerCommunication -> mswConfiguration.targetValues[12] or 0b0000
                    UsbCFunction.Power -> mswConfiguration.targetValues[12] or 0b0100
                    UsbCFunction.Communication -> mswConfiguration.targetValues[12] or 0b1000
                    else -> mswConfiguration.targetValues[12]
                }
        }

        // Bit 1 is set or cleared whether or not a USB-C function is available, so switch 12 is
        // always rewritten for the serial number flag.
        mswConfiguration.targetValues[12] = if (usbSetting.isSerialNumberEnabled) {
            mswConfiguration.targetValues[12] or 0b00000010
        } else {
            mswConfiguration.targetValues[12] and 0b00000010.inv()
        }

        // Builds a customizer from the detail model and version information; its enabled flag
        // picks both the command sequence and the result returned below.
        val featureEnabled = BaseCustomizer.create(
            detailModel,
            printerSettings.getVersionInformation(),
            null,
            null
        ).isEnabled

        val serialCommand =
            SerialCommands.serialCommand(serial = usbSetting.serialNumber)

        val communication = Communication

        // The memory switches are sent before any serial or reset command.
        mswConfiguration.applySettings(communicationSettings)

        // When the feature is enabled, only the serial command may be sent, and only if the serial
        // number is enabled and not blank; no hard reset command is sent, and the result is always
        // NeedReset.
        if (featureEnabled) {
            if (usbSetting.isSerialNumberEnabled && usbSetting.serialNumber.isNotBlank()) {
                communication.sendCommandAndAwait(
                    communicationSettings = communicationSettings,
                    command = serialCommand,
                    sendType = Communication.SendType.WaitSoftReset
                )
            }
        } else {
            // StarGraphic emulation uses the emptyStop command and every other emulation uses
            // emptyStart; it is sent while awaiting a hard reset.
            val resetCommand = if (model.printCapability.emulationType == EmulationType.StarGraphic) {
                NoOpCommands.emptyStop()
            } else {
                NoOpCommands.emptyStart()
            }

            // With a non-blank serial number, the serial command, which waits for a soft reset, is
            // sent before the hard reset; otherwise only the hard reset command is sent.
            if (usbSetting.isSerialNumberEnabled && usbSetting.serialNumber.isNotBlank()) {
                communication.sendCommandAndAwait(
                    communicationSettings = communicationSettings,
                    command = serialCommand,
                    sendType = Communication.SendType.WaitSoftReset
                )

                communication.sendCommandAndAwait(
                    communicationSettings = communicationSettings,
                    command = resetCommand,
                    sendType = Communication.SendType.WaitHardReset
                )
            } else {
                communication.sendCommandAndAwait(
                    communicationSettings = communicationSettings,
                    command = resetCommand,
                    sendType = Communication.SendType.WaitHardReset
                )
            }
        }

        val interfaceType = printerSettings.interfaceType

        return if (featureEnabled) {
            UsbSettingResult.NeedReset
        } else {
            // Without the feature, Bluetooth always needs a reload. Over other interfaces,
            // PowerCommunication or no selection needs a reselect and reload over USB, or a plain
            // reload elsewhere; any other function needs nothing.
            when (interfaceType) {
                InterfaceType.BLUETOOTH -> {
                    UsbSettingResult.NeedReload
                }
                else -> {
                    when (usbSetting.selectedUsbCFunction) {
                        UsbCFunction.PowerCommunication, null -> {
                            if (interfaceType == InterfaceType.USB) {
                                UsbSettingResult.NeedReselectReload
                            } else {
                                UsbSettingResult.NeedReload
                            }
                        }
                        else -> {
                            UsbSettingResult.NoNeed
                        }
                    }
                }
            }
        }
    }

    private suspend fun setUsbSettingWithAldeRo(usbSetting: UsbSetting): UsbSettingResult {
        // Takes the first value the configuration flow emits and edits that object in place.
        val starConfiguration = aldeRoRepository.getStarConfiguration(false).first()

        // Only the first configuration entry is changed, and a null configuration list, interface
        // or usb part is skipped without error. A blank entered number keeps the stored serial
        // number data, and disabling does not clear it.
        starConfiguration.configurations?.firstOrNull()?.apply {
            this.configurationInterface?.usb?.usbCFunction = usbSetting.selectedUsbCFunction
            if (usbSetting.isSerialNumberEnabled) {
                this.configurationInterface?.usb?.serialNumber = SimpleSelection.Enabled
                if (usbSetting.serialNumber.isNotBlank()) {
                    this.configurationInterface?.usb?.serialNumberData = usbSetting.serialNumber
                }
            } else {
                this.configurationInterface?.usb?.serialNumber = SimpleSelection.Disabled
            }
        }

        // The configuration must be applied before saving, because save is given only the save
        // type and a 60-second read timeout, not the configuration.
        aldeRoRepository.applyStarConfiguration(starConfiguration)

        val saveResult = saveStarConfigurationUseCase.save(
            type = StarConfigurationSaveType.Configuration,
            readTimeout = 60_000
        )

        val interfaceType = connectionProvider.printerPreferences.interfaceType

        // Bluetooth always needs a reload. Over other interfaces only PowerCommunication depends
        // on the save: an Accepted save waits 45 seconds, then returns reselect and reload over
        // USB or a reload otherwise, and any other save result returns a reload. Every other
        // function, or none, needs nothing.
        return when (interfaceType) {
            InterfaceType.BLUETOOTH -> {
                UsbSettingResult.NeedReload
            }
            else -> {
                when (usbSetting.selectedUsbCFunction) {
                    UsbCFunction.PowerCommunication -> {
                        when (saveResult) {
                            StarConfigurationSetResult.Accepted -> {
                                delay(45_000)
                                if (interfaceType == InterfaceType.USB) {
                                    UsbSettingResult.NeedReselectReload
                                } else {
                                    UsbSettingResult.NeedReload
                                }
                            }
                            else -> {
                                UsbSettingResult.NeedReload
                            }
                        }
                    }
                    null -> {
                        UsbSettingResult.NoNeed
                    }
                    else -> {
                        UsbSettingResult.NoNeed
                    }
                }
            }
        }
    }

    /**
     * A non-null mswCapability selects the AldeRo path. Otherwise memory switch 12 is written
     * directly.
     */
    suspend fun setUsbSetting(usbSetting: UsbSetting): UsbSettingResult {
        // Refreshed from the printer preferences on each call, before either path reads them.
        model = connectionProvider.printerPreferences.printerModel
        detailModel = connectionProvider.printerPreferences.printerDetailModel
        // The AldeRo path is taken whenever the model reports an aldeRoVersion; a model without
        // one falls back to writing memory switch 12.
        return if (model.aldeRoMswCapability.aldeRoVersion != null) {
            setUsbSettingWithAldeRo(usbSetting)
        } else {
            setUsbSettingWithMsw(usbSetting)
        }
    }

    companion object
}
