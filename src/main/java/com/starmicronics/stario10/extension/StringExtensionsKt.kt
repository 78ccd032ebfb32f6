/*
 * Returns a copy with every occurrence of the character whose code is the given byte removed.
 */
package com.starmicronics.stario10.extension

fun String.removeChar(char: Byte): String {
    return this.replace(char.toChar().toString(), "")
}
