/*
 * Enumerates the media types a printer configuration can take. kotlinx.serialization reads and
 * writes each entry by its SerialName, while id carries the same text and displayName holds a
 * string resource id.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

/**
 * displayName is declared var, so the resource for an entry can be reassigned at runtime, and the
 * change applies to the single shared enum instance.
 */
@Serializable
enum class PrinterControlMediaType(override val id: String, override var displayName: Int): StarConfigurationOption {
    /**
     * Default is listed first, so it has ordinal 0 and leads values().
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),

    @SerialName("linerless_label")
    LinerlessLabel(id = "linerless_label", displayName =  R.string.AldeRoValue_MediaType_LinerlessLabel),

    @SerialName("die_cut_label")
    DieCutLabel(id = "die_cut_label", displayName =  R.string.AldeRoValue_MediaType_DieCutLabel),

    @SerialName("continuous_label")
    ContinuousLabel(id = "continuous_label", displayName =  R.string.AldeRoValue_MediaType_ContinuousLabel),

    @SerialName("receipt")
    Receipt(id = "receipt", displayName =  R.string.AldeRoValue_MediaType_Receipt);
}
