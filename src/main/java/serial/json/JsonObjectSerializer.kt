package serial.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Class that is responsible for serialization of [JsonObject].
 * To be serialized, it must be encoded by the [Json] encoder format. Otherwise, this serializer
 * cannot be used.
 */
public object JsonObjectSerializer : KSerializer<JsonObject> {
    /**
     * Borrows every property of the String-to-JsonElement map descriptor and replaces only its
     * serial name.
     */
    private object JsonObjectDescriptor : SerialDescriptor by MapSerializer(String.serializer(), JsonElementSerializer).descriptor {
        override val serialName: String = "kotlinx.serialization.json.JsonObject"
    }
    override val descriptor: SerialDescriptor = JsonObjectDescriptor

    override fun deserialize(decoder: Decoder): JsonObject {
        // Non-Json decoders are rejected before any entry is read; serialize checks encoders the
        // same way.
        verifyJsonDecoder(decoder)
        return JsonObject(MapSerializer(String.serializer(), JsonElementSerializer).deserialize(decoder))
    }

    override fun serialize(encoder: Encoder, value: JsonObject) {
        verifyJsonEncoder(encoder)
        MapSerializer(String.serializer(), JsonElementSerializer).serialize(encoder, value)
    }
}
