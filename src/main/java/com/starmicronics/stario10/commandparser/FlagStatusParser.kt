/*
 * Recognises the printer's reply to the flag status command and keeps two flags decoded from it.
 * parse scans the buffer for the four-byte marker ESC RS 'B' 'A' and reads the byte that follows
 * it. getFirstFlag and getSecondFlag must be called only after parse has returned Success, because
 * until then both fields are null and the getters log and throw.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.FlagStatusCommand
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.ControlChar

internal class FlagStatusParser : ResponseParser {

    /**
     * Null until a matching reply has been parsed; it is always set together with secondFlag.
     */
    private var firstFlag: Boolean? = null
    private var secondFlag: Boolean? = null

    override val header: List<Byte> = FlagStatusCommand.Generator.generate().toList()

    override fun parse(data: List<Byte>, size: Int): ParseResult {
        // The marker plus the flag byte take five bytes, so shorter input cannot match.
        if (size < 5) {
            return ParseResult(ParseState.Incomplete)
        }

        // Stopping at size - 5 keeps the flag byte at i + 4 inside the received bytes; with size 7
        // the marker is tried at offsets 0, 1 and 2.
        for (i in 0..(size - 5)) {
            if (data[i] == ControlChar.ESC.code && data[i + 1] == ControlChar.RS.code && data[i + 2] == 'B'.code.toByte() && data[i + 3] == 'A'.code.toByte()) {
                // The byte after the marker is tested against the BitFlags bit 1 mask for the
                // first flag and the bit 2 mask for the second; the first match in the buffer wins
                // and ends the scan.
                setFirstFlag(BitFlags(data[i + 4]).contains(BitFlags.getBit1()))
                setSecondFlag(BitFlags(data[i + 4]).contains(BitFlags.getBit2()))

                return ParseResult(
                    state = ParseState.Success,
                    range = Range(i, i + 5),
                )
            }
        }

        return ParseResult(ParseState.Incomplete)
    }

    fun getFirstFlag(): Boolean {
        val firstFlag = this.firstFlag
        if (firstFlag == null) {
            val e = StarIO10UnknownException(
                StarIO10ErrorMessage.unknownError()
            )
            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }

        return firstFlag
    }

    private fun setFirstFlag(firstFlag: Boolean) {
        this.firstFlag = firstFlag
    }

    fun getSecondFlag(): Boolean {
        val secondFlag = this.secondFlag
        if (secondFlag == null) {
            val e = StarIO10UnknownException(
                StarIO10ErrorMessage.unknownError()
            )
            Logger.createEntry(this).info { Logger.formatError(e) }

            throw e
        }

        return secondFlag
    }

    private fun setSecondFlag(secondFlag: Boolean) {
        this.secondFlag = secondFlag
    }
}
