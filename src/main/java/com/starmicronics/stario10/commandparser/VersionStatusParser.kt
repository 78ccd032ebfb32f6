/*
 * Finds a version reply framed by ESC '#' '*' ',' at the front and LF NULL at the end, decodes the
 * text between them as UTF-8 and passes it to PrinterSpec.toFirmwareInfo. The firmware version is
 * then cut from that text: by position for SP700, and after a single "Ver" marker for other
 * models. On success, the detected info and that version go into printerInformation and model,
 * which come from PrinterInfoParser.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.command.InformationCommands
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.toFirmwareInfo
import com.starmicronics.stario10.util.ControlChar

internal class VersionStatusParser : PrinterInfoParser() {

    override val header = InformationCommands.Version.bytes().toList()

    override fun parse(bytes: List<Byte>, end: Int): ParseResult {
        // Six is the four header bytes plus LF and NULL, the shortest reply that can be complete.
        val firmwarePrefixLength = 6
        if (end < firmwarePrefixLength) {
            return ParseResult(ParseState.Incomplete)
        }

        // Locate and extract updater version string
        val lastPossibleFirmwareOffset = end - firmwarePrefixLength

        val updaterVersionHeader = listOf(ControlChar.ESC.byte(), '#'.code.toByte(), '*'.code.toByte(), ','.code.toByte())
        val updaterVersionFooter = listOf(ControlChar.LF.byte(), ControlChar.NULL.byte())

        var updaterVersion: String? = null

        var startIndex = 0
        var lastIndex = 0
        if (lastPossibleFirmwareOffset >= 0) {
            for (currentIndex in 0..lastPossibleFirmwareOffset) {
                if (bytes[currentIndex] == updaterVersionHeader[0] &&
                    bytes[currentIndex + 1] == updaterVersionHeader[1] &&
                    bytes[currentIndex + 2] == updaterVersionHeader[2] &&
                    bytes[currentIndex + 3] == updaterVersionHeader[3]) {

                    // Match found: beginning of updater version string
                    startIndex = currentIndex + updaterVersionHeader.count() // Start after header

                    // Next, find the end of the string
                    for (currentIndex2 in startIndex until end) {
                        if (bytes[currentIndex2 - 1] == updaterVersionFooter[0] &&
                            bytes[currentIndex2] == updaterVersionFooter[1]) {

                            // Match found, copy the string
                            lastIndex = currentIndex2 - updaterVersionFooter.count() // Last byte before the LF
                            updaterVersion = bytes
                                .toByteArray()
                                .copyOfRange(startIndex, lastIndex + 1)
                                .toString(Charsets.UTF_8)
                            break
                        }
                    }
                }
                // A header without a footer leaves updaterVersion null, so the scan tries later
                // offsets and finally returns Incomplete.
                if (updaterVersion != null) {
                    break
                }
            }
        }

        updaterVersion ?: return ParseResult(ParseState.Incomplete)

        // Parse firmware version
        val detectedInfo = PrinterSpec.toFirmwareInfo(updaterVersion)

        val firmwareVersion = when (detectedInfo.model) {
            GalsaRioModel.SP700 -> {
                // SP700: the firmware version starts at the third character.
                updaterVersion.substring(2)
            }
            else -> {
                // Split the string using the "Ver" marker
                val firmwareVersionSplit = updaterVersion.split(VERSION_MARKER)
                // Zero "Ver" markers, or more than one, give null, which leads to Failure below.
                if (firmwareVersionSplit.size == 2) {
                    firmwareVersionSplit[1]
                } else {
                    null
                }
            }
        }

        // An Unknown model or a missing version gives Failure even though a complete frame was
        // read.
        if (detectedInfo.model != GalsaRioModel.Unknown && firmwareVersion != null) {
            printerInformation = detectedInfo
            model = firmwareVersion
            // In the example above the range is (0, 8): startIndex - 4 is where the header starts,
            // and lastIndex + 3 is one past the NULL.
            return ParseResult(ParseState.Success, range = Range(startIndex - updaterVersionHeader.count(), lastIndex + 3)) // End just after the trailing LF and NULL
        } else {
            return ParseResult(ParseState.Failure)
        }
    }

    companion object {
        private const val VERSION_MARKER = "Ver"
    }
}
