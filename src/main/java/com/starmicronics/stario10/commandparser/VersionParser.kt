/*
 * Reads a firmware version reply. parse finds the first "SM-" text ended by LF NUL, decodes it as
 * ASCII and passes it to PrinterSpec.toFirmwareInfo. On success it stores the result and the text
 * after "Ver" in the printerInformation and model fields inherited from PrinterInfoParser.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.command.VersionCommand
import com.starmicronics.stario10.printerspec.PrinterSpec
import com.starmicronics.stario10.printerspec.toFirmwareInfo
import com.starmicronics.stario10.util.ControlChar

internal class VersionParser : PrinterInfoParser() {
    companion object {
        private const val versionMarker = "Ver"
    }

    override val header = VersionCommand.Factory.createVersionRequest().toMutableList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 5) return ParseResult(ParseState.Incomplete)

        var versionString: String? = null
        val maxIndex = length - 5
        var startIndex = 0
        var endIndex = 0

        if (maxIndex >= 0) {
            for (i in 0..maxIndex) {
                if (data[i] == 'S'.code.toByte() &&
                    data[i + 1] == 'M'.code.toByte() &&
                    data[i + 2] == '-'.code.toByte()
                ) {
                    startIndex = i
                    for (j in (i + 3) until length) {
                        if (data[j - 1] == ControlChar.LF.value && data[j] == ControlChar.NULL.value) {
                            // The text runs from 'S' up to the byte before LF. If "SM-" has no
                            // terminator yet, the scan continues and the method ends as
                            // Incomplete.
                            endIndex = j - 2
                            versionString = String(
                                data.toByteArray().copyOfRange(startIndex, endIndex + 1),
                                Charsets.US_ASCII
                            )
                            break
                        }
                    }
                }
                if (versionString != null) break
            }
        }

        versionString ?: return ParseResult(ParseState.Incomplete)

        val info = PrinterSpec.toFirmwareInfo(versionString)
        val components = versionString.split(versionMarker)
        // The split must give exactly two parts. For example, text containing "Ver" twice splits
        // into three parts, so model stays null and the parse fails.
        val model = if (components.size == 2) components[1] else null

        return if (info.model != GalsaRioModel.Unknown && model != null) {
            printerInformation = info
            this.model = model
            // endIndex + 1 is the LF and endIndex + 2 the NUL, so the range ends one past the NUL
            // and covers the whole reply line.
            ParseResult(ParseState.Success, Range(startIndex, endIndex + 3))
        } else {
            ParseResult(ParseState.Failure)
        }
    }
}
