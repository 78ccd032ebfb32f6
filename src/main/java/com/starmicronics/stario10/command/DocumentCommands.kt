package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class DocumentCommands {
    internal class BeginDocumentCommand {
        companion object {
            /**
             * ESC GS ETX 3 0 0 starts a document and ESC GS ETX 4 0 0 ends it; they differ only in
             * the fourth byte.
             */
            fun create(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x03.toByte(), 0x00.toByte(), 0x00.toByte())
            }

            fun createEnd(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.GS.value, ControlChar.ETX.value, 0x04.toByte(), 0x00.toByte(), 0x00.toByte())
            }
        }
    }
}
