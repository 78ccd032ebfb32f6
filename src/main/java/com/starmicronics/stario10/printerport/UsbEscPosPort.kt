/*
 * ESC/POS printer port over USB that works like the Bluetooth ESC/POS port. fetchStatus flushes
 * the raw port before parsing a StatusParser reply, and readStatus parses without flushing.
 * setRetryCount flushes the printer through BasicPrinterControl.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.StatusParser
import com.starmicronics.stario10.printercontrol.BasicPrinterControl
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.UsbRawPort
import com.starmicronics.stario10.util.PrinterPortIo

internal class UsbEscPosPort(private val rawPort: UsbRawPort) : AbstractPrinterPort(rawPort) {
    /**
     * The time left over from setTimeout becomes the budget for the printer flush.
     */
    override fun setRetryCount(timeout: Int) = flushPrinter(timeout)

    override fun fetchStatus(timeout: Int): GalsaRioStatus {
        flush()

        return parseStatus(rawPort, timeout)
    }

    override fun readStatus(timeout: Int): GalsaRioStatus = parseStatus(rawPort, timeout)

    private fun parseStatus(port: RawPort, timeout: Int): GalsaRioStatus {
        val parser = StatusParser()

        // The parser is filled while awaitResponse runs, so its status is read only after the call
        // returns.
        PrinterPortIo.awaitResponse(port, parser, timeout)

        return parser.status
    }

    private fun flushPrinter(timeout: Int) {
        val controller = BasicPrinterControl(this)
        controller.flush(timeout)
    }
}
