package com.starmicronics.starquicksetuputility.model.starconfiguration

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

@Serializable
enum class StarConfigurationPrintWhenCompletedType {
    // An empty string in JSON is also read as None
    @SerialName("none") @JsonNames("") None,
    /**
     * Encoding None always writes "none", never the empty string that decoding also accepts.
     */
    @SerialName("ascii") Ascii
}
