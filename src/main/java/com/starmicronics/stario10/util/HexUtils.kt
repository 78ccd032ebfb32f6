/*
 * Renders bytes as uppercase hex, two digits per byte, with no separators.
 */
package com.starmicronics.stario10.util

/** @suppress */
class HexUtils {

    companion object {

        fun toHex(bytes: ByteArray): String = bytes.joinToString("") { "%02X".format(it) }

    }

}
