package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class InformationCommands {
    internal class Version {
        companion object {
            /**
             * ESC '#' '*' LF NUL; the reply is ESC '#' '*' ',' then the version string and LF NUL.
             */
            fun bytes(): List<Byte> {
                return listOf(ControlChar.ESC.value, 0x23.toByte(), 0x2a.toByte(), ControlChar.LF.value, ControlChar.NULL.value)
            }
        }
    }
}
