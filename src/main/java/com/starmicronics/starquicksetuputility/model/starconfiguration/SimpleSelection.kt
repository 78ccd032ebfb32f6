/*
 * Three serializable options that each implement StarConfigurationOption by pairing an id with a
 * string resource used as the display label.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration

import com.starmicronics.starquicksetuputility.R
import app.aldero.items.StarConfigurationOption
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class SimpleSelection(override val id: String, override var displayName: Int): StarConfigurationOption {
    /**
     * Each id argument repeats its SerialName, so the text stored in JSON and the id the code
     * reads stay the same.
     */
    @SerialName("default") Default("default", R.string.AldeRoValue_Default),
    @SerialName("disabled") Disabled("disabled", R.string.AldeRoValue_Disabled),
    @SerialName("enabled") Enabled("enabled", R.string.AldeRoValue_Enabled)
}
