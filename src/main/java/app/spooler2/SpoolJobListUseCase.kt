/*
 * Streams a printer's spool job status list by repeatedly opening a GalsaRio, fetching the list,
 * emitting it, closing and pausing, for as long as the flow is collected. The first fetch ends the
 * flow on any error, while later fetches retry after a StarIO10Exception.
 */
package app.spooler2

import android.content.Context
import com.starmicronics.stario10.StarIO10Exception
import com.starmicronics.stario10.StarIO10InvalidOperationException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.StarSpoolJobStatus
import connection.ConnectionProvider
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class SpoolJobListUseCase(
    private val context: Context,
    private val connectionProvider: ConnectionProvider
) {

    /**
     * Cold flow: each collector builds its own GalsaRio and polls about every 2 seconds.
     */
    suspend fun getSpoolJobList(): Flow<List<StarSpoolJobStatus>> = flow {
        // Connection settings are read once, so this one object is reopened on every cycle.
        val galsaRio = GalsaRio(connectionProvider.getConnectionSettings(), context)
        // Any failure of this first fetch ends the flow, StarIO10Exception included.
        try {
            galsaRio.openAsync().await()
            val printSettingList = galsaRio.getSpoolJobStatusListAsync(50).await()
            emit(printSettingList)
            galsaRio.closeAsync().await()
            // Closing before the pause leaves the printer unheld between polls.
            delay(2000L)
        } catch (e: Exception) {
            galsaRio.closeAsync().await()
            throw e
        }

        // Keep polling; a StarIO10Exception closes the printer and retries at once,
        // other errors close the printer and end the flow.
        while (true) {
            try {
                galsaRio.openAsync().await()
                val printSettingList = galsaRio.getSpoolJobStatusListAsync(50).await()
                emit(printSettingList)
                galsaRio.closeAsync().await()
                delay(2000L)
            } catch (e: StarIO10InvalidOperationException) {
                galsaRio.closeAsync().await()
                throw e
            } catch (e: StarIO10Exception) {
                galsaRio.closeAsync().await()
            } catch (e: Exception) {
                galsaRio.closeAsync().await()
                throw e
            }
        }
    }
}
