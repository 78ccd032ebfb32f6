/*
 * Serializable enum whose two constants are encoded as their lowercase @SerialName strings
 * "upgrade" and "force", not their Kotlin names.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class FirmwaresAction {
    @SerialName("upgrade")
    Upgrade,

    @SerialName("force")
    Force,
}
