/*
 * Holds a detected printer model with estimated and fallback flags, both defaulting to false.
 */
package com.starmicronics.stario10.printerinformation

import com.starmicronics.stario10.GalsaRioModel

data class ModelDetectionInformation(
    var model: GalsaRioModel,
    var isEstimated: Boolean = false,
    var isFallback: Boolean = false,
)
