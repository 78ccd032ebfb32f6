package encoding

import descriptors.SerialDescriptor
import serialization.DeserializationStrategy

/**
 * This interface represents a main decoding primitive.
 *
 * Decoder provides individual primitive values,
 * but delegates every structure to a [CompositeDecoder] obtained from [beginStructure].
 *
 * @see CompositeDecoder
 */
public interface Decoder {
    /**
     * The return type allows only null; this reads the null marker that Encoder.encodeNull writes.
     */
    public fun decodeNull(): Nothing?

    public fun decodeBoolean(): Boolean
    public fun decodeByte(): Byte
    public fun decodeShort(): Short
    public fun decodeInt(): Int
    public fun decodeLong(): Long
    public fun decodeFloat(): Float
    public fun decodeDouble(): Double
    public fun decodeChar(): Char
    public fun decodeString(): String

    /**
     * Decodes a value of type [T] by the given [deserializer].
     */
    public fun <T> decodeSerializableValue(deserializer: DeserializationStrategy<T>): T {
        // The deserializer drives the reading and calls back into this decoder for each primitive
        // or structure.
        return deserializer.deserialize(this)
    }

    /**
     * Begins decoding a composite structure described by [descriptor].
     */
    public fun beginStructure(descriptor: SerialDescriptor): CompositeDecoder

    /**
     * The returned decoder reads the inline class's underlying value.
     */
    public fun decodeInline(inlineDescriptor: SerialDescriptor): Decoder

    /**
     * Returns the ordinal of the decoded enum value described by [enumDescriptor].
     */
    public fun decodeEnum(enumDescriptor: SerialDescriptor): Int

    /**
     * Counterpart of encodeNotNullMark and encodeNull: it tells the caller whether a value follows
     * or decodeNull should be called instead.
     */
    public fun decodeNotNullMark(): Boolean
}
