package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so decoding accepts input that omits any of them.
 * Property names double as serialized keys.
 */
@Serializable
data class ReducedPrinting(
    var horizontal_reduced_printing: HorizontalReducedPrinting? = null,
    var vertical_reduced_printing: VerticalReducedPrinting? = null,
    var barcode_reduced_printing: SimpleSelection? = null,
    var horizontal_paper_saving: SimpleSelection? = null,
    var vertical_paper_saving: SimpleSelection? = null,
    var vertical_paper_saving_level: VerticalPaperSavingLevel? = null
)
