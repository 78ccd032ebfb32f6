/*
 * Enumerates the values of the top-search sensor setting: default, black mark, or gap, each
 * pairing a serialized id with a display string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class TopSearchSensor(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default")
    Default(
        id = "default",
        displayName = R.string.AldeRoValue_Default
    ),
    /**
     * The id "black_mark" is snake case while the constant is BlackMark; serialized data holds the
     * SerialName, not the constant name.
     */
    @SerialName("black_mark")
    BlackMark(
        id = "black_mark",
        displayName = R.string.AldeRoValue_TopSearchSensor_BlackMark
    ),
    @SerialName("gap")
    Gap(
        id = "gap",
        displayName = R.string.AldeRoValue_TopSearchSensor_Gap
    );
}
