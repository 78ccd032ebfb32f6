/*
 * Maps four optional per-interface selections (ethernet, bluetooth, usb_a, usb_b_c) to and from
 * any kotlinx.serialization format without a derived serializer. AsbSerializer's descriptor fixes
 * these as element indexes 0 to 3. The constructor call, childSerializers, deserialize and
 * serialize all depend on that same order. Every element is declared optional, so a missing key
 * leaves its property null. On output, a null property is omitted unless the format writes
 * defaults.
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

/**
 * The annotation makes every serializer lookup for Asb use AsbSerializer, so adding or renaming a
 * property also requires editing the descriptor and both methods below.
 */
@Serializable(with = Asb.AsbSerializer::class)
data class Asb(
    @SerialName("ethernet")
    var ethernet: SimpleSelection? = null,
    @SerialName("bluetooth")
    var bluetooth: SimpleSelection? = null,
    @SerialName("usb_a")
    var usbA: SimpleSelection? = null,
    @SerialName("usb_b_c")
    var usbBC: SimpleSelection? = null
) {
    @OptIn(InternalSerializationApi::class)
    object AsbSerializer : GeneratedSerializer<Asb> {
        /**
         * The third argument is the element count and must equal the number of addElement calls.
         * Each true flag marks the element optional, so input without that key decodes without
         * error.
         */
        override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerstatus.Asb", this, 4).also {
            it.addElement("ethernet", true)
            it.addElement("bluetooth", true)
            it.addElement("usb_a", true)
            it.addElement("usb_b_c", true)
        }
    
        /**
         * Entries follow descriptor index order and are wrapped as nullable because every property
         * accepts null.
         */
        override fun childSerializers(): Array<KSerializer<*>> = arrayOf(SimpleSelection.serializer().nullable, SimpleSelection.serializer().nullable, SimpleSelection.serializer().nullable, SimpleSelection.serializer().nullable)
    
        override fun deserialize(decoder: Decoder): Asb {
            val dec = decoder.beginStructure(descriptor)
            var local0: SimpleSelection? = null
            var local1: SimpleSelection? = null
            var local2: SimpleSelection? = null
            var local3: SimpleSelection? = null
            // A sequential decoder promises all elements in index order, so the four are read
            // directly without asking for indexes.
            if (dec.decodeSequentially()) {
                local0 = dec.decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), null)
                local1 = dec.decodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), null)
                local2 = dec.decodeNullableSerializableElement(descriptor, 2, SimpleSelection.serializer(), null)
                local3 = dec.decodeNullableSerializableElement(descriptor, 3, SimpleSelection.serializer(), null)
            }
            else {
                // Otherwise the decoder reports indexes in input order until -1 marks the end. For
                // example, input holding only usb_a yields 2 then -1, giving Asb(null, null,
                // selection, null).
                loop@ while (true) {
                    when(val idx = dec.decodeElementIndex(descriptor)) {
                        -1 -> break@loop
                        // The current local is passed as the previous value, so a repeated key is
                        // decoded with what was read earlier available to the decoder.
                        0 -> local0 = dec.decodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), local0)
                        1 -> local1 = dec.decodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), local1)
                        2 -> local2 = dec.decodeNullableSerializableElement(descriptor, 2, SimpleSelection.serializer(), local2)
                        3 -> local3 = dec.decodeNullableSerializableElement(descriptor, 3, SimpleSelection.serializer(), local3)
                        else -> throw UnknownFieldException(idx)
                    }
                }
            }
            // endStructure must come after the last element so the decoder can close the structure
            // before the object is built.
            dec.endStructure(descriptor)
            // Argument order must match the indexes: local0 is ethernet, local1 bluetooth, local2
            // usbA, local3 usbBC.
            return Asb(local0, local1, local2, local3)
        }
    
        override fun serialize(encoder: Encoder, value: Asb) {
            val enc = encoder.beginStructure(descriptor)
            // Null elements are skipped unless the format asks for defaults to be written.
            if (enc.shouldEncodeElementDefault(descriptor, 0) || value.ethernet != null) {
                enc.encodeNullableSerializableElement(descriptor, 0, SimpleSelection.serializer(), value.ethernet)
            }
            if (enc.shouldEncodeElementDefault(descriptor, 1) || value.bluetooth != null) {
                enc.encodeNullableSerializableElement(descriptor, 1, SimpleSelection.serializer(), value.bluetooth)
            }
            if (enc.shouldEncodeElementDefault(descriptor, 2) || value.usbA != null) {
                enc.encodeNullableSerializableElement(descriptor, 2, SimpleSelection.serializer(), value.usbA)
            }
            if (enc.shouldEncodeElementDefault(descriptor, 3) || value.usbBC != null) {
                enc.encodeNullableSerializableElement(descriptor, 3, SimpleSelection.serializer(), value.usbBC)
            }
            enc.endStructure(descriptor)
        }
    }
}
