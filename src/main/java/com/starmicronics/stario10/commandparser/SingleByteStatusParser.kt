/*
 * Decodes a one-byte status reply into a GalsaRioStatus and keeps it for the status property.
 * parse looks only at bytes[0] and checks its signature with isStatusByte. On a match, it stores
 * the result of parseStatus and reports one consumed byte.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags

internal class SingleByteStatusParser : ResponseParser {

    private var statusField: GalsaRioStatus? = null
    /**
     * Before any Success the getter logs and throws a StarIO10UnknownException; after one, it
     * keeps returning the last stored status.
     */
    val status: GalsaRioStatus
        get() = statusField ?: StarIO10UnknownException(StarIO10ErrorMessage.message()).also {
            Logger.createEntry(this).info { Logger.formatError(it) }
        }.let {
            throw it
        }

    private fun parseStatus(statusByte: Byte): GalsaRioStatus {
        val parsedStatus = GalsaRioStatus()
        val isPaperSeparatorFailed = BitFlags(statusByte).contains(BitFlags.getBit2())
        // Unlike the multi-byte frame, this sets near-empty when either of its two bits is set.
        val isPaperNearEmpty =
            BitFlags(statusByte).contains(BitFlags.getBit4()) || BitFlags(statusByte).contains(BitFlags.getBit32())
        val isPaperEmpty = BitFlags(statusByte).contains(BitFlags.getBit8())
        val isPaperJamError = BitFlags(statusByte).contains(BitFlags.getBit64())
        val isDrawerOpenClose = BitFlags(statusByte).contains(BitFlags.getBit128())
        parsedStatus.detailInternal.paperSeparatorError = isPaperSeparatorFailed
        parsedStatus.paperNearEmpty = isPaperNearEmpty
        parsedStatus.paperEmpty = isPaperEmpty
        parsedStatus.detailInternal.paperJamError = isPaperJamError
        parsedStatus.drawerOpenCloseSignal = isDrawerOpenClose
        // Near-empty and the drawer signal do not count as errors; only separator failure, paper
        // empty and jam set hasError.
        parsedStatus.hasError = isPaperSeparatorFailed || isPaperEmpty || isPaperJamError
        return parsedStatus
    }

    /**
     * Only getBit1 (which must be clear) and getBit16 (which must be set) are checked; the other
     * bits carry status and may take any value.
     */
    private fun isStatusByte(statusByte: Byte): Boolean {
        val checkBit0 = !BitFlags(statusByte).contains(BitFlags.getBit1())
        val checkBit4 = BitFlags(statusByte).contains(BitFlags.getBit16())
        return checkBit0 && checkBit4
    }

    override val header = StarCommands.SingleByteStatus.bytes().toList()

    /**
     * Bytes after the first are ignored and nothing is scanned, so a bad first byte is a Failure
     * even if a valid byte follows it.
     */
    override fun parse(bytes: List<Byte>, end: Int): ParseResult {
        // Input is incomplete.
        if (end == 0) {
            return ParseResult(ParseState.Incomplete)
        }

        // Single-byte status.
        val statusByte = bytes[0]

        // Failure if the byte doesn't match the expected byte signature.
        if (!isStatusByte(statusByte)) {
            return ParseResult(ParseState.Failure)
        }

        // Parse single-byte status.
        statusField = parseStatus(statusByte)

        // Success.
        return ParseResult(ParseState.Success, range = Range(0, 1))
    }
}
