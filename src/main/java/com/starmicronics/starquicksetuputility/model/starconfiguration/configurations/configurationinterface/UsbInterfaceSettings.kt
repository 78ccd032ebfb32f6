package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * USB interface settings; absent keys decode to null.
 */
@Serializable
data class UsbInterfaceSettings(
    @SerialName("usb_c_function")
    var usbCFunction: UsbCFunction? = null,
    @SerialName("serial_number")
    var serialNumber: SimpleSelection? = null,
    @SerialName("serial_number_data")
    var serialNumberData: String? = null,
)
