package com.starmicronics.stario10.command

internal class SpoolJobCommand {
    companion object Factory {
        /**
         * Asks for the status of at most maxCount spooled jobs (selector 0x32, clamped to 2000).
         */
        fun createStatusRequest(maxCount: Int): List<Byte> {
            return SpoolCommands.SpoolCommand.pages(maxCount)
        }
    }
}
