/*
 * Picks the PrinterPort implementation for a raw port by its interface type, then by its
 * emulation, and in one case by the model. LAN and Bluetooth separate the Star emulations from the
 * ESC/POS ones. A USB accessory port gets SimplePrinterPort whatever its emulation. Other USB
 * ports split on emulation and, for the Star emulations, on whether the model is printable. Any
 * combination not listed is logged and throws StarIO10UnknownException. Each branch casts the raw
 * port to the class it expects, so a port whose class does not match its interfaceType fails with
 * a ClassCastException. The emulation is stored on the chosen port before it is returned.
 */
package com.starmicronics.stario10.printerport

import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarIO10ErrorMessage
import com.starmicronics.stario10.StarIO10UnknownException
import com.starmicronics.stario10.GalsaRioEmulation
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.stario10.log.Logger
import com.starmicronics.stario10.printerspec.isCutterSupported
import com.starmicronics.stario10.printerspec.isPrintable
import com.starmicronics.stario10.rawport.BluetoothPort
import com.starmicronics.stario10.rawport.RawPort
import com.starmicronics.stario10.rawport.TcpPort
import com.starmicronics.stario10.rawport.UsbAccessoryPort
import com.starmicronics.stario10.rawport.UsbRawPort

internal class PrinterPortFactory private constructor() {
    companion object {
        fun create(port: RawPort, emulation: GalsaRioEmulation, model: GalsaRioModel): PrinterPort {
            // Example: a TcpPort reporting Lan with EscPos yields LanEscPosPort, while the same
            // port with EscPosMobile reaches the else branch and throws.
            val printerPort: AbstractPrinterPort = when (port.interfaceType) {
                InterfaceType.Lan -> when (emulation) {
                    GalsaRioEmulation.StarLine,
                    GalsaRioEmulation.StarDot,
                    GalsaRioEmulation.StarGraphic,
                    GalsaRioEmulation.StarPRNT,
                    -> BufferedPrinterPort(port as TcpPort, model.isCutterSupported)
                    GalsaRioEmulation.EscPos -> LanEscPosPort(port as TcpPort)
                    else -> {
                        val exception = StarIO10UnknownException(StarIO10ErrorMessage.unexpectedErrorMessage())
                        Logger.createEntry(this).info { Logger.formatError(exception) }
                        throw exception
                    }
                }
                InterfaceType.Bluetooth -> when (emulation) {
                    GalsaRioEmulation.StarLine,
                    GalsaRioEmulation.StarDot,
                    GalsaRioEmulation.StarGraphic,
                    GalsaRioEmulation.StarPRNT,
                    -> BluetoothStarPort(port as BluetoothPort)
                    GalsaRioEmulation.EscPos -> BluetoothEscPosPort(port as BluetoothPort)
                    // EscPosMobile is accepted only over Bluetooth; the LAN and USB branches
                    // reject it.
                    GalsaRioEmulation.EscPosMobile -> BluetoothMobilePort(port as BluetoothPort)
                    else -> {
                        val exception = StarIO10UnknownException(StarIO10ErrorMessage.unexpectedErrorMessage())
                        Logger.createEntry(this).info { Logger.formatError(exception) }
                        throw exception
                    }
                }
                // The port class is checked before the emulation, so a UsbAccessoryPort never
                // reaches the throwing else branch.
                InterfaceType.Usb -> when (port) {
                    is UsbAccessoryPort -> SimplePrinterPort(port)
                    else -> when (emulation) {
                        GalsaRioEmulation.StarLine,
                        GalsaRioEmulation.StarDot,
                        GalsaRioEmulation.StarGraphic,
                        GalsaRioEmulation.StarPRNT,
                        -> if (model.isPrintable) {
                            PollingPrinterPort(port as UsbRawPort)
                        } else {
                            DirectPrinterPort(port as UsbRawPort)
                        }
                        GalsaRioEmulation.EscPos -> UsbEscPosPort(port as UsbRawPort)
                        else -> {
                            val exception = StarIO10UnknownException(StarIO10ErrorMessage.unexpectedErrorMessage())
                            Logger.createEntry(this).info { Logger.formatError(exception) }
                            throw exception
                        }
                    }
                }
                else -> {
                    val exception = StarIO10UnknownException(StarIO10ErrorMessage.unexpectedErrorMessage())
                    Logger.createEntry(this).info { Logger.formatError(exception) }
                    throw exception
                }
            }

            // Set after construction, so the returned port reports the requested emulation instead
            // of Unknown.
            printerPort.emulation = emulation

            return printerPort
        }
    }
}
