/*
 * Runs a firmware update and reports progress as a flow of FirmwareUpdateResult values. It reads
 * the current configuration and rewrites it to force-install the firmware from an internal file at
 * firmwarePath. Each report from the send flow becomes a result with a rounded percentage. Only
 * after that flow ends with a Success report is the edited configuration applied and saved,
 * followed by a final result. The returned flow is cold, so nothing runs until it is collected.
 */
package firmwareupdate

import com.starmicronics.starquicksetuputility.model.entities.ReceivingDataStatus
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.ConfigurationSelftestAfterWriting
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.Configurations
import com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares.Firmwares
import com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares.FirmwaresAction
import com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares.FirmwaresPathType
import com.starmicronics.starquicksetuputility.model.usecase.firmwareupdate.FirmwareUpdateStatus
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import app.internalfile.RemoveInternalFileUseCase
import app.internalfile.SendInternalFileUseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import app.garleza.SaveStarConfigurationUseCase
import app.logo.AldeRoReader
import kotlin.math.roundToInt

class FirmwareUpdateAldeRoUseCase(
    private val starConfigurationRepository: AldeRoReader,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase,
    private val sendInternalFileUseCase: SendInternalFileUseCase,
    private val removeInternalFileUseCase: RemoveInternalFileUseCase,
) {
    suspend fun execute(
        firmwarePath: String,
        deviceFile: ByteArray,
    ): Flow<FirmwareUpdateResult> = flow {
        // Called before the send flow is requested and before the configuration is read, so it
        // runs before every other step of the update.
        removeInternalFileUseCase.invoke()
        val deviceFileSize = deviceFile.size
        val sendInternalFileFlow = sendInternalFileUseCase.invoke(firmwarePath, deviceFile)
        // Takes only the first value the configuration flow emits, then edits that object in
        // place; its existing configurations list must be non-null and non-empty, or the !! and
        // first() calls throw.
        val starConfiguration = starConfigurationRepository.getStarConfiguration(true).first().apply {
            firmwares = listOf(
                Firmwares(
                    action = FirmwaresAction.Force,
                    device_name = configurations!!.first().deviceName,
                    path_type = FirmwaresPathType.InternalFile,
                    path = firmwarePath,
                )
            )
            // The argument is built before the assignment, so deviceName here still comes from the
            // configuration as read; the result is one entry that asks for a version self-test
            // after writing.
            configurations = listOf(
                Configurations(
                    deviceName = configurations!!.first().deviceName,
                    selftestAfterWriting = ConfigurationSelftestAfterWriting.Version
                )
            )
            // Both print-when-completed settings are cleared in the configuration that is later
            // applied.
            print_when_completed_type = null
            print_when_completed = null
        }

        // Set once the device reports that the whole file was received
        var finalResult = false
        // Collection waits until the send flow ends; error statuses emit a result but do not stop
        // it, and statuses not matched below emit nothing.
        sendInternalFileFlow.collect { result ->
            val sendingPercentage = (result.receivedDataSize.toDouble() / deviceFileSize * 100.0).roundToInt()
            when (result.status) {
                ReceivingDataStatus.Success -> {
                    finalResult = true
                    emit(
                        FirmwareUpdateResult(
                            status = FirmwareUpdateStatus.SendingFileSuccess,
                            sendingPercentage = sendingPercentage,
                        )
                    )
                }
                ReceivingDataStatus.Receiving -> {
                    emit(
                        FirmwareUpdateResult(
                            status = FirmwareUpdateStatus.Sending,
                            sendingPercentage = sendingPercentage,
                        )
                    )
                }
                ReceivingDataStatus.CapacityError -> {
                    emit(
                        FirmwareUpdateResult(
                            status = FirmwareUpdateStatus.CapacityError,
                            sendingPercentage = sendingPercentage,
                        )
                    )
                }
                ReceivingDataStatus.InvalidParameterError -> {
                    emit(
                        FirmwareUpdateResult(
                            status = FirmwareUpdateStatus.InvalidParameterError,
                            sendingPercentage = sendingPercentage,
                        )
                    )
                }
                else -> {
                }
            }
        }

        // Applying and saving happen whenever some Success report arrived, even if an error status
        // was also reported.
        if (finalResult) {
            starConfigurationRepository.applyStarConfiguration(starConfiguration)
            // Saves under the Firmware type after the edited configuration has been applied above.
            saveStarConfigurationUseCase.save(
                type = StarConfigurationSaveType.Firmware,
                readTimeout = 60_000,
            )
            // Reports 100 regardless of the last computed percentage.
            emit(
                FirmwareUpdateResult(
                    status = FirmwareUpdateStatus.StartUpdatingSuccess,
                    sendingPercentage = 100,
                )
            )
        }
    }
}
