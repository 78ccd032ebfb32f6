package app.connection

import android.content.Context
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import connection.ConnectionProvider

/**
 * Reads the registered printer from the stored preferences on every call, so a printer
 * registered later is the one used.
 */
class ConnectionProviderImpl(private val context: Context) : ConnectionProvider() {
    private val preferences = PrinterPreferences(context)

    override fun getPrinterPreferences() = preferences

    override fun getCommunicationSettings() = CommunicationSettings(
        preferences.getPortName(),
        preferences.getPrinterModel().printCapability.portSettings,
        15000,
        context
    )

    override fun getConnectionSettings() = preferences.getConnectionSettings()
}
