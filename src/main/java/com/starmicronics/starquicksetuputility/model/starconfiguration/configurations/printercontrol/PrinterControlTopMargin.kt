/*
 * Lists the top-margin choices offered for the printer-control setting. Each entry pairs its id
 * with a string resource for the label, and its SerialName matches that id, so the serialized
 * value equals id.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

/**
 * Each entry is stored by its id, as the printer writes it.
 */
@Serializable
enum class PrinterControlTopMargin(
    override val id: String,
    override var displayName: Int,
) : StarConfigurationOption {
    /**
     * Default is the only entry without a millimetre size; any new entry needs SerialName and id
     * kept identical.
     */
    @SerialName("default") Default("default", R.string.AldeRoValue_Default),
    /**
     * Sized entries run 3mm to 15mm in 1 mm steps, with no 1mm or 2mm entry.
     */
    @SerialName("3mm") Mm3("3mm", R.string.AldeRoValue_MM3),
    @SerialName("4mm") Mm4("4mm", R.string.AldeRoValue_MM4),
    @SerialName("5mm") Mm5("5mm", R.string.AldeRoValue_MM5),
    @SerialName("6mm") Mm6("6mm", R.string.AldeRoValue_MM6),
    @SerialName("7mm") Mm7("7mm", R.string.AldeRoValue_MM7),
    @SerialName("8mm") Mm8("8mm", R.string.AldeRoValue_MM8),
    @SerialName("9mm") Mm9("9mm", R.string.AldeRoValue_MM9),
    @SerialName("10mm") Mm10("10mm", R.string.AldeRoValue_MM10),
    @SerialName("11mm") Mm11("11mm", R.string.AldeRoValue_MM11),
    @SerialName("12mm") Mm12("12mm", R.string.AldeRoValue_MM12),
    @SerialName("13mm") Mm13("13mm", R.string.AldeRoValue_MM13),
    @SerialName("14mm") Mm14("14mm", R.string.AldeRoValue_MM14),
    @SerialName("15mm") Mm15("15mm", R.string.AldeRoValue_MM15),
    /**
     * This semicolon closes the entry list; members added below it would be shared by every entry.
     */
    ;
}
