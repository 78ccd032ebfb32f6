/*
 * Bluetooth port for the Star emulations. Both status calls flush the raw port and then wait for a
 * reply parsed by a StatusCommandSet that is loaded with the StarCommands.LogoGridAdapter
 * commands. setRetryCount initializes the printer through SpoolPrinterControl, using the time left
 * over from setTimeout.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.command.StarCommands
import com.starmicronics.stario10.commandparser.CommandSet
import com.starmicronics.stario10.commandparser.StatusCommandSet
import com.starmicronics.stario10.printercontrol.SpoolPrinterControl
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.util.PrinterPortIo

internal class BluetoothStarPort(private val rawPort: BluetoothPort) : AbstractPrinterPort(rawPort) {
    override fun setRetryCount(timeout: Int) = flushPrinter(timeout)

    override fun fetchStatus(timeout: Int): GalsaRioStatus {
        flush()

        // The command list is set on the parser before awaitResponse runs, and status is read from
        // the parser only after that call returns.
        val parser: CommandSet = StatusCommandSet().also {
            it.setCommands(StarCommands.LogoGridAdapter.commands().toList())
        }
        PrinterPortIo.awaitResponse(rawPort, parser, timeout)

        return parser.status
    }

    override fun readStatus(timeout: Int): GalsaRioStatus = fetchStatus(timeout)

    private fun flushPrinter(timeout: Int) {
        // Unlike the ESC/POS ports, this port initializes the printer here instead of flushing it.
        val controller = SpoolPrinterControl(this)
        controller.initialize(timeout)
    }
}
