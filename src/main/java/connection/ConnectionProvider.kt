package connection

import app.connect.CommunicationSettings
import com.starmicronics.stario10.StarConnectionSettings
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration

/**
 * The registered printer and the settings to reach it, through the port I/O (Communication) or
 * through the printer library (GalsaRio).
 */
abstract class ConnectionProvider {
    abstract fun getPrinterPreferences(): PrinterConfiguration

    abstract fun getCommunicationSettings(): CommunicationSettings

    abstract fun getConnectionSettings(): StarConnectionSettings

    val printerPreferences: PrinterConfiguration
        @JvmName("printerPreferences") get() = getPrinterPreferences()

    val communicationSettings: CommunicationSettings
        @JvmName("communicationSettingsValue") get() = getCommunicationSettings()

    fun communicationSettings() = getCommunicationSettings()

    fun connection() = getCommunicationSettings()

    fun getConnection() = getCommunicationSettings()

    fun connectionSettings() = getConnectionSettings()
}
