/*
 * Pairs a Bitmap, fixed at construction, with a diffusion flag and a threshold, false and 127 by
 * default; each setter returns this for chaining.
 */
package com.starmicronics.stario10.starxpandcommand.display

import android.graphics.Bitmap

class ImageParameter internal constructor(val image: Bitmap) {
    var effectDiffusion: Boolean = false
        private set

    var threshold: Int = 127
        private set

    fun setEffectDiffusion(effectDiffusion: Boolean): ImageParameter {
        this.effectDiffusion = effectDiffusion

        return this
    }

    fun setThreshold(threshold: Int): ImageParameter {
        this.threshold = threshold

        return this
    }
}
