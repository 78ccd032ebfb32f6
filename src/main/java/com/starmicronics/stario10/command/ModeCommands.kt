/*
 * Provides two fixed sequences: a five-byte one that ends in LF and NULL, and the bare two-byte
 * ESC GS lead with nothing after it.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class ModeCommands {
    internal class ModeCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(ControlChar.ESC.value, 0x23.toByte(), 0x2a.toByte(), ControlChar.LF.value, ControlChar.NULL.value)
            }
        }
    }

    internal class ModeGsCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value)
            }
        }
    }
}
