/*
 * Returns a fixed seven-byte sequence that begins ESC GS 0x29 0x49, the same ESC GS 0x29 lead used
 * by the area and spool builders, as a new list on each call.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class GraphicsCommands {
    internal class GraphicsCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x29.toByte(),
                    0x49.toByte(),
                    0x01.toByte(),
                    0x00.toByte(),
                    0x31.toByte()
                )
            }
        }
    }
}
