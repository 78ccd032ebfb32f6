/*
 * Returns one of three fixed four-byte sequences, built fresh on each call. primary and tertiary
 * share the ESC GS 0x42 lead and differ only in the last byte, 0x33 versus 0x32, while secondary
 * is ESC RS 0x42 0x31.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class PrintModeCommands {
    internal class FlagCommandPrefix {
        companion object {
            fun primary(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x42.toByte(),
                    0x33.toByte()
                )
            }

            fun secondary(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.RS.value,
                    0x42.toByte(),
                    0x31.toByte()
                )
            }

            fun tertiary(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.GS.value,
                    0x42.toByte(),
                    0x32.toByte()
                )
            }
        }
    }
}
