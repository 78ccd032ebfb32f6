/*
 * Two-value enum that is read from JSON as the strings "none" and "all" through SerialName.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class StarConfigurationNotification {
    @SerialName("none") None,
    @SerialName("all") All
}
