/*
 * Finds the printer's model and emulation over a Bluetooth port. probe treats its portIndex
 * argument as a millisecond budget. probeCommandSet writes two status requests and watches the
 * replies, and its answer picks the next step. detectEscPos reads version information directly,
 * while detectEmulation sends a second probe and classifies the reply length before reading
 * version information. Both return a model/emulation pair that probe stores; a bad response gives
 * Unknown for both, and running out of time throws a communication exception.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.command.StarCommands.ProbeCommands
import com.starmicronics.stario10.command.StarCommands.StatusBitCommandPrefix
import com.starmicronics.stario10.command.StarCommands.StatusRequest
import com.starmicronics.stario10.commandparser.ExtendedStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.PrinterInfoParser
import com.starmicronics.stario10.commandparser.PrinterStatusParser
import com.starmicronics.stario10.commandparser.SingleByteStatusParser
import com.starmicronics.stario10.commandparser.StatusParser2
import com.starmicronics.stario10.commandparser.VersionParser
import com.starmicronics.stario10.commandparser.VersionStatusParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.util.BitFlags
import com.starmicronics.stario10.util.PrinterPortIo
import com.starmicronics.stario10.util.Stopwatch

internal class ModelDetector(
    private val rawPort: BluetoothPort
) : AbstractPrinterSpec(rawPort) {

    override fun probe(portIndex: Int) {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()
        // Each later step gets only what remains of the budget: portIndex 5000 with 800 ms spent
        // in probeCommandSet leaves 4200 ms.
        val result = if (probeCommandSet(rawPort, portIndex)) {
            this.detectEscPos(rawPort, portIndex - stopwatch.elapsedMillis.toInt())
        } else {
            this.detectEmulation(rawPort, portIndex - stopwatch.elapsedMillis.toInt())
        }
        setPrinterInfo(result.first)
        setEmulation(result.second)
    }

    private fun detectEscPos(
        port: RawPort,
        timeoutMillis: Int
    ): Pair<ModelDetectionInformation, GalsaRioEmulation> {
        val parser = VersionStatusParser()
        try {
            PrinterPortIo.awaitResponse(port, parser, timeoutMillis)
        } catch (e: StarIO10BadResponseException) {
            // received bad response. returns unknown
            return Pair(
                ModelDetectionInformation(GalsaRioModel.Unknown),
                GalsaRioEmulation.Unknown
            )
        }
        val info = parser.printerInformation
        // Here the emulation is derived from the reported model via getEmulation(model), not from
        // the shape of the reply.
        return Pair(info, getEmulation(info.model))
    }

    // Sends two status requests and reports whether both were answered
    private fun probeCommandSet(port: RawPort, timeoutMillis: Int): Boolean {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()
        port.close()

        val escposParser = ExtendedStatusParser()
        val tsp100StatusParser = SingleByteStatusParser()
        val starXStatusParser = StatusParser2()
        // The stream holds two identical status requests followed by the probe suffix, which is
        // why two answers are counted below.
        val commands = mutableListOf<Byte>()
        val x = StatusRequest.command().toList()
        commands.addAll(x)
        commands.addAll(StatusRequest.command().toList())
        commands.addAll(ProbeCommands.instance.suffix().toList())

        port.writeBytes(commands, timeoutMillis - stopwatch.elapsedMillis.toInt())
        val response = mutableListOf<Byte>()
        var answered = 0
        var tsp100Answered = 0
        var isTsp100 = false
        // Reads one byte per pass. The result is true after two extended-status replies, or after
        // one extended reply followed by two bytes that parse as single-byte statuses. It is false
        // as soon as a byte that failed extended parsing parses with StatusParser2 or counts as a
        // status byte for PrinterStatusParser.
        while (true) {
            val chunk = port.readBytesRange(1, timeoutMillis - stopwatch.elapsedMillis.toInt())
            // Only after the first extended reply is each byte tried as a single-byte status
            // first; such bytes never enter response.
            if (answered >= 1 && tsp100StatusParser.parse(chunk, chunk.size).state == ParseState.Success) {
                tsp100Answered += 1
                if (tsp100Answered == 2) {
                    isTsp100 = true
                    break
                }
            } else {
                response.addAll(chunk)
                val res = escposParser.parse(response, response.size)
                when (res.state) {
                    // continue skips the answered check below so the partial reply keeps growing.
                    ParseState.Incomplete -> continue // try reading another byte
                    ParseState.Success -> answered += 1
                    else -> { // parser failed
                        // A failed parse drops the bytes gathered so far, so the extended parse
                        // starts again from the next byte.
                        response.clear()
                        if (starXStatusParser.parse(chunk, chunk.size).state == ParseState.Success) {
                            break
                        } else if (PrinterStatusParser.isStatusByte(chunk[0])) {
                            break
                        }
                        // The timeout is checked only on this failure path; the other reads depend
                        // on the timeout passed to readBytesRange.
                        if (timeoutMillis < stopwatch.elapsedMillis) {
                            throw StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message).also {
                                Logger.createEntry(this).info { Logger.formatError(it) }
                            }
                        }
                        continue
                    }
                }
                if (answered != 2) {
                    // Clears after the first reply so the second one is parsed from its own first
                    // byte.
                    response.clear()
                } else {
                    isTsp100 = true
                    break
                }
            }
        }
        return isTsp100
    }

    /**
     * Writes the probe prefix, status-bit requests for N3 and N2 and the suffix. It then lets
     * _simpleProbe classify the reply and picks the version parser for that emulation.
     */
    private fun detectEmulation(
            port: RawPort,
            timeoutMillis: Int
    ): Pair<ModelDetectionInformation, GalsaRioEmulation> {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()
        port.close()
        val commands = mutableListOf<Byte>()
        commands.addAll(ProbeCommands.instance.prefix().toList())
        commands.addAll(StatusBitCommandPrefix.command(StatusBitCommandPrefix.StatusBit.N3).toList())
        commands.addAll(StatusBitCommandPrefix.command(StatusBitCommandPrefix.StatusBit.N2).toList())
        commands.addAll(ProbeCommands.instance.suffix().toList())

        port.writeBytes(commands, timeoutMillis)
        val response = mutableListOf<Byte>()
        val emulation = _simpleProbe(port, timeoutMillis, stopwatch, response)
        val parser: PrinterInfoParser = when (emulation) {
            // EscPos replies are read with VersionStatusParser and EscPosMobile replies with
            // VersionParser; both are PrinterInfoParser, so awaitResponse handles them the same
            // way.
            GalsaRioEmulation.EscPos -> VersionStatusParser()
            GalsaRioEmulation.EscPosMobile -> VersionParser()
            else -> throw StarIO10UnknownException(StarIO10ErrorMessage.unexpectedError()).also {
                Logger.createEntry(this).info { Logger.formatError(it) }
            }
        }
        try {
            PrinterPortIo.awaitResponse(port, parser, timeoutMillis - stopwatch.elapsedMillis.toInt())
        } catch (e: StarIO10BadResponseException) {
            // unknown printer
            return Pair(
                ModelDetectionInformation(GalsaRioModel.Unknown),
                GalsaRioEmulation.Unknown
            )
        }
        val info = parser.printerInformation
        return Pair(info, emulation)
    }

    /**
     * Reads one byte at a time into the caller's response list. Two bytes that both carry the
     * getBit32 flag give EscPosMobile; otherwise a third byte gives EscPos. Example: the first
     * byte has the flag and the second does not, so the two-byte check fails and the next read
     * makes it EscPos.
     */
    private fun _simpleProbe(
        port: RawPort,
        timeoutMillis: Int,
        stopwatch: Stopwatch,
        response: MutableList<Byte>
    ): GalsaRioEmulation {
        var emulation = GalsaRioEmulation.Unknown
        while (true) {
            response.addAll(
                port.readBytesRange(
                    1,
                    timeoutMillis - stopwatch.elapsedMillis.toInt()
                )
            )
            if (response.size == 2) {
                // two response bytes that both carry the flag bit
                if (
                    BitFlags(response[0]).contains(BitFlags.getBit32()) &&
                    BitFlags(response[1]).contains(BitFlags.getBit32())
                ) {
                    emulation = GalsaRioEmulation.EscPosMobile
                    break
                }
            }
            if (response.size == 3) {
                emulation = GalsaRioEmulation.EscPos
                break
            }
            // Checked after every byte, so the method throws once elapsed time exceeds
            // timeoutMillis with no classification made.
            if (timeoutMillis < stopwatch.elapsedMillis) {
                val e = StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message).also {
                    Logger.createEntry(this).info { Logger.formatError(it) }
                }
                throw e
            }
        }
        return emulation
    }
}
