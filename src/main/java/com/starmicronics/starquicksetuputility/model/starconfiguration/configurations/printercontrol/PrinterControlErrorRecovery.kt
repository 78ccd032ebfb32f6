/*
 * Defines the error recovery choices default, discard and reprint, each with an id and a label
 * string resource for selection in configuration.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlErrorRecovery(override val id: String, override var displayName: Int): StarConfigurationOption {

    /**
     * Default uses the same generic default label resource as the other printer control option
     * enums.
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),
    @SerialName("discard")
    Discard(id = "discard", displayName = R.string.AldeRoValue_ErrorRecovery_Discard),
    @SerialName("reprint")
    Reprint(id = "reprint", displayName = R.string.AldeRoValue_ErrorRecovery_Reprint);
}
