/*
 * Lists the SteadyLan mode choices, each pairing a string id with an Android string resource id
 * used as its display label.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.steadylan

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class SteadyLanMode(override val id: String, override var displayName: Int): StarConfigurationOption {
    /**
     * Each SerialName repeats its entry's id, so the encoded value always equals the option id.
     */
    @SerialName("default")
    Default("default", R.string.AldeRoValue_Default),
    @SerialName("ios")
    SteadyLanIos("ios", R.string.AldeRoValue_SteadyLanIos),
    @SerialName("android")
    SteadyLanAndroid("android", R.string.AldeRoValue_SteadyLanAndroid),
    @SerialName("windows")
    SteadyLanWindows("windows", R.string.AldeRoValue_SteadyLanWindows),
    @SerialName("all")
    SteadyLanAll("all", R.string.AldeRoValue_SteadyLanAll),
}
