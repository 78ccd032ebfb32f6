/*
 * Declares six character-code options, each pairing an id with a label resource, plus a serializer
 * that maps a value to its ordinal through an enum descriptor. The descriptor's serial names copy
 * the ids as literals rather than reading the id property. So a changed id needs the matching
 * addElement edit, and a reordering of constants needs the same reordering there.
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

@Serializable(with = CharacterCode.Serializer::class)
enum class CharacterCode(
    override val id: String,
    @StringRes override var displayName: Int
) : StarConfigurationOption {
    Default("default", R.string.AldeRoValue_Default),
    /**
     * The id is "none", not a lowercase form of the constant name, and the descriptor uses that
     * same string at index 1.
     */
    SingleByte("none", R.string.AldeRoValue_CharacterCode_SingleByte),
    Gb2312("gb2312", R.string.AldeRoValue_CharacterCode_SimplifiedChinese_GB2312),
    Gb18030("gb18030", R.string.AldeRoValue_CharacterCode_SimplifiedChinese_GB18030),
    Big5("big5", R.string.AldeRoValue_CharacterCode_TraditionalChinese),
    ShiftJis("shift_jis", R.string.AldeRoValue_CharacterCode_Japanese);

    object Serializer : GeneratedSerializer<CharacterCode> {
        override val descriptor: SerialDescriptor = EnumDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterCode",
            6
        )
            .apply {
                addElement("default", false)
                addElement("none", false)
                addElement("gb2312", false)
                addElement("gb18030", false)
                addElement("big5", false)
                addElement("shift_jis", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            IntSerializer
        )

        /**
         * Indexes values() with the descriptor index, so "shift_jis" decodes to index 5, which is
         * ShiftJis. An index outside 0..5 would make the array access throw.
         */
        override fun deserialize(decoder: Decoder): CharacterCode =
            CharacterCode.values()[
                decoder.decodeEnum(descriptor),
            ]

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CharacterCode) {
            encoder.encodeEnum(descriptor, value.ordinal)
        }
    }
}
