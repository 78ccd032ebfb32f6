/*
 * Scans received bytes for a four-byte status reply, decodes it into a GalsaRioStatus and keeps it
 * for the status property. parse tries each start offset below end and passes it to parseBlockAt.
 * parseBlockAt checks the header byte, waits until four bytes are available, checks three
 * continuation bytes and then calls parseFrame. Through acceptsFailure, a subclass decides whether
 * a bad first byte ends the scan or moves it on by one byte. status may be read only after a parse
 * has returned Success.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags

internal abstract class MultiByteStatusParser : ResponseParser {

    private var statusField: GalsaRioStatus? = null
    /**
     * Returns the last successfully parsed status, and a later Failure or Incomplete leaves it
     * unchanged; before any success the getter logs a StarIO10UnknownException and throws it.
     */
    val status: GalsaRioStatus
        get() = statusField ?: StarIO10UnknownException(StarIO10ErrorMessage.message()).also {
            Logger.createEntry(this).info { Logger.formatError(it) }
        }.let {
            throw it
        }

    private fun parseFrame(frame: List<Byte>): GalsaRioStatus {
        val parsedStatus = GalsaRioStatus()
        // Byte 0 is the header byte itself, so the drawer, error and cover flags come from the
        // same byte that isHeaderByte validated.
        val isDrawerOpenClose = BitFlags(frame[0]).contains(BitFlags.getBit4())
        val hasError = BitFlags(frame[0]).contains(BitFlags.getBit8())
        val isCoverOpen = BitFlags(frame[0]).contains(BitFlags.getBit32())
        val isPaperSeparatorFailed = BitFlags(frame[1]).contains(BitFlags.getBit4())
        val isCutterError = BitFlags(frame[1]).contains(BitFlags.getBit8())
        val isUnrecoverableError = BitFlags(frame[1]).contains(BitFlags.getBit32())

        // Paper near-empty and paper-empty each need both of their bits set.
        val isPaperNearEmpty =
            BitFlags(frame[2]).contains(BitFlags.getBit1()) && BitFlags(frame[2]).contains(BitFlags.getBit2())
        val isPaperEmpty =
            BitFlags(frame[2]).contains(BitFlags.getBit4()) && BitFlags(frame[2]).contains(BitFlags.getBit8())

        parsedStatus.drawerOpenCloseSignal = isDrawerOpenClose
        parsedStatus.hasError = hasError
        parsedStatus.coverOpen = isCoverOpen
        parsedStatus.detailInternal.paperSeparatorError = isPaperSeparatorFailed
        parsedStatus.detailInternal.cutterError = isCutterError
        parsedStatus.detailInternal.unrecoverableError = isUnrecoverableError
        parsedStatus.paperNearEmpty = isPaperNearEmpty
        parsedStatus.paperEmpty = isPaperEmpty
        return parsedStatus
    }

    /**
     * A header byte needs getBit1, getBit2 and getBit128 clear and getBit16 set; any other
     * combination makes parseBlockAt fail at that offset.
     */
    private fun isHeaderByte(headerByte: Byte): Boolean {
        val checkBit0 = !BitFlags(headerByte).contains(BitFlags.getBit1())
        val checkBit1 = !BitFlags(headerByte).contains(BitFlags.getBit2())
        val checkBit4 = BitFlags(headerByte).contains(BitFlags.getBit16())
        val checkBit7 = !BitFlags(headerByte).contains(BitFlags.getBit128())
        return checkBit0 && checkBit1 && checkBit4 && checkBit7
    }

    private fun isContinuationByte(byte: Byte): Boolean {
        val checkBit4 = !BitFlags(byte).contains(BitFlags.getBit16())
        val checkBit7 = !BitFlags(byte).contains(BitFlags.getBit128())
        return checkBit4 && checkBit7
    }

    override var header: List<Byte> = listOf(51.toByte())

    /**
     * end bounds the usable bytes, and bytes must hold at least end elements, since indexes are
     * checked only against end.
     */
    private fun parseBlockAt(bytes: List<Byte>, end: Int, begin: Int): ParseResult {
        // Input is incomplete.
        if (end <= begin) {
            return ParseResult(ParseState.Incomplete)
        }

        // Failure if a multi-byte command reply was unrecognized.
        if (!isHeaderByte(bytes[begin])) {
            return ParseResult(ParseState.Failure)
        }

        // Need at least 4 bytes of input.
        val endFixed = begin + 4
        if (end < endFixed) {
            return ParseResult(ParseState.Incomplete)
        }

        // Check continuation byte in position [1..3].
        for (index in 1 until 4) {
            if (!isContinuationByte(bytes[begin + index])) {
                return ParseResult(ParseState.Failure)
            }
        }

        // Parse multi-byte status.
        val frame = bytes.subList(begin, endFixed)
        statusField = parseFrame(frame)

        // Success.
        val range = Range(begin, endFixed)
        return ParseResult(ParseState.Success, range)
    }

    abstract fun acceptsFailure(): Boolean

    /**
     * With acceptsFailure false, end 6 and a non-header byte at offset 0, offset 0 fails and
     * offset 1 is tried; a valid block at bytes 1..4 then returns Success with range (1, 5).
     */
    override fun parse(bytes: List<Byte>, end: Int): ParseResult {
        // Scan for a sequence of bytes that looks similar to the multi-byte status reply.
        for (begin in 0 until end) {
            val parseResult = parseBlockAt(bytes, end, begin)
            // Return the parsed status, or continue parsing if the parsing failed.
            if (acceptsFailure() || parseResult.state != ParseState.Failure) {
                return parseResult
            }
        }
        // Input is incomplete.
        return ParseResult(ParseState.Incomplete)
    }
}
