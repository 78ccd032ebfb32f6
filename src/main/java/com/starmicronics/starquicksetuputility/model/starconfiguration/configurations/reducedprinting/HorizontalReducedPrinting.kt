/*
 * Lists the horizontal reduced-printing choices default, disabled and 67%. Each carries an id
 * string and a string resource for its display name through StarConfigurationOption. The
 * serializer encodes a value as the enum element at its ordinal. It decodes by indexing values()
 * with the element index that decodeEnum returns, so the constant order and the serial-name order
 * in the descriptor must match.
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

@Serializable(with = HorizontalReducedPrinting.HorizontalReducedPrintingSerializer::class)
enum class HorizontalReducedPrinting(
    override val id: String,
    @StringRes
    override var displayName: Int
): StarConfigurationOption {
    @SerialName("default")
    Default(
        "default",
        R.string.AldeRoValue_Default
    ),

    @SerialName("disabled")
    Disabled(
        "disabled",
        R.string.AldeRoValue_HorizontalReducedPrinting_Disabled
    ),

    /**
     * The serial name and id are both the literal 67%, so encoded data holds that text, not the
     * constant name Enabled.
     */
    @SerialName("67%")
    Enabled(
        "67%",
        R.string.AldeRoValue_HorizontalReducedPrinting_Enabled67
    ),
    ;

    object HorizontalReducedPrintingSerializer: KSerializer<HorizontalReducedPrinting> {
        // Enum descriptor with one object element per serial name, in ordinal order
        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = buildSerialDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.HorizontalReducedPrinting",
            SerialKind.ENUM
        ) {
            // Example: decoding 67% gives element index 2, and values()[2] is Enabled. Encoding
            // Enabled writes ordinal 2, which this list names 67%.
            kotlin.arrayOf(
                "default",
                "disabled",
                "67%"
            ).forEach { element(it, buildSerialDescriptor("$serialName.$it", StructureKind.OBJECT)) }
        }

        override fun deserialize(decoder: Decoder) = HorizontalReducedPrinting.values()[decoder.decodeEnum(descriptor)]

        override fun serialize(encoder: Encoder, value: HorizontalReducedPrinting) = encoder.encodeEnum(descriptor, value.ordinal)
    }
}
