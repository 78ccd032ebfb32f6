package com.starmicronics.stario10.command.spool

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.command.SpoolCommands
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo

internal class SpoolCommandBuilder {
    companion object {
        /**
         * The print data wrapped as a spool job (selector 0x30) with its settings and additional
         * information.
         */
        fun createJobCommand(
            data: List<Byte>,
            starSpoolJobSettings: StarSpoolJobSettings,
            additionalInfo: SpoolJobAdditionalInfo
        ): MutableList<Byte> {
            return SpoolCommands.SpoolCommand.job(data, starSpoolJobSettings, additionalInfo).toMutableList()
        }

        /**
         * Asks for the status of one spooled job (selector 0x31 with the 16-bit job id).
         */
        fun createStatusCommand(jobId: Int): MutableList<Byte> {
            return SpoolCommands.SpoolCommand.length(jobId).toMutableList()
        }
    }
}
