/*
 * Holds black-mark sensor settings for kotlinx serialization; both fields default to null and use
 * snake_case keys.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

// Black mark
@Serializable
data class BlackMark(
    @SerialName("mark_length_adjust")
    var markLengthAdjust: BlackMarkLengthAdjust? = null,

    @SerialName("stop_position_adjust")
    var stopPositionAdjust: String? = null
) {
    /**
     * Empty; lets extensions attach to BlackMark.Companion.
     */
    companion object
}
