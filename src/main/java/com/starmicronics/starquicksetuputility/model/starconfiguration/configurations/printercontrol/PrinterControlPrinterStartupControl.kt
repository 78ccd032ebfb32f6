/*
 * Enumerates printer startup control settings, page or line, plus a default, each encoded by its
 * SerialName and labelled by a string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlPrinterStartupControl(override val id: String, override var displayName: Int): StarConfigurationOption {
    /**
     * As in the other option enums here, Default is listed first and uses the text "default".
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    @SerialName("page")
    Page(id = "page", displayName = R.string.AldeRoValue_PrinterStartupControl_Page),

    @SerialName("line")
    Line(id = "line", displayName = R.string.AldeRoValue_PrinterStartupControl_Line);
}
