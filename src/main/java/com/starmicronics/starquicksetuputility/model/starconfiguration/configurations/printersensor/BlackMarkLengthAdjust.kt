/*
 * Lists the allowed values of one printer-sensor setting as enum constants: a default plus sixteen
 * lengths from 0 mm to 15 mm in 1 mm steps. Each constant pairs the text id that
 * kotlinx.serialization reads and writes through its SerialName with an Android string resource id
 * used as its label.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

/**
 * Encoding writes the SerialName, not the constant name, so Mm3 is stored as "3mm", and only
 * strings equal to one of these SerialNames decode to a constant.
 */
@Serializable
enum class BlackMarkLengthAdjust(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    /**
     * Each SerialName repeats the constructor id; when adding a value, keep the two equal so the
     * serialized form and the id never disagree.
     */
    @SerialName("default")
    Default(
        id = "default",
        displayName = R.string.AldeRoValue_Default
    ),
    @SerialName("0mm")
    Mm0(
        id = "0mm",
        displayName = R.string.AldeRoValue_MM0
    ),
    @SerialName("1mm")
    Mm1(
        id = "1mm",
        displayName = R.string.AldeRoValue_MM1
    ),
    @SerialName("2mm")
    Mm2(
        id = "2mm",
        displayName = R.string.AldeRoValue_MM2
    ),
    @SerialName("3mm")
    Mm3(
        id = "3mm",
        displayName = R.string.AldeRoValue_MM3
    ),
    @SerialName("4mm")
    Mm4(
        id = "4mm",
        displayName = R.string.AldeRoValue_MM4
    ),
    @SerialName("5mm")
    Mm5(
        id = "5mm",
        displayName = R.string.AldeRoValue_MM5
    ),
    @SerialName("6mm")
    Mm6(
        id = "6mm",
        displayName = R.string.AldeRoValue_MM6
    ),
    @SerialName("7mm")
    Mm7(
        id = "7mm",
        displayName = R.string.AldeRoValue_MM7
    ),
    @SerialName("8mm")
    Mm8(
        id = "8mm",
        displayName = R.string.AldeRoValue_MM8
    ),
    @SerialName("9mm")
    Mm9(
        id = "9mm",
        displayName = R.string.AldeRoValue_MM9
    ),
    @SerialName("10mm")
    Mm10(
        id = "10mm",
        displayName = R.string.AldeRoValue_MM10
    ),
    @SerialName("11mm")
    Mm11(
        id = "11mm",
        displayName = R.string.AldeRoValue_MM11
    ),
    @SerialName("12mm")
    Mm12(
        id = "12mm",
        displayName = R.string.AldeRoValue_MM12
    ),
    @SerialName("13mm")
    Mm13(
        id = "13mm",
        displayName = R.string.AldeRoValue_MM13
    ),
    @SerialName("14mm")
    Mm14(
        id = "14mm",
        displayName = R.string.AldeRoValue_MM14
    ),
    /**
     * Declaration order sets the ordinals: Default is 0 and each length follows it, so Mm15 is the
     * last constant, with ordinal 16.
     */
    @SerialName("15mm")
    Mm15(
        id = "15mm",
        displayName = R.string.AldeRoValue_MM15
    );
}
