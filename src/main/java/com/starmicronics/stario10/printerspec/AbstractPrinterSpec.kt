/*
 * Base for printer specs bound to one raw port. It stores the detected emulation and model
 * information, both Unknown until a subclass sets them, and exposes them through PrinterSpec2.
 * setPortIndex checks that the port is connected and then hands the index to the subclass's probe,
 * which in ModelDetector fills in both values.
 */
package com.starmicronics.stario10.printerspec

import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerinformation.ModelDetectionInformation
import com.starmicronics.stario10.rawport.RawPort

abstract class AbstractPrinterSpec(
    private val port: RawPort
) : PrinterSpec2 {

    override fun getRawPort(): RawPort = this.port

    private var emulation: GalsaRioEmulation = GalsaRioEmulation.Unknown

    private var printerInformation: ModelDetectionInformation = ModelDetectionInformation(GalsaRioModel.Unknown)

    override fun getEmulation(): GalsaRioEmulation = emulation

    override fun getPrinterInformation(): ModelDetectionInformation = printerInformation

    protected fun setEmulation(emulation: GalsaRioEmulation) {
        this.emulation = emulation
    }

    protected fun setPrinterInfo(printerInformation: ModelDetectionInformation) {
        this.printerInformation = printerInformation
    }


    override fun setPortIndex(portIndex: Int) {
        // Probing needs an open connection, so a disconnected port fails with a logged
        // unexpected-error exception before probe runs.
        if (!port.isConnected) {
            throw StarIO10UnknownException(StarIO10ErrorMessage.unexpectedError()).also {
                Logger.createEntry(this).info { Logger.formatError(it) }
            }
        }
        probe(portIndex)
    }

    abstract fun probe(portIndex: Int)

}
