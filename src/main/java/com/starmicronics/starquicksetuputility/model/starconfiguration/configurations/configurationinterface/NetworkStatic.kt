/*
 * Holds static IP, subnet mask and gateway as nullable strings, each defaulting to null, with no
 * format checks.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import kotlinx.serialization.Serializable

@Serializable
data class NetworkStatic(
    var ip_address: String? = null,
    var subnet_mask: String? = null,
    var default_gateway: String? = null
) {

    companion object
}
