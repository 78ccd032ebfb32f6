/*
 * Supplies the element-level half of encoding: each encodeXxxElement call is checked by
 * shouldEncodeElementDefault and then routed to the matching single-value method. As a result,
 * subclasses implement only the primitive writes, encodeSerializableValue and the filter. The
 * class is its own CompositeEncoder, inline values return this same instance, and collections go
 * through beginStructure. An element rejected by the filter produces no output at all.
 */
package encoding

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.SerializationStrategy

/**
 * Base implementation of [Encoder] that also acts as its own [CompositeEncoder].
 * Each `encodeXxxElement` call is forwarded to the matching single-value method
 * when [shouldEncodeElementDefault] allows the element to be written.
 */
public abstract class AbstractEncoder : Encoder, CompositeEncoder {
    /**
     * Writes nothing, so a non-null value passed to encodeNullableSerializableValue is emitted as
     * just the value itself.
     */
    override fun encodeNotNullMark() {}

    abstract override fun encodeInt(value: Int)

    abstract override fun encodeLong(value: Long)

    abstract override fun encodeByte(value: Byte)

    abstract override fun encodeShort(value: Short)

    abstract override fun encodeDouble(value: Double)

    abstract override fun encodeFloat(value: Float)

    abstract override fun encodeBoolean(value: Boolean)

    abstract override fun encodeChar(value: Char)

    abstract override fun encodeString(value: String)

    /**
     * Inline values are written by this same encoder, so the wrapped value passes through the
     * primitive methods below.
     */
    override fun encodeInline(inlineDescriptor: SerialDescriptor): Encoder = this

    abstract override fun <T> encodeSerializableValue(
        serializer: SerializationStrategy<T>,
        value: T
    )

    /**
     * The collection size is ignored, so a collection is encoded exactly like any other structure.
     */
    override fun beginCollection(
        descriptor: SerialDescriptor,
        collectionSize: Int
    ): CompositeEncoder = beginStructure(descriptor)

    /**
     * Decides whether the element at [index] of [descriptor] is written.
     */
    public abstract fun shouldEncodeElementDefault(descriptor: SerialDescriptor, index: Int): Boolean

    /**
     * The element methods are final so that every primitive element passes the filter; when it
     * returns false, the value is dropped without any placeholder.
     */
    final override fun encodeByteElement(descriptor: SerialDescriptor, index: Int, value: Byte) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeByte(value)
    }

    final override fun encodeCharElement(descriptor: SerialDescriptor, index: Int, value: Char) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeChar(value)
    }

    final override fun encodeStringElement(descriptor: SerialDescriptor, index: Int, value: String) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeString(value)
    }

    final override fun encodeIntElement(descriptor: SerialDescriptor, index: Int, value: Int) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeInt(value)
    }

    final override fun encodeLongElement(descriptor: SerialDescriptor, index: Int, value: Long) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeLong(value)
    }

    final override fun encodeFloatElement(descriptor: SerialDescriptor, index: Int, value: Float) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeFloat(value)
    }

    final override fun encodeDoubleElement(descriptor: SerialDescriptor, index: Int, value: Double) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeDouble(value)
    }

    final override fun encodeShortElement(descriptor: SerialDescriptor, index: Int, value: Short) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeShort(value)
    }

    final override fun encodeBooleanElement(descriptor: SerialDescriptor, index: Int, value: Boolean) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeBoolean(value)
    }

    override fun <T> encodeSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T
    ) {
        if (shouldEncodeElementDefault(descriptor, index)) encodeSerializableValue(serializer, value)
    }

    override fun <T : Any> encodeNullableSerializableElement(
        descriptor: SerialDescriptor,
        index: Int,
        serializer: SerializationStrategy<T>,
        value: T?
    ) {
        // This goes through Encoder's default, which writes a null mark or a not-null mark
        // followed by the value, unless the serializer's descriptor is itself nullable.
        if (shouldEncodeElementDefault(descriptor, index)) encodeNullableSerializableValue(serializer, value)
    }
}
