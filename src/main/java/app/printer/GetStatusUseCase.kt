/*
 * Opens a printer connection from the provider's settings, reads one status snapshot, closes the
 * connection and returns the status; on any failure it closes the connection and rethrows.
 */
package app.printer

import android.content.Context
import connection.ConnectionProvider
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioStatus

class GetStatusUseCase(
    private val context: Context,
    private val connectionProvider: ConnectionProvider
) {
    suspend fun getStatus(): GalsaRioStatus {
        val printer = GalsaRio(connectionProvider.connectionSettings(), context)

        try {
            // Open Async to printer
            printer.openAsync().await()

            // Get status
            val printerStatus = printer.getStatusAsync().await()

            // Close Async from printer
            printer.closeAsync().await()

            return printerStatus
        } catch (e: Exception) {
            // The same close runs whether opening or reading the status failed, and then the
            // exception propagates to the caller.
            printer.closeAsync().await()
            throw e
        }
    }
}
