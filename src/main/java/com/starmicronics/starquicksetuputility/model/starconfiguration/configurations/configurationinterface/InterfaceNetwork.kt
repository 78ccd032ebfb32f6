/*
 * Holds the network interface settings as a serializable model, grouping the dynamic, static and
 * system configuration blocks with a target device string.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so keys missing from the input decode as null; staticSettings is
 * read from and written to the "static" key.
 */
@Serializable
data class InterfaceNetwork(
    @SerialName("target_device")
    var target_device: String? = null,
    @SerialName("dynamic")
    var dynamic: NetworkDynamicSettings? = null,
    @SerialName("static")
    var staticSettings: NetworkStaticSettings? = null,
    @SerialName("system_configurations")
    var systemConfigurations: NetworkSystemConfigurations? = null
)
