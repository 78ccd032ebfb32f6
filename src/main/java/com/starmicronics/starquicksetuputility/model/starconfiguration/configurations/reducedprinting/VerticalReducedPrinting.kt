/*
 * Lists the vertical reduced-printing choices default, disabled, 75% and 50%. Each carries an id
 * string and a string resource for its display name through StarConfigurationOption. The
 * serializer encodes a value as the enum element at its ordinal. It decodes by using the index
 * returned by decodeEnum as a position in values(), so the constants and the serial names listed
 * in the descriptor must keep the same order.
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

@Serializable(with = VerticalReducedPrinting.VerticalReducedPrintingSerializer::class)
enum class VerticalReducedPrinting(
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
     * Disabled shows the same string resource that HorizontalReducedPrinting uses for its own
     * Disabled choice.
     */
    @SerialName("disabled")
    Disabled(
        "disabled",
        R.string.AldeRoValue_HorizontalReducedPrinting_Disabled
    ),

    /**
     * The encoded text is the literal 75%, not the constant name, and the id holds the same text.
     */
    @SerialName("75%")
    Enabled75(
        "75%",
        R.string.AldeRoValue_VerticalReducedPrinting_Enabled75
    ),

    @SerialName("50%")
    Enabled50(
        "50%",
        R.string.AldeRoValue_VerticalReducedPrinting_Enabled50
    ),
    ;

    object VerticalReducedPrintingSerializer: KSerializer<VerticalReducedPrinting> {
        // Enum descriptor with one object element per serial name, in ordinal order
        @OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)
        override val descriptor: SerialDescriptor = buildSerialDescriptor(
            "com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting.VerticalReducedPrinting",
            SerialKind.ENUM
        ) {
            // Example: decoding 50% gives element index 3, and values()[3] is Enabled50. Encoding
            // Enabled75 writes ordinal 2, which this list names 75%.
            kotlin.arrayOf(
                "default",
                "disabled",
                "75%",
                "50%"
            ).forEach { element(it, buildSerialDescriptor("$serialName.$it", StructureKind.OBJECT)) }
        }

        override fun deserialize(decoder: Decoder) = VerticalReducedPrinting.values()[decoder.decodeEnum(descriptor)]

        override fun serialize(encoder: Encoder, value: VerticalReducedPrinting) = encoder.encodeEnum(descriptor, value.ordinal)
    }
}
