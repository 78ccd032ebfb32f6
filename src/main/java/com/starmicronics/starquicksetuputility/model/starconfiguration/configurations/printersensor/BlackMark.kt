package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import kotlinx.serialization.Serializable

// Black mark
@Serializable
data class BlackMark(
    var mark_length_adjust: BlackMarkLengthAdjust? = null,

    var stop_position_adjust: String? = null
) {
    /**
     * Empty companion lets extension functions be called on BlackMark itself.
     */
    companion object
}
