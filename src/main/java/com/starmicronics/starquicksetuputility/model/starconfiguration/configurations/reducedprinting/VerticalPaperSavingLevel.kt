/*
 * Lists the vertical paper-saving levels default, level1 and level2. Each carries an id string and
 * a string resource for its display name through StarConfigurationOption. The serializer writes a
 * value as the enum element at its ordinal. It reads back by indexing values() with the element
 * index from decodeEnum, so the constant order and the name order in the descriptor must stay
 * identical.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting

import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.SerialKind
import kotlinx.serialization.descriptors.StructureKind
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import app.aldero.items.StarConfigurationOption

@Serializable(with = VerticalPaperSavingLevel.VerticalPaperSavingLevelSerializer::class)
enum class VerticalPaperSavingLevel (
    override val id: String,

    @StringRes
    override var displayName: Int
): StarConfigurationOption {
    @SerialName("default")
    Default(
        "default",
        R.string.AldeRoValue_Default
    ),

    /**
     * The id and the serial name are the same string, so the value stored through id matches what
     * the serializer writes.
     */
    @SerialName("level1")
    Level1(
        "level1",
        R.string.AldeRoValue_VerticalPaperSavingLevel_1
    ),

    @SerialName("level2")
    Level2(
        "level2",
        R.string.AldeRoValue_VerticalPaperSavingLevel_2
    ),
    ;

    object VerticalPaperSavingLevelSerializer: KSerializer<VerticalPaperSavingLevel> {
        // Enum descriptor with one object element per serial name, in ordinal order
        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = buildSerialDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalPaperSavingLevel",
            SerialKind.ENUM
        ) {
            // Example: decoding level2 yields index 2, and values()[2] is Level2. If a constant
            // were added without a matching entry at the same position here, its ordinal would
            // have no element to encode as.
            kotlin.arrayOf(
                "default",
                "level1",
                "level2"
            ).forEach { element(it, buildSerialDescriptor("$serialName.$it", StructureKind.OBJECT)) }
        }

        override fun deserialize(decoder: Decoder) = VerticalPaperSavingLevel.values()[decoder.decodeEnum(descriptor)]

        override fun serialize(encoder: Encoder, value: VerticalPaperSavingLevel) = encoder.encodeEnum(descriptor, value.ordinal)
    }
}
