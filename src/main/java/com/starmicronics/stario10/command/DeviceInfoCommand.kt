package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class DeviceInfoCommand {
    companion object Factory {
        /**
         * ESC GS ')' 'I' with a length of 1 and the 0x31 selector; the reply carries the same
         * seven bytes, then the address entries, then LF NUL.
         */
        fun createRequest(): List<Byte> {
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
