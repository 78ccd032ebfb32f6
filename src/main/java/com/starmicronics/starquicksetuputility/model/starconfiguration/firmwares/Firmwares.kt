/*
 * Describes one firmware entry from a serialized configuration, binding each snake_case key to a
 * Kotlin property, with most values typed as enums and the rest as strings.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property defaults to null, so a missing key decodes to null instead of failing the whole
 * entry.
 */
@Serializable
data class Firmwares(
    @SerialName("action") val action: FirmwaresAction? = null,
    @SerialName("device_name") val device_name: String? = null,
    @SerialName("path_type") val path_type: FirmwaresPathType? = null,
    @SerialName("path") val path: String? = null,
    @SerialName("file_type") val file_type: FirmwaresFileType? = null,
    @SerialName("print_type") val print_type: FirmwaresPrintType? = null,
    @SerialName("print_before_writing") val print_before_writing: String? = null,
    @SerialName("selftest_after_writing") val selftest_after_writing: FirmwaresSelftestAfterWriting? = null
)
