/*
 * Builds a partial-cut byte sequence that suits the media sensor type and sends it over the
 * provider's connection, waiting for a quick reply. Both branches place the cut between the
 * StatusCommands init and mid sequences.
 */
package app.print

import app.util2.sendWaitQuickResponseAndAwait
import com.starmicronics.stario10.starxpandcommand.printer.CutType
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import connection.ConnectionProvider
import device.command.CutCommands
import device.command.StatusCommands
import javax.inject.Inject

class CutUseCase @Inject constructor(
    private val connectionProvider: ConnectionProvider
) {
    suspend operator fun invoke(sensorType: SensorType) {
        val bytes = when (sensorType) {
            SensorType.Gap, SensorType.BlackMark -> {
                StatusCommands.emptyInit() +
                        CutCommands.cutCommand(CutType.Partial) +
                        StatusCommands.emptyMid()
            }

            // Media without a gap or black-mark sensor gets a paper feed just before the cut; Gap
            // and BlackMark media are cut with no extra feed.
            SensorType.None -> {
                val feedAndCut = byteArrayOf(
                    0x1b.toByte(),
                    0x4a.toByte(),
                    0x8c.toByte()
                ) // ESC J n: feed the paper by a fixed amount before the cut
                StatusCommands.emptyInit() +
                        feedAndCut +
                        CutCommands.cutCommand(CutType.Partial) +
                        StatusCommands.emptyMid()
            }
        }
        // The Communication object is only the receiver for the extension call that sends the
        // bytes and awaits the response.
        val communication = Communication
        communication.sendWaitQuickResponseAndAwait(connectionProvider.connection(), bytes)
    }
}
