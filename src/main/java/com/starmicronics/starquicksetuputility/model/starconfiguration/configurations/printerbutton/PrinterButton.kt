/*
 * Serializable holder for printer button settings. Each of the four entries maps to a snake_case
 * key and defaults to null, so a missing key decodes without error.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PrinterButton(
    @SerialName("multi_function_button")
    var obtaBex: ObtaBex? = null,
    @SerialName("feed_button")
    var feedButton: SimpleSelection? = null,
    @SerialName("one_touch_label")
    var oneTouchLabel: List<OneTouchLabel>? = null,
    @SerialName("power_button")
    var powerButton: SimpleSelection? = null
)
