package ixdarix

import kotlin.reflect.KClass
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationStrategy

/**
 * Collector of serializer hierarchies.
 */
interface SerializersModuleCollector {

    /**
     * Adds concrete class and its serializer to the collector.
     */
    fun <T : Any> contextual(kClass: KClass<T> /* = kotlin.reflect.KClass<T> */,
                             serializer: KSerializer<T> /* = kotlinx.serialization.KSerializer<T> */): kotlin.Unit =
            contextualProvider(kClass) { serializer }

    /**
     * Adds contextual class and its provider to the collector.
     */
    fun <T : Any> contextualProvider(forClass: KClass<T>,
                             provider: (List<KSerializer<*>>) -> KSerializer<*>): kotlin.Unit

    /**
     * Adds base and actual polymorphic classes with actual class's serializer to the collector.
     */
    fun <Base : Any, Sub : Base> polymorphic(baseClass: KClass<Base> /* = kotlin.reflect.KClass<Base> */,
                                             actualClass: KClass<Sub> /* = kotlin.reflect.KClass<Sub> */,
                                             actualSerializer: KSerializer<Sub> /* = kotlinx.serialization.KSerializer<Sub> */): kotlin.Unit

    /**
     * Adds default serializer provider associated with a [baseClass] to the collector.
     */
    fun <Base : Any> polymorphicDefaultSerializer(baseClass: KClass<Base> /* = kotlin.reflect.KClass<Base> */,
                                                  defaultSerializerProvider: ((Base) -> SerializationStrategy<Base>?)?): kotlin.Unit

    /**
     * Adds default deserializer provider associated with a [baseClass] to the collector.
     */
    fun <Base: Any> polymorphicDefaultDeserializer(baseClass: KClass<Base>,
                                                   defaultDeserializerProvider: ((String) -> DeserializationStrategy<Base>?)?): kotlin.Unit
}
