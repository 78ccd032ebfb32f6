/*
 * Immutable value holder of two required PaperWidth values and an optional Version that defaults
 * to null.
 */
package capability

import com.starmicronics.starquicksetuputility.model.printer.PaperWidth
import app.barcode.settings.Version

data class LogoCapability(
    val defaultWidth: PaperWidth,
    val maxWidth: PaperWidth,
    val isSupportFetchNvImageVersion: Version? = null,
)
