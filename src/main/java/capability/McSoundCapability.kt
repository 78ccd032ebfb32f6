/*
 * Immutable value holder wrapping one optional Version field that defaults to null.
 */
package capability

import app.barcode.settings.Version

data class McSoundCapability(
    val mcs10Version: Version? = null,
)
