/*
 * Pulls a length-prefixed data block out of a response. parse finds the first ESC GS 'B' '2'
 * header, reads a two-byte size and copies that many following bytes into a field once they are
 * all present. getBlock returns that copy and throws StarIO10UnknownException if no block has been
 * parsed.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.command.PrintModeCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.ControlChar
import java.math.BigInteger

internal class RawBlockParser : ResponseParser {
    private var block: List<Byte>? = null
    override val header = PrintModeCommands.FlagCommandPrefix.tertiary().toMutableList()

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        if (length < 6) return ParseResult(ParseState.Incomplete)

        val maxIndex = length - 6
        if (maxIndex >= 0) {
            for (i in 0..maxIndex) {
                if (data[i] != ControlChar.ESC.value || data[i + 1] != ControlChar.GS.value ||
                    data[i + 2] != 'B'.code.toByte() || data[i + 3] != '2'.code.toByte()
                ) continue

                // Two length bytes follow the header, then the block itself
                val sizeStartIndex = i + 4
                val sizeEndIndex = sizeStartIndex + 2
                // The size bytes are reversed and read as a signed big-endian BigInteger, which
                // amounts to a signed little-endian 16-bit value. For example, 0x10 0x00 gives 16,
                // while 0x00 0x80 gives -32768 and leads to Failure.
                val bodyLength = BigInteger(
                    data.toByteArray().copyOfRange(sizeStartIndex, sizeEndIndex).reversedArray()
                ).toInt()

                if (bodyLength < 0) return ParseResult(ParseState.Failure)

                val endIndex = sizeEndIndex + bodyLength
                // A header whose block has not fully arrived returns Incomplete straight away,
                // without scanning later offsets.
                if (length < endIndex) return ParseResult(ParseState.Incomplete)

                setBlock(data.toByteArray().copyOfRange(sizeEndIndex, endIndex).toList())
                // The range runs from the header's first byte to one past the block, so it covers
                // header, size and body.
                return ParseResult(ParseState.Success, Range(i, endIndex))
            }
        }

        return ParseResult(ParseState.Incomplete)
    }

    private fun setBlock(block: List<Byte>) {
        this.block = block
    }

    fun getBlock(): List<Byte> {
        return block ?: run {
            StarIO10UnknownException(StarIO10ErrorMessage.unknownErrorMessage()).also { exception ->
                Logger.createEntry(this).info {
                    Logger.formatError(exception)
                }
            }.let {
                throw it
            }
        }
    }
}
