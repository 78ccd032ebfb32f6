/*
 * Lists 47 code-page options, each with an id and a label resource: Default, Normal and Katakana,
 * then numbered code pages, Thai character codes, UTF-8 and a user setting. They are serialized by
 * ordinal through an enum descriptor. The count 47 given to EnumDescriptor, the 47 constants and
 * the 47 addElement calls must agree, because serialize sends value.ordinal and deserialize turns
 * the decoded index straight back into values()[index]. The serial names repeat the id strings in
 * declaration order, so the name at an index and the id of the constant with that ordinal are the
 * same text.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character

import androidx.annotation.StringRes
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.internal.IntSerializer
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.internal.EnumDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import app.aldero.items.StarConfigurationOption

@Serializable(with = CharacterCodePage.Serializer::class)
enum class CharacterCodePage(
    override val id: String,
    @StringRes override var displayName: Int
) : StarConfigurationOption {
    /**
     * Default is ordinal 0, so a stored index of 0 decodes to Default.
     */
    Default("default", R.string.AldeRoValue_Default),
    /**
     * Normal and Katakana take their labels from MSWFunction_Setting3 resources, while Default
     * shares AldeRoValue_Default with the other option enums.
     */
    Normal("normal", R.string.MSWFunction_Setting3_CodePage_Normal),
    Katakana("katakana", R.string.MSWFunction_Setting3_CodePage_Katakana),
    /**
     * Ordinals continue from 3 here: Cp437 is index 3 and Cp3041 is index 40. The list is not in
     * numeric order (Cp858 comes before Cp852), and only declaration order decides each ordinal,
     * so sorting these lines would change what stored indices decode to.
     */
    Cp437("code_page_437", R.string.MSWFunction_Setting3_CodePage_437),
    Cp858("code_page_858", R.string.MSWFunction_Setting3_CodePage_858),
    Cp852("code_page_852", R.string.MSWFunction_Setting3_CodePage_852),
    Cp860("code_page_860", R.string.MSWFunction_Setting3_CodePage_860),
    Cp861("code_page_861", R.string.MSWFunction_Setting3_CodePage_861),
    Cp863("code_page_863", R.string.MSWFunction_Setting3_CodePage_863),
    Cp865("code_page_865", R.string.MSWFunction_Setting3_CodePage_865),
    Cp866("code_page_866", R.string.MSWFunction_Setting3_CodePage_866),
    Cp855("code_page_855", R.string.MSWFunction_Setting3_CodePage_855),
    Cp857("code_page_857", R.string.MSWFunction_Setting3_CodePage_857),
    Cp862("code_page_862", R.string.MSWFunction_Setting3_CodePage_862),
    Cp864("code_page_864", R.string.MSWFunction_Setting3_CodePage_864),
    Cp737("code_page_737", R.string.MSWFunction_Setting3_CodePage_737),
    Cp851("code_page_851", R.string.MSWFunction_Setting3_CodePage_851),
    Cp869("code_page_869", R.string.MSWFunction_Setting3_CodePage_869),
    Cp928("code_page_928", R.string.MSWFunction_Setting3_CodePage_928),
    Cp772("code_page_772", R.string.MSWFunction_Setting3_CodePage_772),
    Cp774("code_page_774", R.string.MSWFunction_Setting3_CodePage_774),
    Cp874("code_page_874", R.string.MSWFunction_Setting3_CodePage_874),
    Cp1252("code_page_1252", R.string.MSWFunction_Setting3_CodePage_1252),
    Cp1250("code_page_1250", R.string.MSWFunction_Setting3_CodePage_1250),
    Cp1251("code_page_1251", R.string.MSWFunction_Setting3_CodePage_1251),
    Cp3840("code_page_3840", R.string.MSWFunction_Setting3_CodePage_3840),
    Cp3841("code_page_3841", R.string.MSWFunction_Setting3_CodePage_3841),
    Cp3843("code_page_3843", R.string.MSWFunction_Setting3_CodePage_3843),
    Cp3844("code_page_3844", R.string.MSWFunction_Setting3_CodePage_3844),
    Cp3845("code_page_3845", R.string.MSWFunction_Setting3_CodePage_3845),
    Cp3846("code_page_3846", R.string.MSWFunction_Setting3_CodePage_3846),
    Cp3847("code_page_3847", R.string.MSWFunction_Setting3_CodePage_3847),
    Cp3848("code_page_3848", R.string.MSWFunction_Setting3_CodePage_3848),
    Cp1001("code_page_1001", R.string.MSWFunction_Setting3_CodePage_1001),
    Cp2001("code_page_2001", R.string.MSWFunction_Setting3_CodePage_2001),
    Cp3001("code_page_3001", R.string.MSWFunction_Setting3_CodePage_3001),
    Cp3002("code_page_3002", R.string.MSWFunction_Setting3_CodePage_3002),
    Cp3011("code_page_3011", R.string.MSWFunction_Setting3_CodePage_3011),
    Cp3012("code_page_3012", R.string.MSWFunction_Setting3_CodePage_3012),
    Cp3021("code_page_3021", R.string.MSWFunction_Setting3_CodePage_3021),
    Cp3041("code_page_3041", R.string.MSWFunction_Setting3_CodePage_3041),
    /**
     * The four Thai entries take ordinals 41 to 44 and use a thai_character_code_ id prefix
     * instead of code_page_. The descriptor names at the same positions match them.
     */
    Cp42("thai_character_code_42", R.string.MSWFunction_Setting3_CodePage_42),
    Cp11("thai_character_code_11", R.string.MSWFunction_Setting3_CodePage_11),
    Cp13("thai_character_code_13", R.string.MSWFunction_Setting3_CodePage_13),
    Cp18("thai_character_code_18", R.string.MSWFunction_Setting3_CodePage_18),
    /**
     * Utf8 is ordinal 45 with id "utf-8", and User, the last constant, is ordinal 46. An option
     * added at the end would take 47, which needs the count raised to 48 and a new addElement
     * after "user_setting".
     */
    Utf8("utf-8", R.string.MSWFunction_Setting3_CodePage_Utf8),
    User("user_setting", R.string.MSWFunction_Setting3_CodePage_User);

    object Serializer : GeneratedSerializer<CharacterCodePage> {
        override val descriptor: SerialDescriptor = EnumDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCodePage",
            47
        )
            .apply {
                // Each element is marked not optional. The name at position i is what a name-based
                // format such as JSON writes for ordinal i, so Cp858 (ordinal 4) is written as
                // "code_page_858".
                addElement("default", false)
                addElement("normal", false)
                addElement("katakana", false)
                addElement("code_page_437", false)
                addElement("code_page_858", false)
                addElement("code_page_852", false)
                addElement("code_page_860", false)
                addElement("code_page_861", false)
                addElement("code_page_863", false)
                addElement("code_page_865", false)
                addElement("code_page_866", false)
                addElement("code_page_855", false)
                addElement("code_page_857", false)
                addElement("code_page_862", false)
                addElement("code_page_864", false)
                addElement("code_page_737", false)
                addElement("code_page_851", false)
                addElement("code_page_869", false)
                addElement("code_page_928", false)
                addElement("code_page_772", false)
                addElement("code_page_774", false)
                addElement("code_page_874", false)
                addElement("code_page_1252", false)
                addElement("code_page_1250", false)
                addElement("code_page_1251", false)
                addElement("code_page_3840", false)
                addElement("code_page_3841", false)
                addElement("code_page_3843", false)
                addElement("code_page_3844", false)
                addElement("code_page_3845", false)
                addElement("code_page_3846", false)
                addElement("code_page_3847", false)
                addElement("code_page_3848", false)
                addElement("code_page_1001", false)
                addElement("code_page_2001", false)
                addElement("code_page_3001", false)
                addElement("code_page_3002", false)
                addElement("code_page_3011", false)
                addElement("code_page_3012", false)
                addElement("code_page_3021", false)
                addElement("code_page_3041", false)
                addElement("thai_character_code_42", false)
                addElement("thai_character_code_11", false)
                addElement("thai_character_code_13", false)
                addElement("thai_character_code_18", false)
                addElement("utf-8", false)
                addElement("user_setting", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            IntSerializer
        )

        /**
         * The return type is inferred as CharacterCodePage from values(). Decoding "utf-8" gives
         * index 45 and returns Utf8, and an index outside 0..46 would make the array access throw.
         */
        override fun deserialize(decoder: Decoder) =
            CharacterCodePage.values()[decoder.decodeEnum(descriptor)]

        /**
         * Writes only the ordinal, not id or displayName, so a decoded value takes those fields
         * from the constant itself.
         */
        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CharacterCodePage) {
            encoder.encodeEnum(descriptor, value.ordinal)
        }
    }
}
