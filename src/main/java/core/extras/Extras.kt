/*
 * Read-only, type-keyed bag of values; EmptyExtras answers null for every key.
 */
package core.extras

abstract class Extras {

    abstract operator fun <T> get(key: Key<T>): T?

    interface Key<T>

    object EmptyExtras : Extras() {

        override fun <T> get(key: Key<T>): T? = null
    }

    val entries = mutableMapOf<Key<*>, Any?>()
}
