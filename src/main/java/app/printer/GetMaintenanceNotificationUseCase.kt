/*
 * Opens a printer connection built from the provider's connection settings, reads one status
 * snapshot and turns its detail flags into a maintenance notification type, closing the connection
 * before returning. Each printer step is awaited in order (open, then status, then close), so this
 * must run inside a coroutine. When both flags are set, parts replacement wins over cleaning.
 */
package app.printer

import android.content.Context
import connection.ConnectionProvider
import com.starmicronics.stario10.StarIO10ArgumentException
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.starquicksetuputility.model.entities.MaintenanceNotificationType

class GetMaintenanceNotificationUseCase(
    private val context: Context,
    private val connectionProvider: ConnectionProvider
) {
    suspend fun getMaintenanceNotification(): MaintenanceNotificationType {
        val printer = GalsaRio(connectionProvider.connectionSettings(), context)

        try {
            // Open Async to printer
            printer.openAsync().await()

            // Check maintenance notification in status
            val printerStatus = printer.getStatusAsync().await()

            val type = when {
                // Flags are compared with true, so a null flag counts as not set and falls through
                // to the next case.
                printerStatus.detail.partsReplacementNotification == true -> MaintenanceNotificationType.Replacing
                printerStatus.detail.cleaningNotification == true -> MaintenanceNotificationType.Cleaning
                else -> MaintenanceNotificationType.None
            }

            // Close Async from printer
            printer.closeAsync().await()

            return type
        } catch (e: StarIO10ArgumentException) {
            // Argument errors report no notification; the printer is not closed here
            return MaintenanceNotificationType.None
        } catch (e: StarIO10Exception) {
            // Library errors close the connection first, then rethrow so the caller still sees the
            // failure.
            printer.closeAsync().await()
            throw e
        } catch (e: Exception) {
            printer.closeAsync().await()
            throw e
        }
    }
}
