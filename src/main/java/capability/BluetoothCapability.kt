/*
 * Immutable value holder of three optional Version fields and one Boolean flag, all defaulted.
 */
package capability

import app.barcode.settings.Version

data class BluetoothCapability(
    val newPairingPermissionVersion: Version? = null,
    val discoveryPermissionVersion: Version? = null,
    val diagnosticModeVersion: Version? = null,
    val isRebootAfterSetting: Boolean = false,
)
