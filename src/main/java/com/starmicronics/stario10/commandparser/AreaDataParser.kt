/*
 * Finds the reply frame for the requested area, waits for its declared length, and decodes the
 * body as UTF-8 into text.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.command.AreaCommand
import com.starmicronics.stario10.command.BaseCustomizer
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.ValueFormatter

internal class AreaDataParser(val area: AreaCommand, val label: String?) : ResponseParser {
    override val header: List<Byte> = BaseCustomizer.AreaDataCommand.area(area, label)
    var text: String = ""
        private set

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Frame layout is ESC GS ')' and the area code, a 4-byte little-endian size, then the
        // body; with fewer than 8 bytes the range is empty and the result is Incomplete.
        for (i in 0..(length - 8)) {
            if (data[i] == ControlChar.ESC.value &&
                data[i + 1] == ControlChar.GS.value &&
                data[i + 2] == ')'.toByte() &&
                data[i + 3] == area.code
                ) {
                val contentSize = ValueFormatter.readIntLE(data.subList(i + 4, i + 4 + 4))

                // The size includes the format byte: a header at 2 with size 5 ends at 15, and the
                // text is bytes 11 to 14.
                val contentEndIndex = i + 8 + contentSize
                if (length < contentEndIndex) return ParseResult(ParseState.Incomplete)

                val formatSlice = data.subList(i + 8, i + 8 + 1)

                if (formatSlice.get(0) != '1'.toByte()) return ParseResult(ParseState.Failure) // Assert Unicode format

                val contentSlice = data.subList(i + 9, contentEndIndex)

                this.text = String(contentSlice.toByteArray(), Charsets.UTF_8)

                // Success carries no range here, unlike the counter and flag parsers.
                return ParseResult(ParseState.Success)
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
