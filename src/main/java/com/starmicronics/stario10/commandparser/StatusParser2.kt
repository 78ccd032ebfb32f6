/*
 * Decodes a one-byte printer status reply. parse requires the first buffered byte to carry both
 * the BitFlags.getBit16 and getBit32 flags, then derives paper-empty, cover-open and error flags
 * from it. It stores the result for getStatus, which throws StarIO10UnknownException until a parse
 * succeeds.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags

internal class StatusParser2 : ResponseParser {
    private var status: GalsaRioStatus? = null
    override val header = StarCommands.Status.createRequest().toMutableList()

    /**
     * Both flags must be set; a byte with only one of them is rejected.
     */
    private fun isValidHeader(value: Byte): Boolean {
        val flags = BitFlags(value)
        return flags.contains(BitFlags.getBit16()) && flags.contains(BitFlags.getBit32())
    }

    private fun setStatus(status: GalsaRioStatus) {
        this.status = status
    }

    fun getStatus(): GalsaRioStatus {
        return status ?: run {
            StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage()).also { exception ->
                Logger.createEntry(this).info {
                    Logger.formatError(exception)
                }
            }.let {
                throw it
            }
        }
    }

    private fun parseStatus(value: Byte): GalsaRioStatus {
        val result = GalsaRioStatus()
        val flags = BitFlags(value)

        val paperEmpty = flags.contains(BitFlags.getBit1())
        val coverOpen = BitFlags(value).contains(BitFlags.getBit2())

        result.paperEmpty = paperEmpty
        result.coverOpen = coverOpen

        // The error flag is true whenever at least one of the two conditions is set.
        result.hasError = paperEmpty || coverOpen

        return result
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length == 0) return ParseResult(ParseState.Incomplete)

        // No scan takes place, so the status byte must be the very first byte in the buffer.
        // Anything else there fails at once instead of waiting for more data.
        if (!isValidHeader(data[0])) return ParseResult(ParseState.Failure)

        setStatus(parseStatus(data[0]))

        // Exactly one byte is consumed.
        return ParseResult(ParseState.Success, Range(0, 1))
    }
}
