/*
 * Encodes and decodes a pair of optional selections, ethernet at index 0 and usb_b_c at index 1,
 * in the same way Asb handles its four. NsbSerializer declares both elements optional, so either
 * key may be absent and its property stays null. deserialize fills two locals, either sequentially
 * or by reported index, then builds Nsb from them. serialize writes only non-null values unless
 * the format asks for defaults.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package printerstatus

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@Serializable(with = Nsb.NsbSerializer::class)
data class Nsb(
    @SerialName("ethernet")
    var ethernet: SimpleSelection? = null,
    @SerialName("usb_b_c")
    var usbBC: SimpleSelection? = null
) {
    @OptIn(InternalSerializationApi::class)
    object NsbSerializer : GeneratedSerializer<Nsb> {
        /**
         * The count 2 must equal the number of addElement calls, and the order of those calls
         * defines the indexes used by every method below.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerstatus.Nsb", this, 2).also {
            it.addElement("ethernet", true)
            it.addElement("usb_b_c", true)
        }
    
        /**
         * Order matches the descriptor indexes, and both entries are nullable because both
         * properties accept null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(SimpleSelection.serializer().nullable, SimpleSelection.serializer().nullable)
    
        override fun deserialize(decoder: Decoder): Nsb {
            val dec = decoder.beginStructure(descriptor)
            var local0: SimpleSelection? = null
            var local1: SimpleSelection? = null
            // In sequential mode both elements are read in index order without index lookups.
            if (dec.decodeSequentially()) {
                local0 = dec.decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), null)
                local1 = dec.decodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), null)
            }
            else {
                // For input containing only usb_b_c, decodeElementIndex returns 1 then -1, so the
                // result is Nsb(null, selection).
                loop@ while (true) {
                    when(val idx = dec.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        0 -> local0 = dec.decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), local0)
                        1 -> local1 = dec.decodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), local1)
                        else -> throw UnknownFieldException(idx)
                    }
                }
            }
            dec.endStructure(descriptor)
            // local0 is ethernet and local1 is usbBC, matching the constructor's parameter order.
            return Nsb(local0, local1)
        }
    
        override fun serialize(encoder: Encoder, value: Nsb) {
            val enc = encoder.beginStructure(descriptor)
            // Null elements are skipped unless the format asks for defaults to be written.
            if (enc.shouldEncodeElementDefault(descriptor, 0) || value.ethernet != null) {
                enc.encodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), value.ethernet)
            }
            if (enc.shouldEncodeElementDefault(descriptor, 1) || value.usbBC != null) {
                enc.encodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), value.usbBC)
            }
            enc.endStructure(descriptor)
        }
    }
}
