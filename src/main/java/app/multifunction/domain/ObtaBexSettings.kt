/*
 * Pairs printer-button settings with the logo datasets resolved for its one-touch keycodes.
 */
package app.multifunction.domain

import app.barcode.settings.LogoDataset
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.PrinterButton

data class ObtaBexSettings(
    val printerButton: PrinterButton,
    val logoDatasetList: List<LogoDataset>?
)
