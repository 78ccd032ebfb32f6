package ixdarix

/**
 * A module with no recorded serializers.
 */
val EmptySerializersModule: SerializersModule = SerializersModuleImpl(emptyMap(), emptyMap(), emptyMap(), emptyMap(), emptyMap())
