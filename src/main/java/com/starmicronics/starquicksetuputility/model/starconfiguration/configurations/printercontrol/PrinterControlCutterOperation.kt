/*
 * Lists the cutter operation choices for printer control, each tying its serialized key to a
 * string resource shown through the StarConfigurationOption contract.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

/**
 * displayName is a var, and enum entries are single shared instances, so reassigning one entry's
 * label resource changes it for every user of that entry.
 */
@Serializable
enum class PrinterControlCutterOperation(override val id: String, override var displayName: Int): StarConfigurationOption {

    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),
    @SerialName("disabled")
    Disabled(id = "disabled", displayName = R.string.AldeRoValue_CutterOperation_Disabled),
    @SerialName("no_cut_with_feed_to_cutter")
    NoCutWithFeedToCutter(id = "no_cut_with_feed_to_cutter", displayName = R.string.AldeRoValue_CutterOperation_FeedToCutterOnly),
    @SerialName("no_cut_with_feed_to_tearbar")
    NoCutWithFeedToTearbar(id = "no_cut_with_feed_to_tearbar", displayName = R.string.AldeRoValue_CutterOperation_FeedToTearbarOnly),
    @SerialName("enabled")
    Enabled(id = "enabled", displayName = R.string.AldeRoValue_CutterOperation_Enabled);
}
