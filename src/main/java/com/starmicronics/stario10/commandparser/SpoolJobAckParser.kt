/*
 * Builds a spool job command as the header and parses the printer's acknowledgement of it. parse
 * scans the buffer for the ESC GS ')' ' ' marker and reads the four-byte little-endian length
 * after it. Once the whole packet is buffered, parse stores the success flag, job state and job
 * id. Call the getters after parse returns Success; the two numeric ones throw until then.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.command.spool.SpoolCommandBuilder
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class SpoolJobAckParser(
    data: List<Byte>,
    starSpoolJobSettings: StarSpoolJobSettings,
    additionalInfo: SpoolJobAdditionalInfo
) : ResponseParser {
    /**
     * The job command is built once, at construction, from the data, settings and additional info
     * passed in.
     */
    override var header: List<Byte> = SpoolCommandBuilder.createJobCommand(data, starSpoolJobSettings, additionalInfo)

    private var succeeded: Boolean = false

    private var jobState: Int? = null
        private set(value) { field = value }

    private var jobId: Int? = null
        private set(value) { field = value }

    override fun parse(data: List<Byte>, size: Int): ParseResult {
        // Eight bytes is the smallest frame that can be read: four marker bytes and a four-byte
        // length.
        if (size < 8) {
            return ParseResult(ParseState.Incomplete)
        }

        // Look for the ESC GS ')' ' ' response header
        for (i in 0..(size-4)) {
            val chunk = data.subList(i, i+4)
            if (chunk[0] == ControlChar.ESC.value() &&
                chunk[1] == ControlChar.GS.value() &&
                chunk[2] == 41.toByte() &&
                chunk[3] == 32.toByte()
            ) {
                // The marker was found, but its length field is not fully buffered yet.
                if (size < i + 8) {
                    return ParseResult(ParseState.Incomplete)
                }

                val packetSizeBuffer = data.subList(i + 4, i + 8)
                val packetSize = ValueFormatter.readIntLE(packetSizeBuffer)

                if (packetSize < 0) {
                    return ParseResult(ParseState.Failure)
                }

                // Example: a marker at i = 2 with length 5 needs a size of at least 15 (2 + 8 +
                // 5).
                if (size - i - 8 < packetSize) {
                    return ParseResult(ParseState.Incomplete)
                }

                if (packetSize < 5) {
                    return ParseResult(ParseState.Failure)
                }

                // Byte 0 must be 48, bytes 1–2 are the little-endian job id, byte 3 is zero on
                // success and byte 4 is the state.
                val packet = data.subList(i + 8, i + 8+packetSize)

                if (packet[0] != 48.toByte()) {
                    return ParseResult(ParseState.Failure)
                }

                succeeded = packet[3] == 0.toByte()
                // Unlike the job id, the state byte is converted as signed, so values above 127
                // come out negative.
                jobState = packet[4].toInt()
                // Example: bytes 0x34 and 0x12 give 0x34 + 0x12 * 256 = 4660.
                jobId = packet[1].toUByte().toInt() + packet[2].toUByte().toInt() * 256

                return ParseResult(ParseState.Success)
            }
        }

        return ParseResult(ParseState.Incomplete)
    }

    /**
     * Logs and throws when no successful parse has set the state.
     */
    fun getJobState(): Int {
        val state = jobState
        if (state == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.unknownError())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        return state
    }

    fun getJobId(): Int {
        val id = jobId
        if (id == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.unknownError())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        return id
    }

    fun isSucceeded(): Boolean {
        return succeeded
    }
}
