package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

/**
 * kotlinx.serialization stores these entries by constant name rather than id, so renaming an entry
 * breaks previously saved data.
 */
@Serializable
enum class PrinterControlTopMargin(
    override val id: String,
    override var displayName: Int,
) : StarConfigurationOption {
    /**
     * Default carries no millimetre value; the others run from 3mm to 15mm in 1mm steps.
     */
    Default("default", R.string.AldeRoValue_Default),
    Mm3("3mm", R.string.AldeRoValue_MM3),
    Mm4("4mm", R.string.AldeRoValue_MM4),
    Mm5("5mm", R.string.AldeRoValue_MM5),
    Mm6("6mm", R.string.AldeRoValue_MM6),
    Mm7("7mm", R.string.AldeRoValue_MM7),
    Mm8("8mm", R.string.AldeRoValue_MM8),
    Mm9("9mm", R.string.AldeRoValue_MM9),
    Mm10("10mm", R.string.AldeRoValue_MM10),
    Mm11("11mm", R.string.AldeRoValue_MM11),
    Mm12("12mm", R.string.AldeRoValue_MM12),
    Mm13("13mm", R.string.AldeRoValue_MM13),
    Mm14("14mm", R.string.AldeRoValue_MM14),
    Mm15("15mm", R.string.AldeRoValue_MM15),
    ;
}
