/*
 * Describes one numbered one-touch label: a logo keycode and a cut type, with only number fixed
 * after creation.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OneTouchLabel(
    val number: Int,
    @SerialName("logo_keycode")
    var logoKeycode: String,
    @SerialName("cut_type")
    var cutType: OneTouchLabelCutType
)
