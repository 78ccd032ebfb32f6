/*
 * Paper-taken sensor settings for kotlinx serialization; all five nullable fields default to null
 * and keep their property names as keys.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

// Paper taken
@Serializable
data class PaperTaken(
    var control: SimpleSelection? = null,

    var timeout: PaperTakenTimeout? = null,

    var alarm: SimpleSelection? = null,

    var status: SimpleSelection? = null,

    var led: SimpleSelection? = null
) {
    /**
     * Empty; gives extensions a PaperTaken.Companion receiver.
     */
    companion object
}
