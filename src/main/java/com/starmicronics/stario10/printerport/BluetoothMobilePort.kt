/*
 * Bluetooth port for the mobile ESC/POS emulation, where both status calls flush the raw port and
 * then wait for a reply parsed by StatusParser2.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.commandparser.StatusParser2
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.util.PrinterPortIo

internal class BluetoothMobilePort(private val rawPort: BluetoothPort) : AbstractPrinterPort(rawPort) {
    /**
     * Does nothing, so setTimeout only sets the raw port timeout for this port.
     */
    override fun setRetryCount(timeout: Int) { }

    override fun fetchStatus(timeout: Int): GalsaRioStatus {
        flush()

        val parser = StatusParser2()
        PrinterPortIo.awaitResponse(rawPort, parser, timeout)

        return parser.getStatus()
    }

    override fun readStatus(timeout: Int): GalsaRioStatus = fetchStatus(timeout)
}
