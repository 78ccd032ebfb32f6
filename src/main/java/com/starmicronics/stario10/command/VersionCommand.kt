package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class VersionCommand {
    companion object Factory {
        /**
         * ESC '#' '*' LF NUL asks for the firmware version string, which ends in LF NUL.
         */
        fun createVersionRequest(): List<Byte> {
            return listOf(ControlChar.ESC.value, 0x23.toByte(), 0x2a.toByte(), ControlChar.LF.value, ControlChar.NULL.value)
        }
    }
}
