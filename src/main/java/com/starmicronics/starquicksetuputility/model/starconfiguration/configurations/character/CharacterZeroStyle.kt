/*
 * Offers the zero character styles (default, normal or slashed) as options keyed by a string id,
 * labelled by a string resource and serialized under that id.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CharacterZeroStyle constructor(override val id: String, override var displayName: Int) : StarConfigurationOption
{
    // Serial names mirror the ids, so "slashed" round-trips to Slashed and back; Default uses the
    // same shared label resource as the other character enums.
    @SerialName("default")
    Default("default", R.string.AldeRoValue_Default),
    @SerialName("normal")
    Normal("normal", R.string.AldeRoValue_ZeroCharacterFont_Normal),
    @SerialName("slashed")
    Slashed("slashed", R.string.AldeRoValue_ZeroCharacterFont_Slashed);
}
