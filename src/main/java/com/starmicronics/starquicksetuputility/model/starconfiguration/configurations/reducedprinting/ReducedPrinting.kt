package com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.reducedprinting

import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field is nullable and defaults to null, so decoding accepts input that omits any of them.
 * The SerialName values are the serialized keys.
 */
@Serializable
data class ReducedPrinting(
    @SerialName("horizontal_reduced_printing")
    var horizontalReducedPrinting: HorizontalReducedPrinting? = null,
    @SerialName("vertical_reduced_printing")
    var verticalReducedPrinting: VerticalReducedPrinting? = null,
    @SerialName("barcode_reduced_printing")
    var barcodeReducedPrinting: SimpleSelection? = null,
    @SerialName("horizontal_paper_saving")
    var horizontalPaperSaving: SimpleSelection? = null,
    @SerialName("vertical_paper_saving")
    var verticalPaperSaving: SimpleSelection? = null,
    @SerialName("vertical_paper_saving_level")
    var verticalPaperSavingLevel: VerticalPaperSavingLevel? = null
)
