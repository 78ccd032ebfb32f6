/*
 * Offers the special region choices (default, standard or Thai) as options whose serialized form
 * is the id string and whose label is a string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CharacterSpecialRegion constructor(override val id: String, override var displayName: Int) : StarConfigurationOption
{
    // Each serial name equals its id, so a stored "thai" decodes to Thai; editing one without the
    // other breaks the match between the serialized text and the id.
    @SerialName("default")
    Default("default", R.string.AldeRoValue_Default),
    @SerialName("standard")
    Standard("standard", R.string.AldeRoValue_SpecialRegion_Standard),
    @SerialName("thai")
    Thai("thai", R.string.AldeRoValue_SpecialRegion_Thai);
}
