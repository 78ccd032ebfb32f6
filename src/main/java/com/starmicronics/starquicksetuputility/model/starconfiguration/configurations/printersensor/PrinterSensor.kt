package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printersensor

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * Serialized keys equal the property names; top_search is val, so change it only through copy().
 */
@Serializable
data class PrinterSensor(
    var near_end: SimpleSelection? = null,

    val top_search: TopSearch? = null,

    var paper_taken: PaperTaken? = null
) {
    companion object
}
