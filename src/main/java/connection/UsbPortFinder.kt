package connection

import android.content.Context
import app.connect.PrinterConnectionChecker
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration

/**
 * Finds the port of the registered printer as PrinterConnectionChecker does. The configuration
 * and the checker read the same stored printer, so the checker is given the stored preferences.
 */
object UsbPortFinder {

    fun interface PortSearchListener {
        fun onPortFound(portFound: Boolean, portName: String)
    }

    fun findPort(
        printerConfiguration: PrinterConfiguration,
        isSelectConnectionUsb: Boolean,
        context: Context,
        listener: PortSearchListener
    ) {
        PrinterConnectionChecker.checkPrinterConnection(
            PrinterPreferences(context),
            isSelectConnectionUsb,
            context,
            object : PrinterConnectionChecker.ConnectionListener {
                override fun onResult(success: Boolean, portName: String) {
                    listener.onPortFound(success, portName)
                }
            })
    }
}
