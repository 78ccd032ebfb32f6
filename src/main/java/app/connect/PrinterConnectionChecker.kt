/*
 * Checks whether the configured printer can be reached and reports the outcome once through
 * ConnectionListener.onResult. Non-USB configurations succeed at once with the stored port name.
 * For USB it runs a discovery search and counts the printers found; when the search completes,
 * reportUsbResult picks the outcome, and a search error reports failure with an empty port.
 */
package app.connect

import android.content.Context
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

object PrinterConnectionChecker {

    interface ConnectionListener {
        fun onResult(success: Boolean, portName: String)
    }

    fun checkPrinterConnection(
        printerConfiguration: PrinterPreferences,
        isSelectConnectionUsb: Boolean,
        context: Context,
        listener: ConnectionListener
    ) {
        var usbConnectedNum = 0
        if (printerConfiguration.getInterfaceType() != InterfaceType.USB) {
            listener.onResult(true, printerConfiguration.getPortName())
            return
        }
        val galsaRioDiscovery = PrinterDiscovery()
        galsaRioDiscovery.setUsbEnabled(true)
        val discoveryResults = galsaRioDiscovery.searchPrinters(context)
        // Count the USB printers found, then report once the search completes.
        discoveryResults.subscribe(
            { usbConnectedNum++ },
            { listener.onResult(false, "") },
            { reportUsbResult(usbConnectedNum, isSelectConnectionUsb, printerConfiguration, listener) }
        )
    }

    private fun reportUsbResult(
        usbConnectedNum: Int,
        isSelectConnectionUsb: Boolean,
        printerConfiguration: PrinterPreferences,
        listener: ConnectionListener,
    ) {
        // Finding zero or one USB printer counts as success. Two or more, for example a count of
        // 2, report failure with an empty port name.
        if (usbConnectedNum <= 1) {
            // The stored port name is used only when USB was selected and both isUsbSerialNumber
            // and isIdentifierInvalid return true. Otherwise the generic "USB:" port is reported.
            if (isSelectConnectionUsb && printerConfiguration.isUsbSerialNumber() &&
                printerConfiguration.isIdentifierInvalid()
            ) {
                listener.onResult(true, printerConfiguration.getPortName())
            } else {
                listener.onResult(true, "USB:")
            }
        } else {
            listener.onResult(false, "")
        }
    }
}
