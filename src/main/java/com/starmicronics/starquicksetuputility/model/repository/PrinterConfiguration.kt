package com.starmicronics.starquicksetuputility.model.repository

import android.content.Context
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.LogoStoreSettings
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel

/**
 * The registered printer as the print and setting screens need it: where to reach it and what it
 * can do. Every value is read from the stored preferences when asked, so a printer registered
 * later is seen by an existing instance.
 */
class PrinterConfiguration(context: Context) {
    private val preferences = PrinterPreferences(context)

    /** Port settings of the connection, given to the port together with the port name. */
    class PrintSettings(val identifier: String) {
        val portConfig: String
            get() = identifier
    }

    class Settings(val printSettings: PrintSettings, val logoStoreSettings: LogoStoreSettings)

    val interfaceType: InterfaceType
        get() = preferences.getInterfaceType()

    /** The port name, such as "TCP:" followed by the printer's address. */
    val portName: String
        get() = preferences.getPortName()

    val address: String
        get() = portName

    /** The identifier the printer was registered with (IP address, MAC address or USB id). */
    val identifier: String
        get() = preferences.getIdentifier()

    val printerModel: PrinterModel
        get() = preferences.getPrinterModel()

    val printerDetailModel: PrinterDetailModel
        get() = preferences.getPrinterDetailModel()

    /** The registered model, as the network screens name it. */
    val printer: PrinterModel
        get() = printerModel

    val printerInfo: PrinterModel
        get() = printerModel

    val settings: Settings
        get() = Settings(
            PrintSettings(printerModel.printCapability.portSettings),
            printerModel.logoCapability.let { LogoStoreSettings(it.defaultWidth, it.maxWidth) }
        )

    /** The settings the port is opened with. */
    val connection: Settings
        get() = settings
}
