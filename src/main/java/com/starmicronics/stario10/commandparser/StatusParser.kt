/*
 * Combines a status parser and an ETB counter parser: parse strips every counter frame from the
 * buffer, then looks for status bytes at each remaining offset, and status merges the counter into
 * the parsed status.
 */
package com.starmicronics.stario10.commandparser

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.extension.removeRange

internal class StatusParser : ResponseParser {
    val status: GalsaRioStatus
        get() {
            val status = statusParser.status

            // If no counter frame has been seen, the counter getter throws and the status is
            // returned with etbCounter untouched.
            try {
                status.detailInternal.etbCounter = counterParser.counter
            } catch (e: Exception) {}

            return status
        }

    private val statusParser: PrinterStatusParser = PrinterStatusParser()
    private val counterParser: EtbCounterParser = EtbCounterParser()
    override val header: List<Byte> = statusParser.header

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        var result = ParseResult(ParseState.Incomplete)
        var newData = data
        var newLength = length

        var counterResult = counterParser.parse(data, length)
        // Each removal shortens the buffer and the next search runs on the stripped copy; e.g. one
        // frame in 20 bytes leaves 12.
        while (counterResult.state == ParseState.Success) {
            newData = newData.toMutableList().apply {
                removeRange(counterResult.range!!.lower, counterResult.range!!.upper)
            }

            newLength -= counterResult.range!!.upper - counterResult.range!!.lower

            counterResult = counterParser.parse(newData, newLength)
        }

        if (counterResult.state != ParseState.Success && newLength > 0) {
            // Stops at the first offset that does not fail; if every offset fails, Incomplete is
            // returned.
            for (offset in 0..(newLength - 1)) {
                result = statusParser.parse(newData.subList(offset, newData.size), newLength - offset)

                if (result.state != ParseState.Failure) {
                    break
                }
            }

            if (result.state != ParseState.Failure) {
                return result
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
