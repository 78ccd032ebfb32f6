package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class EtbCommands {
    internal class CommandPrefix {
        companion object {
            /**
             * ESC GS ETX 0 0 0; the counter reply repeats this form, with 0 or 1 as its fourth
             * byte, then carries the counter and a NUL.
             */
            fun bytes(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x00.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }
}
