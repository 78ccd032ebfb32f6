package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * All fields default to null, so keys missing from the input decode as null instead of failing.
 */
@Serializable
data class NetworkSystemConfigurations(
    var port9100: SimpleSelection? = null,
    var port9100_multi_session: SimpleSelection? = null,
    var port9100_data_timeout: String? = null,
    var port9101: SimpleSelection? = null,
    var udp22222: SimpleSelection? = null
)
