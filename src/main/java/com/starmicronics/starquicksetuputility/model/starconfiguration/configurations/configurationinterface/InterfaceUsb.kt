/*
 * Holds USB interface settings as a serializable data class; every field is nullable and defaults
 * to null when a key is absent.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

@Serializable
data class InterfaceUsb(
    var usb_c_function: UsbCFunction? = null,
    var serial_number: SimpleSelection? = null,
    var serial_number_data: String? = null
) {

    companion object
}
