/*
 * Serializable enum whose seven constants are each encoded as a lowercase @SerialName string, so
 * serialized data holds "msw" or "bluetooth" rather than Msw or Bluetooth.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwaresSelftestAfterWriting {
    @SerialName("none")
    None,

    @SerialName("all")
    All,

    @SerialName("msw")
    Msw,

    @SerialName("bluetooth")
    Bluetooth,

    @SerialName("network")
    Network,

    @SerialName("printer")
    Printer,

    @SerialName("version")
    Version,
}
