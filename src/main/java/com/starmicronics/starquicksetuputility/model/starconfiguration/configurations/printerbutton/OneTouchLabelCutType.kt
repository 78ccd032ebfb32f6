/*
 * Lists the cut behaviours a one-touch label can use, each entry tying its serialized id to a
 * string resource shown to users.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton

import app.aldero.items.StarConfigurationOption
import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class OneTouchLabelCutType(
    override val id: String,
    override var displayName: Int
) : StarConfigurationOption {
    @SerialName("default") Default("default",R.string.AldeRoValue_Default),
    /**
     * As in ObtaBex, Disabled serializes as "none" rather than its Kotlin name; each SerialName
     * matches the id, so encoded text and id agree.
     */
    @SerialName("none") Disabled("none", R.string.AldeRoValue_OneTouchLabelCutType_Disabled),
    @SerialName("partial_cut") PartialCut("partial_cut", R.string.AldeRoValue_OneTouchLabelCutType_PartialCut),
    @SerialName("full_cut") FullCut("full_cut", R.string.AldeRoValue_OneTouchLabelCutType_FullCut),
    @SerialName("tear_bar") TearBar("tear_bar", R.string.AldeRoValue_OneTouchLabelCutType_Tearbar)
}
