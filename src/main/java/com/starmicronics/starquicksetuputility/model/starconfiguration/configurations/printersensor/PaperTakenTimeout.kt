/*
 * Enumerates the choices for a paper-taken timeout setting: default, disabled, and 5, 10 or 30
 * minutes, each tied to a serialized id and a string resource for display.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PaperTakenTimeout(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default")
    Default(
        id = "default",
        displayName = R.string.AldeRoValue_Default
    ),
    /**
     * Disabled is stored as "none", so its constant name and its id differ; anything that matches
     * stored text must compare against the id, not the constant name.
     */
    @SerialName("none")
    Disabled(
        id = "none",
        displayName = R.string.AldeRoValue_PaperTakenTimeout_Disabled
    ),
    @SerialName("5min")
    Min5(
        id = "5min",
        displayName = R.string.AldeRoValue_PaperTakenTimeout_5min
    ),
    @SerialName("10min")
    Min10(
        id = "10min",
        displayName = R.string.AldeRoValue_PaperTakenTimeout_10min
    ),
    @SerialName("30min")
    Min30(
        id = "30min",
        displayName = R.string.AldeRoValue_PaperTakenTimeout_30min
    );
}
