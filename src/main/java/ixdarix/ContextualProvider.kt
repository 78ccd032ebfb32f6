package ixdarix

import kotlinx.serialization.KSerializer

/**
 * Provides the serializer for a contextual lookup.
 */
sealed class ContextualProvider {

    /**
     * Provider that returns the given [serializer] whatever the type arguments are.
     *
     * @param serializer serializer for the corresponding class and type arguments.
     */
    internal class Argument(val serializer: KSerializer<*>) : ContextualProvider() {
        /**
         * Type argument serializers are ignored, so every parameterization of the class gets this
         * same serializer.
         */
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*> = serializer

        /**
         * Equality rests on the wrapped serializer. FactoryProvider does not override equals, so
         * its instances compare by identity.
         */
        override fun equals(other: Any?): Boolean = other is Argument && other.serializer == serializer

        override fun hashCode(): Int = serializer.hashCode()
    }

    /**
     * Provider that builds the serializer with [factory] from the type arguments' serializers.
     *
     * @param factory serializer factory which builds serializer depending on provided type parameters.
     */
    internal class FactoryProvider(val factory: (List<KSerializer<*>>) -> KSerializer<*>) : ContextualProvider() {
        override fun resolve(typeArgumentsSerializers: List<KSerializer<*>>) =
                factory.invoke(typeArgumentsSerializers)
    }

    /**
     * Resolves contextual serializer with the actual type parameters
     *
     * @param typeArgumentsSerializers serializers for the found applied class type parameters.
     */
    abstract fun resolve(typeArgumentsSerializers: List<KSerializer<*>>): KSerializer<*>
}
