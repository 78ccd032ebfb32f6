package com.starmicronics.stario10.extension

/**
 * Reads the byte as unsigned, so 0xFF gives 255 rather than -1.
 */
fun Byte.toUnsignedInt(): Int {
    return this.toInt() and 0xff
}

/**
 * Counter value of a single byte, 0 to 255.
 */
fun Byte.toIntValue(): Int {
    return this.toUnsignedInt()
}
