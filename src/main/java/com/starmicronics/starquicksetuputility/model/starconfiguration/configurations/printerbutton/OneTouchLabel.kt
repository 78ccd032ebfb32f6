package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton

import kotlinx.serialization.Serializable

/**
 * No field has a default, so decoding fails unless all three keys are present.
 */
@Serializable
data class OneTouchLabel(
    val number: Int,
    var logo_keycode: String,
    var cut_type: OneTouchLabelCutType
)
