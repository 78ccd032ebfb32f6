/*
 * ESC/POS printer port over TCP. fetchStatus opens a second TcpPort to the same address on port
 * 9101 and copies the NIC information to it. It reads a multi-byte status there and disconnects,
 * retrying every 100 ms until the timeout is used up, then writes one NULL byte on the main
 * connection. readStatus adds an ETB counter parsed from bytes peeked off the main connection.
 * Those bytes are held in responseBuffer across calls until a counter is found, and close
 * disconnects and clears that buffer.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.EtbCounterParser
import com.starmicronics.stario10.commandparser.MultiByteStatusParser
import com.starmicronics.stario10.commandparser.MultiByteStatusParserImpl
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.printercontrol.BasicPrinterControl
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.util.ControlChar
import com.starmicronics.stario10.util.PrinterPortIo
import com.starmicronics.stario10.util.Stopwatch
import com.starmicronics.stario10.util.WindowedQueue

internal class LanEscPosPort(private val rawPort: TcpPort) : AbstractPrinterPort(rawPort) {
    /**
     * Keeps peeked main-connection bytes between readStatus calls, so a counter whose bytes arrive
     * over several reads can still be parsed; only the matched range is removed.
     */
    private val responseBuffer = WindowedQueue<Byte>()

    override fun setRetryCount(timeout: Int) = flushPrinter(timeout)

    override fun close() {
        super.close()
        responseBuffer.clear()
    }

    override fun fetchStatus(timeout: Int): GalsaRioStatus {
        val stopwatch = Stopwatch().also { it.startIfStopped() }
        val parser: MultiByteStatusParser = MultiByteStatusParserImpl()

        // The status is read over a separate connection to port 9101, retried until the timeout runs out.
        while (true) {
            try {
                TcpPort(rawPort.address, 9101).also {
                    it.nicInformation = rawPort.nicInformation
                    // Each attempt's timeout is only the time still left in the overall budget.
                    it.setTimeout(timeout - stopwatch.getElapsedMillis().toInt())

                    try {
                        PrinterPortIo.awaitResponse(it, parser, timeout - stopwatch.getElapsedMillis().toInt())
                    } finally {
                        // The disconnect runs even when the wait throws, so a failed attempt does
                        // not leave its status connection open before the next retry.
                        it.disconnect()
                    }
                }
                break
            } catch (exception: StarIO10Exception) {
                // Failures are swallowed while time remains; e.g. a 3000 ms timeout with 3050 ms
                // elapsed gives -50, so the last exception is rethrown.
                if (timeout - stopwatch.getElapsedMillis().toInt() < 0) throw exception
            }
            Thread.sleep(100)
        }

        rawPort.writeBytes(listOf(ControlChar.NULL.value), timeout - stopwatch.getElapsedMillis().toInt())

        return parser.status
    }

    override fun readStatus(timeout: Int): GalsaRioStatus {
        val status = fetchStatus(timeout)
        val parser = EtbCounterParser()

        val bufferedResponse = peekBytes(1024)
        responseBuffer.addAll(bufferedResponse)
        // The parser sees the whole buffered window, not just the bytes from this call.
        val result = parser.parse(responseBuffer.peekAll().toList(), responseBuffer.size())

        // For any other parse state, the bytes stay buffered for the next call and no counter is
        // set.
        if (result.state == ParseState.Success) {
            status.detailInternal.etbCounter = parser.counter
            responseBuffer.removeRange(result.range)
        }

        return status
    }

    private fun flushPrinter(timeout: Int) {
        val controller = BasicPrinterControl(this)
        controller.flush(timeout)
    }
}
