/*
 * Holds one ARGB pixel and the brightness tests that DitheredBitmap uses to pick black or white.
 */
package com.starmicronics.stario10.util

/** @suppress */
internal class Pixel(
    var alpha: Int = 255,
    var red: Int,
    var green: Int,
    var blue: Int
) {

    companion object {
        val BLACK = Pixel(255, 0, 0, 0)
        val WHITE = Pixel(255, 255, 255, 255)
    }

    /**
     * Fully transparent counts as white; otherwise the channel mean is scaled by 1.5 and capped,
     * so mean 100 gives 150 and mean 170 or more gives 255.
     */
    fun getLuminance(): Int {
        if (alpha == 0)
            return 255

        val avg = ((red + green + blue) / 3.0).toFloat()
        val intensity = (avg * 1.5f).toInt()

        return if (intensity > 255) 255 else intensity
    }

    fun isBelowThreshold(threshold: Int): Boolean {
        return (alpha / 255.0) * threshold * 3.0 <= red + green + blue
    }

    fun matches(pixel: Pixel): Boolean {
        return alpha == pixel.alpha && red == pixel.red && green == pixel.green && blue == pixel.blue
    }

    fun isBlack(): Boolean = this.matches(BLACK)
    fun isWhite(): Boolean = this.matches(WHITE)

}
