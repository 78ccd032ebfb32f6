/*
 * Builds a UsbSetting that describes the connected printer's USB serial number and USB-C function.
 * invoke stores the model and chooses a path: the configuration read when the model has an
 * aldeRoVersion, otherwise the memory-switch read. It then copies the model's serial-number digit
 * count onto whichever result comes back. Each path starts from a default UsbSetting and fills
 * fields with copy, so any field it cannot read keeps its default.
 */
package app.usb

import connection.ConnectionProvider
import app.logo.AldeRoReader
import app.printer.customize.MemorySwitchManager
import app.util2.configurePrinter
import app.util2.sendRequestTypes
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.StarConfigurationKey
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import kotlinx.coroutines.flow.first
import aldero.validation.PrinterConfigProvider

class GetUsbSettingUseCase(
    private val connectionProvider: ConnectionProvider,
    private val aldeRoRepository: AldeRoReader,
    private val aldeRoModel: PrinterConfigProvider,
    private val mswConfiguration: MemorySwitchManager
) {

    /**
     * Set on every invoke call, so reading it before the first invoke throws.
     */
    lateinit var model: PrinterModel
    lateinit var printerDetail: PrinterDetailModel

    suspend operator fun invoke(): UsbSetting {
        val printerPreferences = connectionProvider.getPrinterPreferences()
        model = printerPreferences.printerModel
        printerDetail = printerPreferences.printerDetailModel

        // The !! below throws if the model has no usbSerialNumberDigits, whichever path ran.
        return (if (model.aldeRoMswCapability.aldeRoVersion != null) {
            getUsbSettingWithAldeRo()
        } else {
            getUsbSettingWithMsw()
        }).copy(
            serialNumberDigits = model.usbSerialNumberDigits!!
        )
    }

    private suspend fun getUsbSettingWithMsw(
    ): UsbSetting {
        val printerPreferences = connectionProvider.getPrinterPreferences()
        val communicationSetting = connectionProvider.getCommunicationSettings()
        // This runs before targetValues is read below, so the bit tests see whatever values it
        // leaves there.
        mswConfiguration.configurePrinter(
            printerPreferences, communicationSetting
        )

        // MSW 13 的 bit1 表示 USB 序列号是否启用
        var usbSettingsInfo = UsbSetting(
            isSerialNumberEnabled = mswConfiguration.targetValues[12] and (0b1 shl 1) != 0
        )

        val firmwareInfo = FirmwareInfo()
        firmwareInfo.sendRequestTypes(
            communicationSetting, listOf(FirmwareInfo.RequestType.PrinterInformation)
        )

        usbSettingsInfo = usbSettingsInfo.copy(
            serialNumber = firmwareInfo.printerValue(FirmwareInfo.PrinterInformation.UsbSerialNumber)
        )
        // 固件未返回序列号时，改用打印机标识
        if (usbSettingsInfo.serialNumber.isBlank() &&
            printerPreferences.isUsbSerialNumber()
        ) {
            // The identifier is used only when the firmware value is blank and the preferences
            // report a USB serial number; otherwise a blank value stays.
            usbSettingsInfo = usbSettingsInfo.copy(serialNumber = printerPreferences.getIdentifier())
        }

        // For any printer other than an MCP3 with a mounted interface, the USB-C fields keep their
        // defaults.
        if (printerPreferences.printerModel == PrinterModel.MCP3 &&
            printerPreferences.printerDetailModel.mountedInterfaces.isAnyInterfaceSet()
        ) {
            // USB C 功能开关位于 MSW 13
            // 该合法值表示 Power Communication（双向通信 + 电源供电）
            // 该合法值表示 Power 功能（仅电源供电）
            // 其余值表示 Communication 功能（仅数据通信）

            val powerCommunication = mswConfiguration.targetValues[12] and (0b11 shl 2)
            // The mask 0b1100 keeps only bits 2-3. For example, 0b0110 masks to 0b0100, which
            // gives Power, while 0b1000 and 0b1100 both give Communication.
            val function = when (powerCommunication) {
                (0b00 shl 2) -> UsbCFunction.PowerCommunication
                (0b01 shl 2) -> UsbCFunction.Power
                else -> UsbCFunction.Communication
            }
            // The offered list is fixed here, whereas the configuration path takes its list from
            // the provider.
            usbSettingsInfo = usbSettingsInfo.copy(
                isAvailableUsbCFunction = true,
                usbCFunctionList = listOf(
                    UsbCFunction.PowerCommunication,
                    UsbCFunction.Power,
                    UsbCFunction.Communication
                ),
                selectedUsbCFunction = function,
            )
        }

        return usbSettingsInfo
    }

    private suspend fun getUsbSettingWithAldeRo(
    ): UsbSetting {
        var usbSettingsInfo = UsbSetting()

        val starConfiguration = aldeRoRepository.getStarConfiguration(true).first()
        // Only the first emission and the first configuration are used; a missing configuration,
        // interface or usb section returns the all-default setting.
        val configuration = starConfiguration.configurations?.firstOrNull() ?: return usbSettingsInfo
        val starConfigurationInterface = configuration.configurationInterface ?: return usbSettingsInfo
        val usbSettings = starConfigurationInterface.usb ?: return usbSettingsInfo

        // The USB-C fields are filled only when the printer reports a current function, and the
        // provider's options are cast to a list of UsbCFunction.
        usbSettings.usbCFunction?.let { usbCFunction ->
            val usbCFunctionList = aldeRoModel.getOptions(StarConfigurationKey.InterfaceUsbUsbCFunction) as List<UsbCFunction>
            usbSettingsInfo = usbSettingsInfo.copy(
                isAvailableUsbCFunction = true,
                usbCFunctionList = usbCFunctionList,
                selectedUsbCFunction = usbCFunction
            )
        }
        // Any selection other than Enabled counts as disabled, and a null value keeps the default.
        usbSettings.serialNumber?.let {
            usbSettingsInfo = usbSettingsInfo.copy(
                isSerialNumberEnabled = it == SimpleSelection.Enabled
            )
        }
        usbSettings.serialNumberData?.let {
            usbSettingsInfo = usbSettingsInfo.copy(
                serialNumber = it
            )
        }

        return usbSettingsInfo
    }
}
