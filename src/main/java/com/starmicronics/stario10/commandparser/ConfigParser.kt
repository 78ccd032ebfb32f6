/*
 * Reads a configuration reply for the area given to the constructor, which also builds the request
 * header. parse finds the first ESC GS ')' '#' frame, reads a 4-byte little-endian payload length
 * and, once the whole payload is buffered, stores an enabled flag and a setting. isEnabled and
 * getSetting return those values, or false and 255 until a parse succeeds.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.BaseCustomizer
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class ConfigParser(aldeRo: String) : ResponseParser {
    private var isEnabled: Boolean = false
    private var setting: Int = 255

    override val header = BaseCustomizer.AreaDataCommand.config(aldeRo)

    fun isEnabled(): Boolean = isEnabled

    fun getSetting(): Int = setting

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // A frame needs eight bytes before its payload: four for the header and four for the
        // length. The scan therefore stops at length - 8, and shorter input is reported as
        // Incomplete.
        val maxIndex = length - 8
        if (maxIndex >= 0) {
            for (i in 0..maxIndex) {
                if (data[i] != ControlChar.ESC.value || data[i + 1] != ControlChar.GS.value ||
                    data[i + 2] != ')'.code.toByte() || data[i + 3] != '#'.code.toByte()
                ) continue
                val contentLength = ValueFormatter.readIntLE(data.subList(i + 4, i + 8))
                if (contentLength < 0) return ParseResult(ParseState.Failure)
                if (length - (i + 8) < contentLength) return ParseResult(ParseState.Incomplete)
                val payloadEndIndex = i + 8 + contentLength
                val payload = data.subList(i + 8, payloadEndIndex)
                // Only the first matched frame decides the result. For example, the payload '0',
                // 0x00, 0x05 gives enabled = true and setting = 5. The setting byte is
                // sign-extended, so 0x80 to 0xFF become -128 to -1.
                val isConfigItem = contentLength > 2 && payload[0] == '0'.code.toByte()
                if (isConfigItem) {
                    this.isEnabled = payload[1] == 0.toByte()
                    this.setting = payload[2].toInt()
                    return ParseResult(ParseState.Success)
                }
                return ParseResult(ParseState.Failure)
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
