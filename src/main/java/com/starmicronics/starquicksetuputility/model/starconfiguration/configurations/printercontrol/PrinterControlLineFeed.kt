/*
 * Lists the line feed settings, each pairing the text used in serialized data with a string
 * resource shown to the user.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlLineFeed(override val id: String, override var displayName: Int): StarConfigurationOption {
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    @SerialName("3mm")
    Mm3(id = "3mm", displayName =  R.string.AldeRoValue_MM3),

    /**
     * Here each entry's id matches its SerialName, so renaming one without the other makes the two
     * texts disagree.
     */
    @SerialName("4mm")
    Mm4(id = "4mm", displayName =  R.string.AldeRoValue_MM4);
}
