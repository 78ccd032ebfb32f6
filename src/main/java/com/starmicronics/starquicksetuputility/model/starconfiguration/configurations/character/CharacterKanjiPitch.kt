/*
 * Offers the kanji pitch choices (default, standard or wide) as configuration options that are
 * serialized by their string ids and labelled by string resources.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CharacterKanjiPitch constructor(override val id: String, override var displayName: Int) : StarConfigurationOption
{
    // Serial names equal the ids, so a stored "wide" decodes to Wide and Wide encodes back to
    // "wide"; Default shares the common default label resource.
    @SerialName("default")
    Default("default", R.string.AldeRoValue_Default),
    @SerialName("standard")
    Standard("standard", R.string.AldeRoValue_KanjiCharacterPitch_Standard),
    @SerialName("wide")
    Wide("wide", R.string.AldeRoValue_KanjiCharacterPitch_Wide);
}
