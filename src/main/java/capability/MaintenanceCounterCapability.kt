/*
 * Immutable value holder of two optional Version fields, both null by default.
 */
package capability

import app.barcode.settings.Version

data class MaintenanceCounterCapability(
    val cashDrawerVersion: Version? = null,
    val peripheralUnitDriveVersion: Version? = null,
)
