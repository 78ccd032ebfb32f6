/*
 * Fetches status over a USB raw port by flushing, writing a status request and waiting for a full
 * status reply on the same connection; readStatus just delegates to fetchStatus.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands.StatusRequest
import com.starmicronics.stario10.commandparser.FullStatusParser
import com.starmicronics.stario10.printercontrol.SpoolPrinterControl
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.PrinterPortIo

internal open class DirectPrinterPort internal constructor(
    private val rawPort: UsbRawPort
) : AbstractPrinterPort(rawPort) {

    /**
     * The retry count is passed on as the timeout for SpoolPrinterControl.initialize.
     */
    override fun setRetryCount(retryCount: Int) {
        this.requestPrinterControl(retryCount)
    }

    override fun fetchStatus(timeoutMillis: Int): GalsaRioStatus {
        this.flush()
        val parser = FullStatusParser()
        parser.append(StatusRequest.command().toList())
        // awaitResponse gets the whole timeoutMillis; no stopwatch is kept here.
        PrinterPortIo.awaitResponse(rawPort, parser, timeoutMillis)
        return parser.status
    }

    override fun readStatus(timeoutMillis: Int): GalsaRioStatus {
        return this.fetchStatus(timeoutMillis)
    }

    private fun requestPrinterControl(timeoutMillis: Int) {
        SpoolPrinterControl(this).initialize(timeoutMillis)
    }

}
