/*
 * Drives a request-response exchange over either a RawPort or a PrinterPort. awaitResponse hands
 * off to pollResponse, which writes the parser's header and then keeps reading from the port. It
 * feeds each chunk to the ResponseParser until the parser succeeds or fails, the timeout passes,
 * or the port stops being connected. The private helpers take the port as Any and dispatch on its
 * runtime type, so every port operation goes through them.
 */
package com.starmicronics.stario10.util

import android.util.Range
import com.starmicronics.stario10.StarIO10BadResponseException
import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.commandparser.ResponseParser
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerport.PrinterPort
import com.starmicronics.stario10.rawport.RawPort

internal class PrinterPortIo {
    companion object {
        /**
         * Any target that is neither port type reads as an empty list.
         */
        private fun readBytes(target:Any, count: Int): List<Byte> {
            return when (target) {
                is RawPort -> target.readBytes(count)
                is PrinterPort -> target.readBytes(count)
                else -> listOf()
            }
        }

        private fun readBytesInRange(target:Any, range: Range<Int>): List<Byte> {
            return when (target) {
                is RawPort -> target.readBytesInRange(range)
                is PrinterPort -> target.readBytesInRange(range)
                else -> listOf()
            }
        }

        fun awaitResponse(port: PrinterPort, parser: ResponseParser, timeout: Int) {
            pollResponse(target = port, parser = parser, timeout = timeout)
        }
        fun awaitResponse(port: RawPort, parser: ResponseParser, timeout: Int) {
            pollResponse(target = port, parser = parser, timeout = timeout)
        }
        /**
         * Sends parser.header, then reads until the parser reports Success or Failure, the
         * timeout in milliseconds passes, or the port closes.
         */
        private fun pollResponse(target: Any, parser: ResponseParser, timeout: Int) {
            val stopwatch = Stopwatch().apply { startIfStopped() }

            // The write gets the time left on the stopwatch, so writing and waiting share one
            // timeout budget.
            writeBytes(target = target, bytes = parser.header, timeout = timeout - stopwatch.elapsedMillis.toInt())

            // Check for a matching response segment
            var bytes: List<Byte>

            // The condition checks connection state, not unread data: once the port is no longer
            // connected or open, control falls through to the OpenFailed exception below.
            while (isDataAvailable(target = target)) {
                bytes = readBytes(target = target, count = 65535)

                if (bytes.isNotEmpty()) {
                    // Each call hands the parser only the bytes from this read, at most 65535. Any
                    // state other than Success or Failure goes round the loop to read again.
                    val result = parser.parse(bytes, bytes.size)
                    when (result.state) {
                        ParseState.Success -> {
                            // The range reported by the parser is read from the port before
                            // returning.
                            readBytesInRange(target = target, range = result.range); return
                        }

                        ParseState.Failure -> {
                            StarIO10BadResponseException(StarIO10ErrorMessage.BadResponseFromDevice.message()).let {
                                Logger.createEntry(this).info { Logger.formatError(it) }
                                throw it
                            }
                        }

                        else -> {}
                    }
                }

                // The check is strict and runs only after a read attempt: with a timeout of 1000,
                // an elapsed 1000 ms still loops, while 1001 ms throws RequestTimedOut.
                if (timeout < stopwatch.elapsedMillis) {
                    StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message()).let{
                        Logger.createEntry(this).info { Logger.formatError(it) }
                        throw it
                    }
                }
                // A 10 ms pause between polls keeps the loop from spinning while no data has
                // arrived.
                Thread.sleep(10)
            }

            // The port became unavailable before a response was received.
            StarIO10CommunicationException(StarIO10ErrorMessage.OpenFailed.message()).let{
                Logger.createEntry(this).info { Logger.formatError(it) }
                throw it
            }
        }

        /**
         * Other target types are ignored, so nothing is sent for them.
         */
        private fun writeBytes(target:Any, bytes: List<Byte>, timeout: Int) {
            when (target) {
                is RawPort -> target.writeBytes(bytes, timeout)
                is PrinterPort -> target.writeBytes(bytes, timeout)
            }
        }

        /**
         * Any type other than the two ports gives false, which makes pollResponse throw OpenFailed
         * without reading.
         */
        private fun isDataAvailable(target:Any): Boolean {
            return when (target) {
                is RawPort -> target.isConnected
                is PrinterPort -> target.isOpen
                else -> false
            }
        }
    }
}
