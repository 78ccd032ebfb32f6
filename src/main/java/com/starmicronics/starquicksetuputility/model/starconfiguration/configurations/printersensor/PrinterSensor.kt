package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Serialized keys are the SerialName values; topSearch is val, so change it only through copy().
 */
@Serializable
data class PrinterSensor(
    @SerialName("near_end")
    var nearEnd: SimpleSelection? = null,

    @SerialName("top_search")
    val topSearch: TopSearch? = null,

    @SerialName("paper_taken")
    var paperTaken: PaperTaken? = null
) {
    companion object
}
