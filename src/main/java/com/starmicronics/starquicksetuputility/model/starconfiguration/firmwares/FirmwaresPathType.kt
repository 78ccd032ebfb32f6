/*
 * Serializable enum whose four constants are encoded as their @SerialName strings, with
 * InternalFile becoming the snake_case "internal_file".
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwaresPathType {
    @SerialName("url")
    Url,

    @SerialName("path")
    Path,

    @SerialName("cloud")
    Cloud,

    @SerialName("internal_file")
    InternalFile,
}
