/*
 * Holds the USB choices given to SetUsbSettingUseCase; by default there is no USB-C function and
 * the serial number is disabled and blank.
 */
package app.usb

import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction

data class UsbSetting(
    val isAvailableUsbCFunction: Boolean = false,
    val selectedUsbCFunction: UsbCFunction? = null,
    val usbCFunctionList: List<UsbCFunction> = listOf(),
    val isSerialNumberEnabled: Boolean = false,
    val serialNumber: String = "",
    val serialNumberDigits: List<Int> = listOf(8)
)
