package app.util

/**
 * Turns a when statement into an expression, so the compiler demands every branch.
 */
val <T> T.exhaustive: T
    get() = this
