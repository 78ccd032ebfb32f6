package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Static address settings of a network interface, as dotted strings; absent keys decode to null.
 */
@Serializable
data class NetworkStaticSettings(
    @SerialName("ip_address")
    var ipAddress: String? = null,
    @SerialName("subnet_mask")
    var subnetMask: String? = null,
    @SerialName("default_gateway")
    var defaultGateway: String? = null,
)
