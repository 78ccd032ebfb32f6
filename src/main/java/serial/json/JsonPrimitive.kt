package serial.json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable

/**
 * Represents any JSON primitive, either literal or {@code null}.
 * @see [JsonLiteral]
 * @see [JsonNull]
 */
@Serializable(with = JsonPrimitiveSerializer::class)
public sealed class JsonPrimitive : JsonElement() {
    /**
     * Content of current element as a string.
     */
    public abstract val content: String

    /**
     * @suppress
     */
    override fun toString(): String = content

    public companion object {
        /**
         * Returns [JsonPrimitiveSerializer]
         */
        public fun serializer(): KSerializer<JsonPrimitive> = JsonPrimitiveSerializer
    }
}
