/*
 * Models network port settings that are read from and written to a serialized configuration
 * document.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a document lacking any key still decodes.
 */
@Serializable
data class NetworkSystemConfigurations(
    var port9100: SimpleSelection? = null,
    @SerialName("port9100_multi_session")
    var port9100MultiSession: SimpleSelection? = null,
    @SerialName("port9100_data_timeout")
    var port9100DataTimeout: String? = null,
    var port9101: SimpleSelection? = null,
    var udp22222: SimpleSelection? = null
)
