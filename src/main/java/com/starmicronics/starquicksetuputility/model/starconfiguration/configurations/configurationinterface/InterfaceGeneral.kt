package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * General interface settings
 */
@Serializable
data class InterfaceGeneral(
    @SerialName("interface_lock_timeout")
    var interfaceLockTimeout: InterfaceLockTimeout? = null,
    @SerialName("communication_detection")
    var communicationDetection: SimpleSelection? = null
)
