/*
 * Serializable enum whose constants are encoded as the lowercase strings "none" and "ascii"
 * instead of their Kotlin names.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwaresPrintType {
    @SerialName("none")
    None,

    @SerialName("ascii")
    Ascii,
}
