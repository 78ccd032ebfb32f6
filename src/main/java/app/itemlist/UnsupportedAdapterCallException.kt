package app.itemlist

/**
 * Thrown by adapters that keep extra per-row data when a caller uses a single-list mutator
 * instead of the one that updates both lists. The message names the method to call.
 */
class UnsupportedAdapterCallException(message: String) : UnsupportedOperationException(message)
