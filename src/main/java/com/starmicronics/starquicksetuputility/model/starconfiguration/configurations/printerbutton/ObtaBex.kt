/*
 * Lists the choices for a printer button setting, each pairing its serialized id with a string
 * resource for its display label.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class ObtaBex(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default") Default("default", R.string.AldeRoValue_Default),
    /**
     * Disabled is stored as "none", so the Kotlin name and the serialized value differ here.
     */
    @SerialName("none") Disabled("none", R.string.AldeRoValue_ObtaBex_Disabled),
    @SerialName("feed_button") FeedButton("feed_button", R.string.AldeRoValue_ObtaBex_Feed),
    @SerialName("one_touch_label") OneTouchLabel("one_touch_label", R.string.AldeRoValue_ObtaBex_OneTouchLabel);
}
