/*
 * One progress report: the update status plus the percentage sent.
 */
package firmwareupdate

import com.starmicronics.starquicksetuputility.model.usecase.firmwareupdate.FirmwareUpdateStatus

data class FirmwareUpdateResult(
    val status: FirmwareUpdateStatus,
    val sendingPercentage: Int,
)
