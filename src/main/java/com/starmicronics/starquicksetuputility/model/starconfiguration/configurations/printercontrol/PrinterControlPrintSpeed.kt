/*
 * Enumerates print speed settings, each encoded by its SerialName and shown through a string
 * resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlPrintSpeed(override val id: String, override var displayName: Int): StarConfigurationOption {
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    @SerialName("high")
    High(id = "high", displayName = R.string.AldeRoValue_PrintSpeed_High),

    /**
     * The entry is named Middle, but both its id and its serialized text are "medium", so code
     * matching on either must use that string.
     */
    @SerialName("medium")
    Middle(id = "medium", displayName = R.string.AldeRoValue_PrintSpeed_Middle),

    @SerialName("low")
    Low(id = "low", displayName = R.string.AldeRoValue_PrintSpeed_Low);
}
