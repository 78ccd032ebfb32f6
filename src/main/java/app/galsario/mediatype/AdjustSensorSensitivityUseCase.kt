/*
 * Sends a sensor-specific status command for black-mark or gap media and, when the printer answers
 * with a nonzero code, runs a feed-and-cut and then waits on
 * DetectCoverCloseNoPaperPresentUseCase. sendSensorSetting turns Communication's subscription
 * callbacks into a suspending call, and invoke uses the code it returns to decide whether the
 * follow-up steps run.
 */
package app.galsario.mediatype

import app.print.CutUseCase
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import connection.ConnectionProvider
import device.command.StatusCommands
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class AdjustSensorSensitivityUseCase(
    private val connectionProvider: ConnectionProvider,
    private val feedCutWithoutTakenSensorUseCase: CutUseCase,
    private val detectCoverCloseNoPaperPresentUseCase: DetectCoverCloseNoPaperPresentUseCase
) {
    private suspend fun sendSensorSetting(
        sensorType: SensorType
    ): Int = suspendCancellableCoroutine { cont ->
        val bytes = if (sensorType == SensorType.BlackMark) {
            StatusCommands.emptyHead()
        } else {
            StatusCommands.emptyTail()
        }

        Communication.sendCommand(
            connectionProvider.getCommunicationSettings(),
            bytes,
            Communication.SendType.WaitQuickResponse,
            listOf(Communication.ReadType.LfNull)
        ).let { communication ->
            var statusCode = 0
            // statusCode keeps the last value parsed, so a stream that completes without emitting
            // resumes with 0, and an error resumes the caller with that exception.
            val cancel = communication.subscribe(
                { statusReturned ->
                    statusCode = StatusCommands.parseStatus(statusReturned)
                },
                {
                    it.printStackTrace()
                    cont.resumeWithException(it)
                },
                {
                    cont.resume(statusCode)
                }
            )

            // Disposing the subscription stops its callbacks once the waiting coroutine is
            // cancelled.
            cont.invokeOnCancellation {
                cancel.dispose()
            }
        }
    }

    suspend operator fun invoke(
        sensorType: SensorType
    ): Int {
        // None sends no command and reports 0.
        if (sensorType == SensorType.None) {
            return 0
        }

        val statusCode = sendSensorSetting(sensorType)
        // A zero code ends here, so the feed-cut and cover wait only follow a nonzero code; for
        // example, 3 runs both steps and is then returned.
        if (statusCode == 0) {
            return 0
        }

        feedCutWithoutTakenSensorUseCase(sensorType)
        detectCoverCloseNoPaperPresentUseCase()

        return statusCode
    }
}
