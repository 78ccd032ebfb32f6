/*
 * Bundles print settings: paper width, UTF-8 use, a port settings string, the emulation type and
 * sample print types, all required with no defaults.
 */
package capability

import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import com.starmicronics.starquicksetuputility.model.printer.PaperWidth
import com.starmicronics.starquicksetuputility.model.printer.SamplePrintType

data class PrintCapability(
    val paperWidth: PaperWidth,
    val isUsingUtf8: Boolean,
    val portSettings: String,
    val emulationType: EmulationType,
    val samplePrintTypes: List<SamplePrintType>,
)
