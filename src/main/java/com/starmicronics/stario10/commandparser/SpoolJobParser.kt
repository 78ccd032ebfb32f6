/*
 * Decodes a spool-job status reply for the job type passed to the constructor, which also builds
 * the request header. parse finds the first ESC GS ')' ' ' packet, reads its 4-byte little-endian
 * size and waits until the whole packet is buffered. It then reads a job count and a presence
 * flag, followed by one 13-byte status block plus variable-length UTF-8 text for each job. The
 * decoded jobs are appended to jobStatuses, and jobCount and hasJobs describe the packet.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.StarSpoolJobSettings
import com.starmicronics.stario10.StarSpoolJobStatus
import com.starmicronics.stario10.command.SpoolJobCommand
import com.starmicronics.stario10.spooler.SpoolJobAdditionalInfo
import com.starmicronics.stario10.spooler.SpoolJobMapping
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class SpoolJobParser(type: Int) : ResponseParser {
    companion object {
        private const val HEADER_LENGTH = 4
        private const val SIZE_LENGTH = 4
        private const val STATUS_BLOCK_LENGTH = 13
    }

    /**
     * This is set from the packet even when the presence byte is nonzero, so it can be nonzero
     * while hasJobs is false.
     */
    var jobCount = 0
        private set

    private var jobsPresent: Boolean = false

    val hasJobs: Boolean
        get() = jobsPresent

    /**
     * The list is only ever appended to, so parsing twice on the same instance accumulates
     * entries. Jobs decoded before a Failure in a later block stay in the list.
     */
    val jobStatuses = ArrayList<StarSpoolJobStatus>()
    override var header = SpoolJobCommand.Factory.createStatusRequest(type)

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < HEADER_LENGTH + SIZE_LENGTH) return ParseResult(ParseState.Incomplete)

        var currentIndex = 0
        // The loop slides one byte at a time until a packet header appears, then processes only
        // that packet and exits. Running out of bytes at any step returns Incomplete, so the
        // caller can retry with more data.
        while (true) {
            if (length < currentIndex + HEADER_LENGTH) {
                return ParseResult(ParseState.Incomplete)
            }

            val header = data.subList(currentIndex, currentIndex + HEADER_LENGTH)

            val isSpoolJobPacket = header[0] == ControlChar.ESC.value &&
                header[1] == ControlChar.GS.value &&
                header[2] == ')'.code.toByte() &&
                header[3] == ' '.code.toByte()

            if (!isSpoolJobPacket) {
                currentIndex++
                continue
            }

            if (currentIndex + HEADER_LENGTH + SIZE_LENGTH > length) {
                return ParseResult(ParseState.Incomplete)
            }

            val sizeIndex = currentIndex + HEADER_LENGTH
            val dataSize = ValueFormatter.readIntLE(data.subList(sizeIndex, sizeIndex + SIZE_LENGTH))

            if (dataSize < 0) return ParseResult(ParseState.Failure)

            if (length - (currentIndex + HEADER_LENGTH + SIZE_LENGTH) < dataSize) {
                return ParseResult(ParseState.Incomplete)
            }

            val packetStart = currentIndex + HEADER_LENGTH + SIZE_LENGTH
            val packet = data.subList(packetStart, packetStart + dataSize)
            // The packet needs a '2' marker, two count bytes and a presence byte. The count is
            // little-endian; for example, 0x03 0x01 gives 3 + 1 * 256 = 259 jobs.
            if (packet.size < 4 || packet[0] != '2'.code.toByte()) return ParseResult(ParseState.Failure)

            jobCount = packet[1].toUByte().toInt() + packet[2].toUByte().toInt() * 256

            if (packet[3] != 0.toByte()) {
                jobsPresent = false
                break
            }

            jobsPresent = true
            if (jobCount == 0) break

            var pos = 4
            for (i in 0 until jobCount) {
                // Each block is 13 bytes: id (2), state (1), elapsed time (4), interface (1),
                // settings flag (1), setting length (2) and text length (2). All multi-byte fields
                // are little-endian.
                if (packet.size - pos < STATUS_BLOCK_LENGTH) return ParseResult(ParseState.Failure)

                val jobStatus = StarSpoolJobStatus()

                jobStatus.jobId = packet[pos + 0].toUByte().toInt() + packet[pos + 1].toUByte().toInt() * 256

                jobStatus.jobState = SpoolJobMapping.toJobState(packet[pos + 2].toUByte().toInt())

                jobStatus.elapsedTime = ValueFormatter.readIntLE(packet.subList(pos + 3, pos + 7))

                jobStatus.jobReceivedInterface =
                    SpoolJobMapping.toReceivedInterface(packet[pos + 7].toUByte().toInt())

                val jobSettings = packet[pos + 8] == 1.toByte()
                val settingLength: Int = packet[pos + 9].toUByte().toInt() + packet[pos + 10].toUByte().toInt() * 256
                val appInfoLength: Int = packet[pos + 11].toUByte().toInt() + packet[pos + 12].toUByte().toInt() * 256

                // Both the fixed block and its trailing text must fit inside the packet, otherwise
                // the whole parse fails.
                if (packet.size - pos - STATUS_BLOCK_LENGTH < appInfoLength) return ParseResult(ParseState.Failure)

                val additionalInfoString =
                    packet.subList(pos + 13, pos + 13 + appInfoLength)
                val additionalInfo =
                    SpoolJobAdditionalInfo.parse(String(additionalInfoString.toByteArray(), Charsets.UTF_8))
                jobStatus.jobSettings =
                    StarSpoolJobSettings(jobSettings, settingLength, additionalInfo.note)

                jobStatus.appInfo = additionalInfo.appInfo
                jobStatus.hostModel = additionalInfo.hostModel
                jobStatus.hostOS = additionalInfo.hostOS
                jobStatus.hostIpAddress = additionalInfo.hostIP

                jobStatuses.add(jobStatus)

                // Moves past this job's fixed block and its text to the start of the next job's
                // block.
                pos += STATUS_BLOCK_LENGTH + appInfoLength
            }

            break
        }

        return ParseResult(ParseState.Success)
    }
}
