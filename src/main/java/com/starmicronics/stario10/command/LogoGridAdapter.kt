/*
 * Supplies fixed byte sequences. LogoGridCommand gives the four bytes ESC RS 0x45 0x00 from
 * command and a single ETB byte from end. CommandPrefix gives three six-byte ESC GS ETX sequences.
 */
package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class LogoGridAdapter {
    internal class LogoGridCommand {
        companion object {
            fun command(): List<Byte> {
                return listOf(
                    ControlChar.ESC.value,
                    ControlChar.RS.value,
                    0x45.toByte(),
                    0x00.toByte()
                )
            }

            fun end(): List<Byte> {
                return listOf(
                    ControlChar.ETB.value
                )
            }
        }
    }

    internal class CommandPrefix {
        companion object {
            fun primary(): List<Byte> {
                // primary, secondary and tertiary differ only in the fourth byte (0x02, 0x01 and
                // 0x00), and all three end in two zero bytes.
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x02.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun secondary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x01.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun tertiary(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x00.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }
}
