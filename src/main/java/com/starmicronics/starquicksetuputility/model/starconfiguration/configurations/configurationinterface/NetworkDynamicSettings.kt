package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Dynamic address settings of a network interface; absent keys decode to null.
 */
@Serializable
data class NetworkDynamicSettings(
    @SerialName("dhcp")
    var dhcp: SimpleSelection? = null,
    @SerialName("dhcp_timeout")
    var dhcpTimeout: SimpleSelection? = null,
)
