package com.starmicronics.stario10.command

import com.starmicronics.stario10.util.ControlChar

internal class BufferCommands {
    internal class ClearCommandBufferCommand {
        companion object {
            /**
             * ESC ACK CAN clears the receive buffer at once, ahead of any data still queued.
             */
            fun create(): List<Byte> {
                return listOf(ControlChar.ESC.value, ControlChar.ACK.value, ControlChar.CAN.value)
            }
        }
    }
}
