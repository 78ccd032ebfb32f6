/*
 * A serializable root record that holds a title and version, plus an optional notification mode,
 * print-when-completed settings, firmware list and configuration list.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration

import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.Configurations
import com.starmicronics.starquicksetuputility.model.starconfiguration.firmwares.Firmwares
import kotlinx.serialization.Serializable

@Serializable
data class StarConfiguration(
    val title: String,
    val version: String,
    var notification: StarConfigurationNotification? = null,
    var print_when_completed_type: StarConfigurationPrintWhenCompletedType? = null,
    var print_when_completed: String? = null,
    var firmwares: List<Firmwares>? = null,
    var configurations: List<Configurations>? = null
)
