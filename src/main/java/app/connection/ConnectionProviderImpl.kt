package app.connection

import android.content.Context
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration
import connection.ConnectionProvider

/**
 * Reads the registered printer from the stored preferences on every call, so a printer
 * registered later is the one used.
 */
class ConnectionProviderImpl(private val context: Context) : ConnectionProvider() {
    private val printerConfiguration = PrinterConfiguration(context)

    override fun getPrinterPreferences() = printerConfiguration

    override fun getCommunicationSettings() = CommunicationSettings(
        printerConfiguration.portName,
        printerConfiguration.settings.printSettings.identifier,
        15000,
        context
    )

    override fun getConnectionSettings(): StarConnectionSettings = PrinterPreferences(context).getConnectionSettings()
}
