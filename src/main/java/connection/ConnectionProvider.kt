/*
 * Subclasses supply the three abstract getters. Every other member forwards to them under another
 * name, without caching, so each access reads the subclass again.
 */
package connection

import android.content.Context
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.stario10.StarConnectionSettings

/**
 * The registered printer and the settings to reach it, through the port I/O (Communication) or
 * through the printer library (GalsaRio).
 */
abstract class ConnectionProvider {
    abstract fun getPrinterPreferences(): PrinterPreferences

    abstract fun getCommunicationSettings(): CommunicationSettings

    abstract fun getConnectionSettings(): StarConnectionSettings

    val printerPreferences: PrinterPreferences
        @JvmName("printerPreferences") get() = getPrinterPreferences()

    val communicationSettings: CommunicationSettings
        @JvmName("communicationSettingsValue") get() = getCommunicationSettings()

    val connection: CommunicationSettings
        @JvmName("connectionValue") get() = getCommunicationSettings()

    fun communicationSettings() = getCommunicationSettings()

    fun connection() = getCommunicationSettings()

    fun getConnection() = getCommunicationSettings()

    fun connectionSettings() = getConnectionSettings()

    /**
     * The lambda calls getPrinterPreferences() each time context() runs, so it gets the context
     * when it is used, not when the provider is created.
     */
    fun contextProvider() = ContextProvider { getPrinterPreferences().context }

    fun interface ContextProvider {
        fun context(): Context
    }
}
