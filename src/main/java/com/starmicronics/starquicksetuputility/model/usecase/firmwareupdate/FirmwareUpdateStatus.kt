/*
 * Enumerates the sending stages and the success or error results of a firmware update.
 */
package com.starmicronics.starquicksetuputility.model.usecase.firmwareupdate

enum class FirmwareUpdateStatus {
    Sending,
    SendingFileSuccess,
    StartUpdatingSuccess,
    StartUpdatingFailure,
    InvalidParameterError,
    CapacityError,
}
