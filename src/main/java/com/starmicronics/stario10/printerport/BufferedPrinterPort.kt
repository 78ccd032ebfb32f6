/*
 * Wraps a TCP raw port so that full-status replies found in the incoming stream are split off from
 * the other bytes. Each read override first calls drainInput, then serves from parsedBuffer, which
 * holds only the bytes that came before each parsed status. waitForAck picks how fetchStatus
 * works: without it, the status comes from a separate connection on port 9101 and a NULL byte is
 * then written to the main port; with it, a status request goes over the main port.
 */
package com.starmicronics.stario10.printerport

import android.util.Range
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands.InitCommands
import com.starmicronics.stario10.command.StarCommands.StatusRequest
import com.starmicronics.stario10.commandparser.FullStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.printercontrol.SpoolPrinterControl
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.PrinterPortIo
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.WindowedQueue

/**
 * Printer port that buffers incoming data and keeps the parsed responses apart from the raw bytes.
 */
internal class BufferedPrinterPort(
    private val rawPort: TcpPort,
    private val waitForAck: Boolean
) : AbstractPrinterPort(rawPort) {

    /**
     * rawBuffer holds bytes not yet matched as a full status; parsedBuffer holds the bytes that
     * came before each status that parsed.
     */
    private val rawBuffer = WindowedQueue<Byte>()
    private val parsedBuffer = WindowedQueue<Byte>()

    /**
     * Reads pending input in peeks of up to 1024 bytes until one comes back empty. It then grows a
     * candidate chunk one byte at a time and reparses it with a fresh FullStatusParser after every
     * byte, so a status is caught as soon as its last byte arrives.
     */
    private fun drainInput() {


        do {
            // Calls the base peekBytes, not the override below, because that override calls
            // drainInput and would recurse.
            val newData = super.peekBytes(1024)

            if (newData.isEmpty())
                break

            rawBuffer.addAll(newData)
        } while (true)

        val combined = rawBuffer.peekAll().toByteArray()

        val chunk = mutableListOf<Byte>()

        for (b in combined) {
            chunk.add(b)

            val parser = FullStatusParser()
            val result = parser.parse(chunk, chunk.size)

            if (result.state == ParseState.Success) {
                // Example: a 12-byte chunk whose status starts at range.lower 4 puts its first 4
                // bytes in parsedBuffer and removes all 12 from the front of rawBuffer, so the
                // status bytes themselves are dropped.
                parsedBuffer.addAll(chunk.subList(0, result.range.lower))
                rawBuffer.removeRange(Range(0, chunk.size))
                chunk.clear()
            } else if (result.state == ParseState.Failure)
                // On Failure only the local chunk is reset and rawBuffer is not touched; on
                // Incomplete the chunk keeps growing.
                chunk.clear()

        }

    }

    override fun readBytes(length: Int): List<Byte> {
        drainInput()
        return parsedBuffer.peek(length).toList()
    }

    override fun peekBytes(length: Int): List<Byte> {
        drainInput()
        return parsedBuffer.take(length).toList()
    }

    override fun readBytesInRange(range: Range<Int>): List<Byte> {
        drainInput()
        return parsedBuffer.drainRange(range).toList()
    }

    override fun setRetryCount(retryCount: Int) {
        this.requestPrinterControl(retryCount)
    }

    private fun requestPrinterControl(timeoutMillis: Int) {
        SpoolPrinterControl(this).initialize(timeoutMillis)
    }

    override fun close() {
        // Closes the underlying port first, then empties both buffers so nothing from this session
        // is served later.
        super.close()
        rawBuffer.clear()
        parsedBuffer.clear()
    }

    override fun readStatus(timeoutMillis: Int): GalsaRioStatus {
        return this.fetchStatus(timeoutMillis)
    }

    override fun fetchStatus(timeoutMillis: Int): GalsaRioStatus {
        // Every later timeout is timeoutMillis minus elapsed time, so all steps share one budget;
        // e.g. 3000 ms with 1200 ms spent gives the next call 1800 ms.
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()
        this.flush()

        val parser = FullStatusParser()

        if (!waitForAck) {
            // query the status over a separate connection on port 9101, retrying until the timeout
            while (true) {
                try {
                    val portOf9101 =
                        TcpPort(this.rawPort.address, 9101)
                    portOf9101.nicInformation = this.rawPort.nicInformation
                    portOf9101.setTimeout(timeoutMillis - stopwatch.elapsedMillis.toInt())
                    parser.append(InitCommands.instance.bytes().toList())
                    try {
                        PrinterPortIo.awaitResponse(
                            portOf9101,
                            parser,
                            timeoutMillis - stopwatch.elapsedMillis.toInt()
                        )
                    } finally {
                        portOf9101.disconnect()
                    }
                    break
                } catch (e: StarIO10Exception) {
                    // A failed attempt is retried after 100 ms until the remaining budget turns
                    // negative; then the last exception is rethrown.
                    if (timeoutMillis - stopwatch.elapsedMillis.toInt() < 0) {
                        throw e
                    }
                }
                Thread.sleep(100)
            }
            // write a NULL byte to the main port
            this.rawPort.writeBytes(
                listOf(ControlChar.NULL.value),
                timeoutMillis - stopwatch.elapsedMillis.toInt()
            )
        } else {
            // With acknowledgement, the status request is written on the main connection and the
            // reply is parsed from it.
            parser.append(StatusRequest.command().toList())
            PrinterPortIo.awaitResponse(rawPort, parser, timeoutMillis - stopwatch.elapsedMillis.toInt())
        }
        return parser.status
    }
}
