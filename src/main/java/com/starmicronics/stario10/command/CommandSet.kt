/*
 * Supplies the fixed four-byte sequence ESC RS 0x42 0x41 as a new read-only list on every call to
 * CommandSetPrefix.command.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class CommandSet {
    internal class CommandSetPrefix {
        companion object {
            fun command(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.RS.value,
                    0x42.toByte(),
                    0x41.toByte()
                )
            }
        }
    }
}
