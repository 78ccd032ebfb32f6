package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Bluetooth interface settings.
 */
@Serializable
data class InterfaceBluetooth(
    @SerialName("device_name")
    var device_name: String? = null,
    @SerialName("ios_port_name")
    var ios_port_name: String? = null,
    @SerialName("new_pairing")
    var new_pairing: SimpleSelection? = null,
    @SerialName("auto_connection")
    var auto_connection: SimpleSelection? = null
)
