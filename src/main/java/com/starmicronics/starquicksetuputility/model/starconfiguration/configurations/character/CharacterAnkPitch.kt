/*
 * Defines three pitch options, each with an id string and a label resource, plus a serializer that
 * writes a value as its ordinal against an enum descriptor whose serial names repeat the ids in
 * the same order. Serialize and deserialize meet only through that index, so the constants and the
 * addElement calls must keep the same order and count.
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

@Serializable(with = CharacterAnkPitch.Serializer::class)
enum class CharacterAnkPitch(
    override val id: String,
    @StringRes override var displayName: Int
) : StarConfigurationOption {
    Default("default", R.string.AldeRoValue_Default),
    Standard("standard", R.string.AldeRoValue_AnkCharacterPitch_Standard),
    Wide("wide", R.string.AldeRoValue_AnkCharacterPitch_Wide);

    object Serializer : GeneratedSerializer<CharacterAnkPitch> {
        override val descriptor: SerialDescriptor = EnumDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.character.CharacterAnkPitch",
            3
        )
            .apply {
                addElement("default", false)
                addElement("standard", false)
                addElement("wide", false)
            }

        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
            StringSerializer,
            IntSerializer
        )

        /**
         * The index from decodeEnum is used directly as the ordinal, so "standard" decodes to
         * index 1 and therefore to Standard.
         */
        override fun deserialize(decoder: Decoder): CharacterAnkPitch =
            CharacterAnkPitch.values()[
                decoder.decodeEnum(descriptor),
            ]

        override fun serialize(encoder: kotlinx.serialization.encoding.Encoder, value: CharacterAnkPitch) {
            encoder.encodeEnum(descriptor, value.ordinal)
        }
    }
}
