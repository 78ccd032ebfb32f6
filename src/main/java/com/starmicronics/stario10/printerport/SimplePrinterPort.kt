/*
 * Reads status over a USB accessory port by writing a status request and awaiting a full status on
 * the same connection; the retry count has no effect.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands.StatusRequest
import com.starmicronics.stario10.commandparser.FullStatusParser
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.util.PrinterPortIo

internal open class SimplePrinterPort internal constructor(
    private val rawPort: UsbAccessoryPort
) : AbstractPrinterPort(rawPort)
{
    override fun setRetryCount(retryCount: Int) {
        // not applicable
    }

    override fun fetchStatus(timeoutMillis: Int): GalsaRioStatus {
        // Flushes before writing the request, then waits up to the full timeoutMillis for a full
        // status.
        this.flush()
        val parser = FullStatusParser()
        parser.append(StatusRequest.command().toList())
        PrinterPortIo.awaitResponse(rawPort, parser, timeoutMillis)
        return parser.status
    }

    override fun readStatus(timeoutMillis: Int): GalsaRioStatus {
        return this.fetchStatus(timeoutMillis)
    }

}
