package ixdarix

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * Looks up contextual and polymorphic serializers.
 */
sealed class SerializersModule {

    /**
     * Exports this module's serializers and providers to the given [collector].
     */
    abstract fun dumpTo(collector: SerializersModuleCollector)

    /**
     * Returns contextual serializer associated with a given [kClass].
     * [typeArgumentsSerializers] are generic type arguments serializers
     * that are used as parameters to construct contextual serializer.
     * Returns `null` if contextual serializer with a given parameters is not found.
     */
    abstract fun <T : Any> getContextual(kClass: KClass<T>, typeArgumentsSerializers: List<KSerializer<*>> = emptyList()): KSerializer<T>?

    /**
     * Returns polymorphic serializer associated with a given base [baseClass] and [value] to serialize,
     * or `null` if such serializer is not found in a given module.
     */
    abstract fun <T : Any> getPolymorphic(baseClass: KClass<in T>, value: T): SerializationStrategy<T>?

    /**
     * Returns polymorphic deserializer associated with a given base [baseClass] and particular [serializedClassName],
     * or `null` if such deserializer is not found in a given module.
     */
    abstract fun <T : Any> getPolymorphic(baseClass: KClass<in T>, serializedClassName: String): DeserializationStrategy<out T>?
}
