/*
 * Enumerates print density steps from +3 down to -3 around a standard level, plus a default. Each
 * entry serializes under its SerialName and carries a string resource for display.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlPrintDensity(override val id: String, override var displayName: Int): StarConfigurationOption {
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    @SerialName("+3")
    P3(id = "+3", displayName = R.string.AldeRoValue_PrintDensity_P3),

    @SerialName("+2")
    P2(id = "+2", displayName = R.string.AldeRoValue_PrintDensity_P2),

    @SerialName("+1")
    P1(id = "+1", displayName = R.string.AldeRoValue_PrintDensity_P1),

    /**
     * Standard is written as "0", but through JsonNames, Json decoding also accepts "standard".
     * Its id is "standard", so it is the only entry here whose id and encoded text differ.
     */
    @SerialName("0")
    @JsonNames("standard")
    Standard(id = "standard", displayName = R.string.AldeRoValue_PrintDensity_Standard),

    @SerialName("-1")
    M1(id = "-1", displayName = R.string.AldeRoValue_PrintDensity_M1),

    @SerialName("-2")
    M2(id = "-2", displayName = R.string.AldeRoValue_PrintDensity_M2),

    @SerialName("-3")
    M3(id = "-3", displayName = R.string.AldeRoValue_PrintDensity_M3);
}
