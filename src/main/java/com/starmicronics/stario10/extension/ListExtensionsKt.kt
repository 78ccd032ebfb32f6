/*
 * Removes indices from until to in place through a subList view; [a, b, c, d] with 1, 3 leaves [a,
 * d].
 */
package com.starmicronics.stario10.extension

fun <T> MutableList<T>.removeRange(from: Int, to: Int) {
    subList(from, to).clear()
}
