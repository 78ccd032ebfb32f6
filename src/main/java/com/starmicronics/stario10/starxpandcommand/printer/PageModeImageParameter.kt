/*
 * Matches ImageParameter's diffusion and threshold options but adds x and y placement as Doubles
 * beside the Int width; both setters return this for chaining.
 */
package com.starmicronics.stario10.starxpandcommand.printer

import android.graphics.Bitmap

class PageModeImageParameter(val image: Bitmap, val x: Double, val y: Double, val width: Int) {
    var effectDiffusion = false
        private set
    var threshold = 127
        private set

    fun setEffectDiffusion(effectDiffusion: Boolean): PageModeImageParameter {
        this.effectDiffusion = effectDiffusion
        return this
    }

    fun setThreshold(threshold: Int): PageModeImageParameter {
        this.threshold = threshold
        return this
    }
}
