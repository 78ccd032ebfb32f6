/*
 * Lists the printer interfaces that a log entry can name, each decoded from its snake_case key and
 * carrying an Android string resource id for its label.
 */
package com.starmicronics.starquicksetuputility.model.starlogdata

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StarLogInterface(val displayName: Int) {
    @SerialName("ethernet")
    Ethernet(R.string.QuateVia_Ethernet),
    @SerialName("webprnt")
    WebPrnt(R.string.QuateVia_WebPrnt),
    @SerialName("cloudprnt_http")
    CloudPrntHttp(R.string.QuateVia_CloudPrntHttp),
    @SerialName("cloudprnt_mqtt")
    CloudPrntMqtt(R.string.QuateVia_CloudPrntMqtt),
    @SerialName("usb_iap2")
    UsbIap2(R.string.QuateVia_UsbIap2),
    @SerialName("usb_aoa")
    UsbAoa(R.string.QuateVia_UsbAoa),
    @SerialName("usb_printer_class")
    UsbPrinterClass(R.string.QuateVia_UsbPrinterClass),
    @SerialName("bluetooth_iap2")
    BluetoothIap2(R.string.QuateVia_BluetoothIap2),
    /**
     * The constant Bluetooth maps to the key bluetooth_non_iap2, so it stands for Bluetooth other
     * than BluetoothIap2 rather than for all Bluetooth.
     */
    @SerialName("bluetooth_non_iap2")
    Bluetooth(R.string.QuateVia_Bluetooth)
}
