/*
 * Finds the five-byte reply ESC RS 'B' '1' plus one flag byte and splits that byte into two
 * Booleans; both getters log and throw an internal logic error until a parse succeeds.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.PrintModeCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.ControlChar

internal class FlagPairParser : ResponseParser {
    override val header = PrintModeCommands.FlagCommandPrefix.secondary().toList()

    var firstFlag: Boolean
        get() {
            return firstFlagValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        private set(value) {
            this.firstFlagValue = value
        }

    var secondFlag: Boolean
        get() {
            return secondFlagValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        private set(value) {
            this.secondFlagValue = value
        }

    /**
     * Null means no reply has been parsed yet; the public getters turn that into an exception
     * rather than a default.
     */
    private var firstFlagValue: Boolean? = null
    private var secondFlagValue: Boolean? = null

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // Fewer than five bytes cannot hold a frame, and the scan below stops at length - 5 so
        // index i + 4 stays inside the counted bytes.
        if (length < 5) return ParseResult(ParseState.Incomplete)

        for (i in 0..(length - 5)) {
            if (data[i] == ControlChar.ESC.value &&
                data[i + 1] == ControlChar.RS.value &&
                data[i + 2] == 'B'.toByte() &&
                data[i + 3] == '1'.toByte()
                ) {
                // firstFlag reads the getBit1 bit and secondFlag the getBit2 bit of the same byte;
                // other bits are ignored, and each success overwrites both values.
                firstFlag = BitFlags(data[i + 4]).contains(BitFlags.getBit1())
                secondFlag = BitFlags(data[i + 4]).contains(BitFlags.getBit2())

                return ParseResult(ParseState.Success, Range(i, i + 5))
            }
        }

        return ParseResult(ParseState.Incomplete)
    }
}
