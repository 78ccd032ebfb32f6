package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.DeserializationStrategy
import ixdarix.SerializersModule

/**
 * This interface represents the part of a [Decoder] that is responsible for decoding the contents of a complex structure.
 *
 * Instances of this interface are provided by a call to [Decoder.beginStructure].
 * The decoder must call [endStructure] when it finished decoding the structure.
 *
 * @see Decoder
 */
public interface CompositeDecoder {
    /**
     * Returns the [SerializersModule] of this decoder.
     */
    public val serializersModule: SerializersModule

    /**
     * Called once after the last element is read, with the same descriptor that was passed to
     * beginStructure.
     */
    public fun endStructure(descriptor: SerialDescriptor)

    /**
     * Each reader takes the index returned by decodeElementIndex, or the position itself when
     * decodeSequentially returns true.
     */
    public fun decodeBooleanElement(descriptor: SerialDescriptor, index: Int): Boolean
    public fun decodeByteElement(descriptor: SerialDescriptor, index: Int): Byte
    public fun decodeShortElement(descriptor: SerialDescriptor, index: Int): Short
    public fun decodeIntElement(descriptor: SerialDescriptor, index: Int): Int
    public fun decodeLongElement(descriptor: SerialDescriptor, index: Int): Long
    public fun decodeFloatElement(descriptor: SerialDescriptor, index: Int): Float
    public fun decodeDoubleElement(descriptor: SerialDescriptor, index: Int): Double
    public fun decodeCharElement(descriptor: SerialDescriptor, index: Int): Char
    public fun decodeStringElement(descriptor: SerialDescriptor, index: Int): String

    /**
     * Decodes the index of the next element to be decoded.
     */
    public fun decodeElementIndex(descriptor: SerialDescriptor): Int

    /**
     * Returns the size of the collection being decoded, or `-1` when it is not known.
     */
    public fun decodeCollectionSize(descriptor: SerialDescriptor): Int = -1

    /**
     * Decodes a nested value with the given [deserializer].
     */
    public fun <T> decodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T>,
        previousValue: T? = null
    ): T

    /**
     * Unlike decodeSerializableElement, previousValue has no default here, so callers must pass
     * it, even as null.
     */
    public fun <T : Any> decodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        deserializer: DeserializationStrategy<T?>,
        previousValue: T?
    ): T?

    /**
     * Checks whether the structure contents should be decoded strictly sequentially,
     * without [decodeElementIndex] calls.
     *
     * By default, returns `false`.
     */
    public fun decodeSequentially(): Boolean = false
}
