/*
 * Combines the optional Asb and Nsb structures as elements asb and nsb of one value, handing each
 * nested object to AsbSerializer or NsbSerializer. Decoding collects both parts by index and
 * constructs PrinterStatus after endStructure. Encoding writes a part only when it is non-null or
 * the format writes defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package printerstatus

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

/**
 * These properties are val, unlike those of Asb and Nsb, so a decoded PrinterStatus keeps its
 * parts, though their own fields can still change.
 */
@Serializable(with = PrinterStatus.PrinterStatusSerializer::class)
data class PrinterStatus(
    val asb: Asb? = null,
    val nsb: Nsb? = null
) {
    @OptIn(InternalSerializationApi::class)
    object PrinterStatusSerializer : GeneratedSerializer<PrinterStatus> {
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerstatus.PrinterStatus", this, 2).also {
            it.addElement("asb", true)
            it.addElement("nsb", true)
        }

        /**
         * The nested serializer objects are referenced directly, and nullable lets each part be
         * absent or null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Asb.AsbSerializer.nullable, Nsb.NsbSerializer.nullable)

        override fun deserialize(decoder: Decoder): PrinterStatus {
            val dec = decoder.beginStructure(descriptor)
            var local0: Asb? = null
            var local1: Nsb? = null

            if (dec.decodeSequentially()) {
                local0 = dec.decodeNullableSerializableElement(descriptor, 0, Asb.AsbSerializer, null)
                local1 = dec.decodeNullableSerializableElement(descriptor, 1, Nsb.NsbSerializer, null)
            }
            else {
                loop@ while (true) {
                    when(val idx = dec.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        // Passing local0 gives the decoder the earlier Asb when the asb key
                        // appears more than once.
                        0 -> local0 = dec.decodeNullableSerializableElement(descriptor, 0, Asb.AsbSerializer, local0)
                        1 -> local1 = dec.decodeNullableSerializableElement(descriptor, 1, Nsb.NsbSerializer, local1)
                        else -> throw UnknownFieldException(idx)
                    }
                }
            }

            // Each nested serializer already closed its own structure, so this ends only the outer
            // one.
            dec.endStructure(descriptor)

            return PrinterStatus(local0, local1)
        }

        override fun serialize(encoder: Encoder, value: PrinterStatus) {
            val enc = encoder.beginStructure(descriptor)
            // Null elements are skipped unless the format asks for defaults to be written.
            if (enc.shouldEncodeElementDefault(descriptor, 0) || value.asb != null) {
                // With defaults off, PrinterStatus(asb = Asb()) still writes asb, as an empty
                // nested structure, because the Asb object is non-null even though all its
                // properties are null.
                enc.encodeNullableSerializableElement(descriptor, 0, Asb.AsbSerializer, value.asb)
            }
            if (enc.shouldEncodeElementDefault(descriptor, 1) || value.nsb != null) {
                enc.encodeNullableSerializableElement(descriptor, 1, Nsb.NsbSerializer, value.nsb)
            }
            enc.endStructure(descriptor)
        }
    }
}
