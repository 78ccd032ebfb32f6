/*
 * Lists the international character set choices a Star configuration option can take, each pairing
 * a stable string id with an Android string resource used as its label. Through
 * kotlinx.serialization the enum is written and read as that same id string, so a stored setting
 * maps back to exactly one constant.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class CharacterInternationalCharacter constructor(override val id: String, override var displayName: Int) : StarConfigurationOption
{
    // Default reuses the shared default-value label that the other character enums also use, while
    // every other entry has its own resource; displayName is a var on a singleton enum constant,
    // so reassigning it changes that label everywhere the constant is used.
    @SerialName("default")
    Default("default", R.string.AldeRoValue_Default),
    @SerialName("usa")
    Usa("usa", R.string.MSWFunction_Setting1_InternationalChar_Usa),
    @SerialName("france")
    France("france", R.string.MSWFunction_Setting1_InternationalChar_France),
    @SerialName("germany")
    Germany("germany", R.string.MSWFunction_Setting1_InternationalChar_Germany),
    @SerialName("uk")
    Uk("uk", R.string.MSWFunction_Setting1_InternationalChar_Uk),
    @SerialName("denmark_1")
    Denmark1("denmark_1", R.string.MSWFunction_Setting1_InternationalChar_Denmark1),
    @SerialName("sweden")
    Sweden("sweden", R.string.MSWFunction_Setting1_InternationalChar_Sweden),
    @SerialName("italy")
    Italy("italy", R.string.MSWFunction_Setting1_InternationalChar_Italy),
    @SerialName("spain_1")
    Spain1("spain_1", R.string.MSWFunction_Setting1_InternationalChar_Spain1),
    @SerialName("japan")
    Japan("japan", R.string.MSWFunction_Setting1_InternationalChar_Japan),
    @SerialName("norway")
    Norway("norway", R.string.MSWFunction_Setting1_InternationalChar_Norway),
    @SerialName("denmark_2")
    Denmark2("denmark_2", R.string.MSWFunction_Setting1_InternationalChar_Denmark2),
    @SerialName("spain_2")
    Spain2("spain_2", R.string.MSWFunction_Setting1_InternationalChar_Spain2),
    @SerialName("latin_america")
    LatinAmerica("latin_america", R.string.MSWFunction_Setting1_InternationalChar_LatinAmerica),
    @SerialName("korea")
    Korea("korea", R.string.MSWFunction_Setting1_InternationalChar_Korea),
    @SerialName("ireland")
    Ireland("ireland", R.string.MSWFunction_Setting1_InternationalChar_Ireland),
    @SerialName("legal")
    Legal("legal", R.string.MSWFunction_Setting1_InternationalChar_Legal);
}
