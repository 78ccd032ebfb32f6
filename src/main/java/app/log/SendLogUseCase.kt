package app.log

import com.microsoft.appcenter.analytics.Analytics
import com.starmicronics.starquicksetuputility.LoggerOperation
import connection.ConnectionProvider

/**
 * Tracks one analytics event named by the menu, with the operation and the registered printer's
 * model as properties, as the fragments' logOperation does. None is not tracked.
 */
class SendLogUseCase(private val connectionProvider: ConnectionProvider) {

    fun log(menuId: String, operation: LoggerOperation) {
        if (operation == LoggerOperation.None) return

        val properties: HashMap<String, String> = HashMap()
        properties["Operation"] = operation.operationName
        properties["Model"] = connectionProvider.printerPreferences.getPrinterDetailModel().displayName

        Analytics.trackEvent(menuId, properties)
    }

    fun execute(menuId: String, operation: LoggerOperation) = log(menuId, operation)

    fun sendLog(menuId: String, operation: LoggerOperation) = log(menuId, operation)
}
