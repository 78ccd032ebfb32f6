/*
 * Writable extras seeded by copying another instance's entries into this object's own map.
 */
package core.extras

class MutableExtras(
    initialExtras: Extras = Extras.EmptyExtras
) : Extras() {

    init {
        entries.putAll(initialExtras.entries)
    }

    /**
     * Returns null both for a missing key and for a stored null.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T> get(key: Key<T>): T? = entries[key] as T?

    operator fun <T> set(key: Key<T>, value: T?) {
        entries[key] = value
    }
}
