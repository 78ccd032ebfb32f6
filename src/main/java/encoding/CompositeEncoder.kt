package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.SerializationStrategy

/**
 * This interface represents the part of an [Encoder] that is responsible for encoding the contents of a complex structure.
 *
 * Instances of this interface are provided by a call to [Encoder.beginStructure] or [Encoder.beginCollection].
 * The encoder must call [endStructure] when it finished encoding the structure.
 *
 * @see CompositeDecoder
 * @see Decoder
 */
public interface CompositeEncoder {
    /**
     * Closes the structure opened by beginStructure or beginCollection; pass the same descriptor.
     */
    public fun endStructure(descriptor: SerialDescriptor)

    /**
     * The index must refer to an element of the given descriptor.
     */
    public fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean)
    public fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte)
    public fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short)
    public fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int)
    public fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long)
    public fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float)
    public fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double)
    public fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char)
    public fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String)

    /**
     * Encodes a nullable element with the given [serializer].
     */
    public fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    )

    /**
     * Encodes an element with the given [serializer].
     *
     * @see [CompositeDecoder.decodeSerializableElement]
     */
    public fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    )

    /**
     * Has no default body, so every implementation must decide which elements are written.
     */
    fun shouldEncodeElement(descriptor: SerialDescriptor, index: Int): Boolean
}
