/*
 * Builds a status-request command and parses the reply into a StarSpoolJobStatus. parse uses the
 * same marker-and-length framing as the acknowledgement parser, then branches on the result byte
 * at index 3. A result of 0 fills a full status, 1 marks the job accepted but not complete, and
 * any other value marks it neither. isJobAccepted and isComplete reflect the last successful
 * parse. getJobStatus throws until a reply with result 0 has been parsed.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.spool.SpoolCommandBuilder
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobMapping
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class SpoolJobStatusParser(size: Int) : ResponseParser {
    /**
     * The request is built from the size given to the constructor.
     */
    override var header: List<Byte> = SpoolCommandBuilder.createStatusCommand(size)

    private var jobAccepted: Boolean = false
    private var complete: Boolean = false

    private var jobStatus: StarSpoolJobStatus? = null
        private set(value) { field = value }

    override fun parse(data: List<Byte>, size: Int): ParseResult {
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
                if (size < i + 8) {
                    return ParseResult(ParseState.Incomplete)
                }

                val packetSizeBuffer = data.subList(i + 4, i + 8)
                val packetSize = ValueFormatter.readIntLE(packetSizeBuffer)

                if (packetSize < 0) {
                    return ParseResult(ParseState.Failure)
                }

                if (size - i - 8 < packetSize) {
                    return ParseResult(ParseState.Incomplete)
                }

                // Four bytes reach the result byte at index 3, which selects the branch below.
                if (packetSize < 4) {
                    return ParseResult(ParseState.Failure)
                }

                val packet = data.subList(i + 8, i + 8 + packetSize)

                if (packet[0] != 49.toByte()) {
                    return ParseResult(ParseState.Failure)
                } else if (packet[3] == 0.toByte()) { // status
                    // A full status has 15 fixed bytes before the TLV text: id at 1–2, state at 4,
                    // elapsed time at 5–8 (little-endian), interface at 9, USB-name flag at 10,
                    // job name at 11–12 and TLV length at 13–14.
                    if (packetSize < 15) {
                        return ParseResult(ParseState.Failure)
                    }
                    val declaredTlvLength = packet[13].toUByte().toInt() + packet[14].toUByte().toInt() * 256
                    // This keeps the TLV slice below in bounds; for example, a packetSize of 20
                    // allows at most 5 TLV bytes.
                    if (declaredTlvLength > packetSize - 15) {
                        return ParseResult(ParseState.Failure)
                    }

                    jobAccepted = true
                    complete = true

                    val jobId = packet[1].toUByte().toInt() + packet[2].toUByte().toInt() * 256
                    val jobState = SpoolJobMapping.toJobState(packet[4].toUByte().toInt())
                    val startTimeDiff = ValueFormatter.readIntLE(packet.subList(5, 9))
                    val jobReceivedInterface = SpoolJobMapping.toReceivedInterface(packet[9].toUByte().toInt())

                    // Only the value 1 counts as true; any other byte gives false.
                    val isUSBNameInclude = packet[10] == 1.toByte()
                    val jobName = packet[11].toUByte().toInt() + packet[12].toUByte().toInt() * 256

                    val tlvLength = packet[13].toUByte().toInt() + packet[14].toUByte().toInt() * 256
                    // The TLV bytes are decoded as UTF-8, and SpoolJobAdditionalInfo parses them
                    // into the note, app info and host fields copied below.
                    val tlvBytes = packet.subList(15, 15+tlvLength).toByteArray()
                    val tlvString = String(tlvBytes, Charsets.UTF_8)
                    val tlv = SpoolJobAdditionalInfo.parse(tlvString)

                    val status = StarSpoolJobStatus()
                    status.jobId = jobId
                    status.jobState = jobState
                    status.elapsedTime = startTimeDiff
                    status.jobReceivedInterface = jobReceivedInterface
                    status.jobSettings = StarSpoolJobSettings(isUSBNameInclude, jobName, tlv.note)
                    status.appInfo = tlv.appInfo
                    status.hostModel = tlv.hostModel
                    status.hostOS = tlv.hostOS
                    status.hostIpAddress = tlv.hostIP

                    // The other branches leave jobStatus untouched, so it keeps any status from an
                    // earlier parse.
                    jobStatus = status
                } else if (packet[3] == 1.toByte()) {
                    jobAccepted = true
                    complete = false
                } else {
                    jobAccepted = false
                    complete = false
                }

                return ParseResult(ParseState.Success)
            }
        }

        return ParseResult(ParseState.Incomplete)
    }

    fun isComplete(): Boolean {
        return complete
    }

    /**
     * Logs and throws when no reply with result 0 has been parsed.
     */
    fun getJobStatus(): StarSpoolJobStatus {
        val status = jobStatus
        if (status == null) {
            val exception = StarIO10UnknownException(StarIO10ErrorMessage.unknownError())
            Logger.createEntry(this).info { Logger.formatError(exception) }
            throw exception
        }
        return status
    }

    fun isJobAccepted(): Boolean {
        return jobAccepted
    }
}
