/*
 * Serializable enum read and written as the strings "firmware" and "font" rather than its constant
 * names.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwaresFileType {
    @SerialName("firmware")
    Firmware,

    @SerialName("font")
    Font,
}
