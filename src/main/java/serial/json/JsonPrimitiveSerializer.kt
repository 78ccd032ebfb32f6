/*
 * Serializes JsonPrimitive through the Json decoder and encoder. Decoding reads a whole element
 * and accepts it only if it is a primitive, throwing JsonDecodingException otherwise. Encoding
 * sends JsonNull to JsonNullSerializer and casts every other primitive to JsonLiteral for
 * JsonLiteralSerializer.
 */
package serial.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildSerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

public object JsonPrimitiveSerializer : KSerializer<JsonPrimitive> {
    /**
     * Declared as a STRING primitive kind under the kotlinx JsonPrimitive serial name.
     */
    override val descriptor: SerialDescriptor = buildSerialDescriptor(
        "kotlinx.serialization.json.JsonPrimitive",
        PrimitiveKind.STRING
    )

    override fun deserialize(decoder: Decoder): JsonPrimitive {
        val json = decoder.asJsonDecoder().decodeJsonElement()
        if (json !is JsonPrimitive) {
            throw JsonDecodingException(-1, "Unexpected JSON element, expected JsonPrimitive, had ${json::class}", json.toString())
        }
        return json
    }

    override fun serialize(encoder: Encoder, value: JsonPrimitive) {
        verifyJsonEncoder(encoder)
        when (value) {
            is JsonNull -> encoder.encodeSerializableValue(JsonNullSerializer, JsonNull)
            else -> encoder.encodeSerializableValue(JsonLiteralSerializer, value as JsonLiteral)
        }
    }
}
