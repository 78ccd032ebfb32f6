/*
 * Serializable SteadyLan settings: an optional control selection and an optional SteadyLanMode,
 * both null by default.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.steadylan

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

@Serializable
data class SteadyLan(
    var control: SimpleSelection? = null,
    var mode: SteadyLanMode? = null,
)
