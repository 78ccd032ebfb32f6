/*
 * Returns the fixed four-byte sequence ESC 0x2a 0x72 0x42 as a new read-only list on each call.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class LogoPickFragment {
    internal class LogoPickCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(ControlChar.ESC.value, 0x2a.toByte(), 0x72.toByte(), 0x42.toByte())
            }
        }
    }
}
