package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class FlagStatusCommand {
    companion object Generator {
        /**
         * ESC RS 'B' 'A'; the reply repeats these four bytes and adds one flag byte.
         */
        fun generate(): List<Byte> {
            return listOf(ControlChar.ESC.value, ControlChar.RS.value, 0x42.toByte(), 0x41.toByte())
        }
    }
}
