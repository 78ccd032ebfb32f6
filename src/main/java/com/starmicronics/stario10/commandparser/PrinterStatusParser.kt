/*
 * Decodes the four status bytes N1 to N4 at the start of a status reply into one GalsaRioStatus.
 * parse checks each byte against a fixed bit pattern, then applyStatusBit copies selected bits
 * into fields of the status object kept from earlier calls. The status getter logs and throws an
 * internal logic error until a byte has been applied.
 */
package com.starmicronics.stario10.commandparser

import android.util.Range
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.ConfigCommands
import com.starmicronics.stario10.command.StarCommands
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.util.BitFlags

internal class PrinterStatusParser : ResponseParser {
    /**
     * Rebuilt on every read: the primary status command prefix followed by one status-bit command
     * per field in fieldOrder.
     */
    override val header: List<Byte>
        get() {
            val header = mutableListOf<Byte>()

            header.addAll(ConfigCommands.StatusCommandPrefix.primary().toList())
            header.addAll(fieldOrder.map { StarCommands.StatusBitCommandPrefix.command(it).toList() }.flatten())

            return header
        }

    var status: GalsaRioStatus
        get() {
            return statusValue ?: run {
                val e = StarIO10UnknownException(StarIO10ErrorMessage.internalLogicError)
                Logger.createEntry(this).info { Logger.formatError(e) }
                throw e
            }
        }
        private set(value) {
            this.statusValue = value
        }

    private var statusValue: GalsaRioStatus? = null

    companion object {
        /**
         * Order matters: parse reads data[i] as field i, and N3 is applied after N2, so its
         * unrecoverableError value replaces the one N2 set.
         */
        private val fieldOrder: List<StarCommands.StatusBitCommandPrefix.StatusBit> = listOf(
            StarCommands.StatusBitCommandPrefix.StatusBit.N1,
            StarCommands.StatusBitCommandPrefix.StatusBit.N2,
            StarCommands.StatusBitCommandPrefix.StatusBit.N3,
            StarCommands.StatusBitCommandPrefix.StatusBit.N4
        )

        /**
         * A byte is accepted only with the getBit16 bit set and the getBit1 and getBit128 bits
         * clear.
         */
        fun isStatusByte(b: Byte): Boolean =
            !BitFlags(b).contains(BitFlags.getBit1()) &&
                    BitFlags(b).contains(BitFlags.getBit16()) &&
                    !BitFlags(b).contains(BitFlags.getBit128())
    }

    private fun applyStatusBit(status: GalsaRioStatus, b: StarCommands.StatusBitCommandPrefix.StatusBit, c: Byte): GalsaRioStatus {
        return when (b) {
            StarCommands.StatusBitCommandPrefix.StatusBit.N1 -> {
                // apply mutates the passed status in place and returns the same object, so fields
                // set from other bytes are kept.
                status.apply {
                    this.drawerOpenCloseSignal = BitFlags(c).contains(BitFlags.getBit4())
                    this.hasError = BitFlags(c).contains(BitFlags.getBit8())
                }
            }
            StarCommands.StatusBitCommandPrefix.StatusBit.N2 -> {
                status.apply {
                    this.coverOpen = BitFlags(c).contains(BitFlags.getBit4())
                    this.detailInternal.unrecoverableError = BitFlags(c).contains(BitFlags.getBit64())
                }
            }
            StarCommands.StatusBitCommandPrefix.StatusBit.N3 -> {
                status.apply {
                    this.detailInternal.paperSeparatorError = BitFlags(c).contains(BitFlags.getBit4())
                    this.detailInternal.cutterError = BitFlags(c).contains(BitFlags.getBit8())
                    this.detailInternal.unrecoverableError = BitFlags(c).contains(BitFlags.getBit32())
                }
            }
            StarCommands.StatusBitCommandPrefix.StatusBit.N4 -> {
                status.apply {
                    this.paperNearEmpty = BitFlags(c).contains(BitFlags.getBit8())
                    this.paperEmpty = BitFlags(c).contains(BitFlags.getBit64())
                }
            }
            else -> status
        }
    }

    override fun parse(data: List<Byte>, length: Int): ParseResult {
        // An empty buffer is Incomplete rather than Failure, so the caller keeps waiting for data.
        if (length == 0) return ParseResult(ParseState.Incomplete)

        for ((i, b) in fieldOrder.withIndex()) {
            // With length 3, bytes 0 to 2 are applied and the loop stops at index 3 with
            // Incomplete; those partial fields stay in statusValue.
            if (length - 1 < i) {
                return ParseResult(ParseState.Incomplete)
            }

            // Any byte failing the pattern fails the whole reply, even after earlier bytes were
            // applied.
            if (!isStatusByte(data[i])) {
                return ParseResult(ParseState.Failure)
            }

            val currentStatus = this.statusValue ?: GalsaRioStatus()

            this.status = applyStatusBit(currentStatus, b, data[i])
        }

        // The range covers just the four status bytes at the start of data.
        return ParseResult(ParseState.Success, Range(0, fieldOrder.count()))
    }
}
