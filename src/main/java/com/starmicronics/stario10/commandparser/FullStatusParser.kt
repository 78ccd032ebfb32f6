package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.log.Logger

/**
 * Parses the full status a printer in Star mode sends for EOT or as automatic status: a header
 * byte that gives the length of the reply, then the status bytes. The request bytes are appended
 * by the caller before the exchange.
 */
internal class FullStatusParser : ResponseParser {
    companion object {
        /**
         * The shortest status is seven bytes: two header bytes and five printer status bytes.
         */
        const val MIN_LENGTH = 7

        /**
         * The first byte has bit 0 set and bits 4 and 7 clear; bits 1 to 3 and 5 hold the length,
         * so 0x0F gives 7, 0x21 gives 8 and 0x23 gives 9.
         */
        fun isHeaderByte(b: Byte): Boolean {
            return isSet(b, 0x01) && !isSet(b, 0x10) && !isSet(b, 0x80)
        }

        fun statusLength(header: Byte): Int {
            val value = header.toInt()
            return ((value shr 2) and 0x08) or ((value shr 1) and 0x07)
        }

        /**
         * Every byte after the header has bits 0, 4 and 7 clear (bit 7 of the second may be set).
         */
        fun isStatusByte(b: Byte): Boolean {
            return !isSet(b, 0x01) && !isSet(b, 0x10) && !isSet(b, 0x80)
        }

        private fun isSet(b: Byte, mask: Int): Boolean {
            return (b.toInt() and mask) != 0
        }

        /**
         * Returns the length of the status at begin, 0 while it may still be arriving, or -1 if
         * the bytes at begin are not a status.
         */
        fun frameLength(data: List<Byte>, begin: Int, end: Int): Int {
            if (end <= begin) return 0
            if (!isHeaderByte(data[begin])) return -1

            val length = statusLength(data[begin])
            if (length < MIN_LENGTH) return -1

            for (index in begin + 1 until minOf(begin + length, end)) {
                // The status port sets bit 7 of the second header byte
                val b = if (index == begin + 1) (data[index].toInt() and 0x7F).toByte() else data[index]
                if (!isStatusByte(b)) return -1
            }

            if (end < begin + length) return 0

            return length
        }
    }

    private val commands = mutableListOf<Byte>()

    override val header: List<Byte>
        get() = commands

    private var statusField: GalsaRioStatus? = null

    /**
     * Throws, after logging, until a parse has succeeded.
     */
    val status: GalsaRioStatus
        get() = statusField ?: StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError).also {
            Logger.createEntry(this).info { Logger.formatError(it) }
        }.let {
            throw it
        }

    fun append(bytes: List<Byte>) {
        commands.addAll(bytes)
    }

    private fun parseFrame(frame: List<Byte>): GalsaRioStatus {
        val parsedStatus = GalsaRioStatus()

        // Printer status 1: drawer signal, offline and cover open.
        parsedStatus.drawerOpenCloseSignal = isSet(frame[2], 0x04)
        parsedStatus.hasError = isSet(frame[2], 0x08)
        parsedStatus.coverOpen = isSet(frame[2], 0x20)

        // Printer status 2: cutter and unrecoverable errors.
        parsedStatus.detailInternal.cutterError = isSet(frame[3], 0x08)
        parsedStatus.detailInternal.unrecoverableError = isSet(frame[3], 0x20)

        // Printer status 4: paper sensors.
        parsedStatus.paperNearEmpty = isSet(frame[5], 0x04)
        parsedStatus.paperEmpty = isSet(frame[5], 0x08)

        // Printer status 5: paper held at the outlet.
        parsedStatus.detailInternal.paperPresent = isSet(frame[6], 0x02)

        // The ETB counter is a five-bit value in bits 1 to 3, 5 and 6 of the eighth byte.
        if (frame.size >= 8) {
            val value = frame[7].toInt()
            parsedStatus.detailInternal.etbCounter = ((value shr 1) and 0x07) or ((value shr 2) and 0x18)
        }

        // Printer status 7, the ninth byte: cleaning due and parts replacement due.
        if (frame.size >= 9) {
            parsedStatus.detailInternal.cleaningNotification = isSet(frame[8], 0x02)
            parsedStatus.detailInternal.partsReplacementNotification = isSet(frame[8], 0x04)
        }

        return parsedStatus
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Bytes before the status, such as replies to earlier commands, are skipped.
        for (begin in 0 until length) {
            val frameLength = frameLength(data, begin, length)
            if (frameLength == 0) {
                return ParseResult(ParseState.Incomplete)
            }
            if (frameLength < 0) {
                continue
            }

            statusField = parseFrame(data.subList(begin, begin + frameLength))

            return ParseResult(ParseState.Success, Range(begin, begin + frameLength))
        }

        return ParseResult(ParseState.Incomplete)
    }
}
