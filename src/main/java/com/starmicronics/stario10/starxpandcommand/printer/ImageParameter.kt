/*
 * Pairs a Bitmap and an Int width with diffusion and threshold options; the setters return this
 * explicitly, which chains the same way apply does in sibling classes.
 */
package com.starmicronics.stario10.starxpandcommand.printer

import android.graphics.Bitmap

class ImageParameter(val image: Bitmap, val width: Int) {
    var effectDiffusion = false
        private set
    /**
     * Starts at 127, and setThreshold stores any Int with no range check.
     */
    var threshold = 127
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
