/*
 * Reads status over a USB raw port without writing any status request: it parses statuses the
 * printer has already sent by repeatedly peeking at pending input. pollStatus does this work.
 * flush runs it and discards the result, while fetchStatus repeats it every 10 ms until a status
 * turns up or the timeout passes, and then throws RequestTimedOut.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.StarIO10CommunicationException
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.FullStatusParser
import com.starmicronics.stario10.commandparser.ParseState
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printercontrol.SpoolPrinterControl
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.Stopwatch

internal class PollingPrinterPort(
    rawPort: UsbRawPort
) : AbstractPrinterPort(rawPort) {

    // Parses pending responses and returns the last status found, or null if none was parsed
    private fun pollStatus(): GalsaRioStatus? {
        var matchedStatus: GalsaRioStatus? = null
        var successCount = 0
        var response = emptyList<Byte>()
        var processedCount = 0
        // Loops while input remains and either the last parse covered less than the whole peek or
        // fewer than two statuses have parsed. Example: a 10-byte peek that parses fully as the
        // first status gives processedCount 10 but successCount 1, so another pass runs; the loop
        // ends once a peek comes back empty.
        do {
            val parser = FullStatusParser()
            response = this.peekBytes(1024)
            val parseResult = parser.parse(response, response.size)
            processedCount = parseResult.range.upper - parseResult.range.lower
            if (parseResult.state == ParseState.Success) {
                successCount += 1
                matchedStatus = parser.status
            }
        } while (response.isNotEmpty() && (processedCount != response.size || 2 > successCount))

        return matchedStatus
    }


    override fun flush() {
        pollStatus()
    }

    override fun setRetryCount(retryCount: Int) {
        this.requestPrinterControl(retryCount)
    }

    override fun fetchStatus(timeoutMillis: Int): GalsaRioStatus {
        val stopwatch = Stopwatch()
        stopwatch.startIfStopped()
        var status = pollStatus()
        while (status == null && timeoutMillis > stopwatch.elapsedMillis) {
            Thread.sleep(10)
            status = this.pollStatus()
        }
        return status ?: throw StarIO10CommunicationException(StarIO10ErrorMessage.RequestTimedOut.message).also {
            Logger.createEntry(this).info { Logger.formatError(it) }
        }
    }

    override fun readStatus(timeoutMillis: Int): GalsaRioStatus {
        return this.fetchStatus(timeoutMillis)
    }

    private fun requestPrinterControl(timeoutMillis: Int) {
        // Uses sendInitialization rather than initialize, with the retry count as its timeout.
        SpoolPrinterControl(this).sendInitialization(timeoutMillis)
    }

}
