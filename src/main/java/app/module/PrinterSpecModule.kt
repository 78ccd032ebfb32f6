package app.module

import aldero.validation.PrinterConfigProvider
import aldero.validation.PrinterConfigRules
import app.barcode.settings.Version
import app.logo.PrinterPreferences
import app.printerspec.PrinterSpec
import connection.ConnectionProvider

object PrinterSpecModule {
    /**
     * The rules of the printer registered when this is called, with the firmware version stored at
     * registration. No hardware version is stored, so it is given as an unparsed version.
     */
    @JvmStatic
    fun providePrinterSpec(connectionProvider: ConnectionProvider): PrinterSpec {
        val printerPreferences = PrinterPreferences(connectionProvider.getCommunicationSettings().context!!)
        val rules = PrinterConfigRules(
            printerPreferences.getPrinterDetailModel(),
            printerPreferences.getVersionInformation(),
            Version("")
        )
        return object : PrinterSpec, PrinterConfigProvider by rules {}
    }
}
