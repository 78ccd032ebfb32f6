/*
 * Holds an optional version and device name, plus a key string that defaults to empty.
 */
package capability

import app.barcode.settings.Version

data class AldeRoMswCapability(
    val aldeRoVersion: Version? = null,
    val aldeRoDeviceName: String? = null,
    val customizeKey: String = "",
)
