/*
 * Lists the choices for the interface lock timeout as a serializable enum: a default entry plus
 * values named for 0 to 10 seconds, each carrying the string id and display string resource that
 * StarConfigurationOption requires.
 */
package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface

import com.starmicronics.starquicksetuputility.R
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import app.aldero.items.StarConfigurationOption

@Serializable
enum class InterfaceLockTimeout(override val id: String, override var displayName: Int) :
    StarConfigurationOption {
    /**
     * The SerialName and id are the same string for every entry, so the serialized value and the
     * option id agree; "default" is the only non-numeric one, and Sec5, for example, is written as
     * "5".
     */
    @SerialName("default")
    Default(id = "default", displayName = R.string.AldeRoValue_Default),
    @SerialName("0")
    Sec0("0", displayName = R.string.AldeRoValue_0sec),
    @SerialName("1")
    Sec1("1", displayName = R.string.AldeRoValue_1sec),
    @SerialName("2")
    Sec2("2", displayName = R.string.AldeRoValue_2sec),
    @SerialName("3")
    Sec3("3", displayName = R.string.AldeRoValue_3sec),
    @SerialName("4")
    Sec4("4", displayName = R.string.AldeRoValue_4sec),
    @SerialName("5")
    Sec5("5", displayName = R.string.AldeRoValue_5sec),
    @SerialName("6")
    Sec6("6", displayName = R.string.AldeRoValue_6sec),
    @SerialName("7")
    Sec7("7", displayName = R.string.AldeRoValue_7sec),
    @SerialName("8")
    Sec8("8", displayName = R.string.AldeRoValue_8sec),
    @SerialName("9")
    Sec9("9", displayName = R.string.AldeRoValue_9sec),
    @SerialName("10")
    Sec10("10", displayName = R.string.AldeRoValue_10sec),
}
