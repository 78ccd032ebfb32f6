/*
 * Prints a sample test receipt suited to the media sensor and then reads the printer status,
 * returning both. An exception from printing is caught and turned into isPrintSuccess false, so
 * the status is still read afterwards.
 */
package app.print

import app.printer.GetStatusUseCase
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.printsample.DefaultSampleReceipts
import connection.ConnectionProvider
import javax.inject.Inject

class PrintMediaTypeTestUseCase @Inject constructor(
    private val getStatusUseCase: GetStatusUseCase,
    connectionProvider: ConnectionProvider
) : PrintUseCase(connectionProvider) {

    suspend operator fun invoke(sensorType: SensorType): PrintMediaTestResult {
        val testSuccess = try {
            // Sensorless media get a feed of 30.0 in the sample receipt, while gap and black-mark
            // media get 0.0.
            val command = if (sensorType == SensorType.None) {
                DefaultSampleReceipts.buildTestPrintCommands(feed = 30.0)
            } else {
                DefaultSampleReceipts.buildTestPrintCommands(feed = 0.0)
            }
            printText(command, 60_000)
            true
        } catch (e: Exception) {
            false
        }
        val status = getStatusUseCase.getStatus()
        return PrintMediaTestResult(
            isPrintSuccess = testSuccess,
            status = status
        )
    }
}
