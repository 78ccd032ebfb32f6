/*
 * Scans for the eight-byte ETB counter frame and keeps the counter it carries; callers read
 * counter only after a Success, since before that the getter logs and throws an internal logic
 * error.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.EtbCommands
import com.starmicronics.stario10.extension.toIntValue
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.ControlChar

internal class EtbCounterParser : ResponseParser {
    override val header: List<Byte> = EtbCommands.CommandPrefix.bytes().toList()

    var counter: Int
        get() {
            return counterValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        private set(value) {
            this.counterValue = value
        }

    private var counterValue: Int? = null

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 8) return ParseResult(ParseState.Incomplete)

        for (i in 0..(length - 8)) {
            // Matches ESC GS ETX, then 0 or 1, two zero bytes, the counter byte and a NUL; byte 6
            // itself is not checked.
            if (data[i] == ControlChar.ESC.value &&
                data[i + 1] == ControlChar.GS.value &&
                data[i + 2] == ControlChar.ETX.value &&
                (data[i + 3] == 0x0.toByte() || data[i + 3] == 0x1.toByte()) &&
                data[i + 4] == 0x0.toByte() &&
                data[i + 5] == 0x0.toByte() &&
                data[i + 7] == ControlChar.NULL.value
                ) {
                this.counter = data[i + 6].toIntValue()

                // The range marks the whole frame, e.g. a frame at 3 gives 3 to 11, so a caller
                // can cut it out of the buffer.
                return ParseResult(ParseState.Success, Range(i, i + 8))
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
