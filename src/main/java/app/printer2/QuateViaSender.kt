/*
 * Sends a log request of the given type that also clears the log, using the provider's current
 * communication settings. It suspends until sendWaitQuickResponseAndAwait completes and returns
 * whatever that call yields.
 */
package app.printer2

import connection.ConnectionProvider
import app.util2.sendWaitQuickResponseAndAwait
import com.starmicronics.starquicksetuputility.command.PrinterInfoJsonCommand
import com.starmicronics.starquicksetuputility.command.PrinterInfoJsonCommand.LogType
import com.starmicronics.starquicksetuputility.communication.Communication

class QuateViaSender(
    private val connectionProvider: ConnectionProvider
) {
    suspend fun sendLog(type: LogType) =
        PrinterInfoJsonCommand.buildLogRequestWithClear(type).let {
            Communication.sendWaitQuickResponseAndAwait(
                communicationSettings = connectionProvider.communicationSettings(),
                command = it,
            )
        }
}
