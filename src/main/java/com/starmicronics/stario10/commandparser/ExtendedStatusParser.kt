package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.command.StarCommands

/**
 * Checks that the reply starts with a Star mode status (see [FullStatusParser]) and reports how
 * many bytes it takes, without reading the flags.
 */
internal class ExtendedStatusParser : ResponseParser {
    override val header: List<Byte> = StarCommands.StatusRequest.command()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        val frameLength = FullStatusParser.frameLength(data, 0, length)

        return when {
            frameLength == 0 -> ParseResult(ParseState.Incomplete)
            frameLength < 0 -> ParseResult(ParseState.Failure)
            else -> ParseResult(ParseState.Success, Range(0, frameLength))
        }
    }
}
