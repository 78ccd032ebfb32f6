/*
 * Holds DHCP settings as nullable SimpleSelection values, each defaulting to null, so decoding
 * tolerates either key being omitted.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

@Serializable
data class NetworkDynamic(
    var dhcp: SimpleSelection? = null,

    var dhcp_timeout: SimpleSelection? = null,
) {

    companion object
}
