/*
 * Enumerates the cut type choices for printer control, each pairing a wire id with a string
 * resource for its label.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class PrinterControlCutType(override val id: String, override var displayName: Int): StarConfigurationOption {

    /**
     * Each SerialName equals the id given to the constructor, so the serialized key and the id
     * property match; keep both in step when adding entries.
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),
    @SerialName("follow_command")
    FollowCommand(id = "follow_command", displayName = R.string.AldeRoValue_CutType_FollowCommand),
    @SerialName("partial_cut")
    PartialCut(id = "partial_cut", displayName = R.string.AldeRoValue_CutType_PartialCut),
    @SerialName("full_cut")
    FullCut(id = "full_cut", displayName = R.string.AldeRoValue_CutType_FullCut);
}
