/*
 * Lists the USB-C port function choices as a serializable enum, each entry pairing the string id
 * used in serialized data with a display string resource.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable enum class UsbCFunction(override val id: String, override var displayName: Int) :
    StarConfigurationOption {
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),
    /**
     * Each entry's SerialName repeats its id, so "power_communication" is both what is serialized
     * and what id returns.
     */
    @SerialName("power_communication")
    PowerCommunication(
        "power_communication",
        displayName = R.string.AldeRoValue_UsbCFunction_PowerCommunication,
    ),
    @SerialName("power")
    Power("power", displayName = R.string.AldeRoValue_UsbCFunction_Power),
    @SerialName("communication")
    Communication(
        "communication",
        displayName = R.string.AldeRoValue_UsbCFunction_Communication,
    ),
}
