package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.SerializationStrategy
import ixdarix.SerializersModule

/**
 * Writes single values and opens a CompositeEncoder for each structure or collection.
 */
public interface Encoder {
    public val serializersModule: SerializersModule

    /**
     * Default no-op, so formats without explicit not-null markers need not override it.
     */
    public fun encodeNotNullMark() {}
    public fun encodeNull()
    public fun encodeBoolean(value: Boolean)
    public fun encodeByte(value: Byte)
    public fun encodeShort(value: Short)
    public fun encodeInt(value: Int)
    public fun encodeLong(value: Long)
    public fun encodeFloat(value: Float)
    public fun encodeDouble(value: Double)
    public fun encodeChar(value: Char)
    public fun encodeString(value: String)

    /**
     * Encodes the enum value at given [index] in [enumDescriptor].
     */
    public fun encodeEnum(enumDescriptor: SerialDescriptor, index: Int)

    /**
     * Every structure opened here must be closed with endStructure on the returned encoder.
     */
    public fun beginStructure(descriptor: SerialDescriptor): CompositeEncoder

    /**
     * Begin collection encoding.
     * By default, this begins a structure for [descriptor] and ignores [collectionSize].
     */
    public fun beginCollection(descriptor: SerialDescriptor, collectionSize: Int): CompositeEncoder =
        beginStructure(descriptor)

    public fun encodeInline(inlineDescriptor: SerialDescriptor): Encoder

    /**
     * Encodes a nullable value. A serializer with a nullable descriptor handles `null` itself;
     * otherwise a null mark is written for `null`, or a not-null mark followed by the value.
     */
    public fun <T : Any> encodeNullableSerializableValue(serializer: SerializationStrategy<T>, value: T?) {
        // A nullable descriptor means the serializer writes null itself, so no mark is written
        // here; the cast holds because that serializer accepts null.
        if (serializer.descriptor.isNullable) {
            @Suppress("UNCHECKED_CAST")
            encodeSerializableValue(serializer as SerializationStrategy<T?>, value)
            return
        }
        // Order matters: the mark must come before the value so that a decoder can check
        // decodeNotNullMark first.
        if (value == null) {
            encodeNull()
        } else {
            encodeNotNullMark()
            encodeSerializableValue(serializer, value)
        }
    }

    /**
     * Encodes the given value of type [T] by using the given [serializer].
     */
    public fun <T> encodeSerializableValue(serializer: SerializationStrategy<T>, value: T)
}
