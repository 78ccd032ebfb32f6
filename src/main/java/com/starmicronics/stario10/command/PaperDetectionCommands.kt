package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class PaperDetectionCommands {
    internal class EnablePaperEmptyDetectionCommand {
        companion object {
            /**
             * ESC RS 'E' 0 clears the ETB counter, so the status reports 0 once the printer has
             * taken every command before it.
             */
            fun create(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.RS.value, 0x45.toByte(), 0x00.toByte())
            }

            /**
             * The counter is cleared and then ETB is sent: it adds one to the counter when
             * everything before it has been printed, so the status reports 1 then.
             */
            fun createForPrintCompletion(): List<Byte> {
                return create() + listOf(ControlChar.ETB.value)
            }
        }
    }
}
