/*
 * Turns an Android bitmap into one bit per pixel. The constructor copies it into rows of Pixel;
 * threshold() or dither() rewrites each pixel in place as Pixel.BLACK or Pixel.WHITE, and
 * toBase64() packs the rows and encodes them. Without a conversion first, only pixels exactly
 * equal to opaque black set a bit.
 */
package com.starmicronics.stario10.util

import android.graphics.Bitmap
import android.graphics.Color
import android.util.Base64

/** @suppress */
internal class DitheredBitmap(private val bitmap: Bitmap) {

    fun getWidth(): Int {
        return bitmap.width
    }

    fun getHeight(): Int {
        return bitmap.height
    }

    /**
     * Splits the flat ARGB array into rows, storing a row each time the column count reaches the
     * width.
     */
    private val pixels: Array<Array<Pixel>> = run {
        val pixels = mutableListOf<Array<Pixel>>()
        val size = getWidth() * getHeight()
        val colors = IntArray(size)
        val pixelArray = mutableListOf<Pixel>()
        var index = 0

        bitmap.getPixels(colors, 0, getWidth(), 0, 0, getWidth(), getHeight())

        for (i in 0 until size) {
            val color = colors[i]
            pixelArray.add(Pixel(Color.alpha(color), Color.red(color), Color.green(color), Color.blue(color)))
            index += 1

            if (getWidth() > index) {
                continue
            }

            pixels.add(pixelArray.toTypedArray())
            pixelArray.clear()
            index = 0
        }

        return@run pixels.toTypedArray()
    }

    fun toBase64(): String {
        return Base64.encodeToString(packBits(), Base64.NO_WRAP)
    }

    /**
     * Pixels whose alpha-weighted channel sum reaches three times luminance become white, others
     * black; with luminance 128 an opaque (100, 150, 200) sums to 450, at least 384, so it turns
     * white.
     */
    fun threshold(luminance: Int) {
        for (y in 0 until getHeight()) {
            for (x in 0 until getWidth()) {
                pixels[y][x] = if (pixels[y][x].isBelowThreshold(luminance)) Pixel.WHITE else Pixel.BLACK
            }
        }
    }

    /**
     * Error diffusion over a serpentine scan: even rows go left to right, odd rows right to left,
     * sharing one error grid so each row inherits what the row above pushed down.
     */
    fun dither() {
        var error = Array(getHeight()) { IntArray(getWidth()) }

        for (y in 0 until getHeight()) {
            error = if ((y and 1) == 0) diffuseLeftToRight(error, y) else diffuseRightToLeft(error, y)
        }
    }

    /**
     * Each row becomes ceil(width / 8) bytes with the leftmost pixel of each group in the high bit
     * and black as 1; for width 10 each row takes 2 bytes and the second can only use bits 128 and
     * 64.
     */
    private fun packBits(): ByteArray {
        var bitWord: Int
        var bitMask: Int
        val pixelByte = 8
        val bytes = mutableListOf<Byte>()

        for (y in 0 until getHeight()) {
            for (x in 0 until getWidth() step pixelByte) {
                bitWord = 0
                bitMask = pixelByte - 1

                for (mask in intArrayOf(1, 2, 4, 8, 16, 32, 64, 128)) {
                    // Allow package bits to overflow
                    // The overflowed image will be padded with white pixel
                    if (x + bitMask <= getWidth() - 1 && pixels[y][x + bitMask].matches(Pixel.BLACK)) {
                        bitWord = bitWord or mask
                    }

                    bitMask -= 1
                }

                bytes.add(bitWord.toByte())
            }
        }

        return bytes.toByteArray()
    }

    private fun diffuseLeftToRight(error: Array<IntArray>, y: Int): Array<IntArray> {
        for (x in 0 until getWidth()) {
            // Error holds accumulated darkness; reaching 255 makes the pixel black and is
            // subtracted. A luminance 128 pixel with no carried error holds 127, stays white, and
            // spreads 127 / 16 = 7 as 49 right, 35 below, 21 below left and 7 below right.
            error[y][x] += 255 - pixels[y][x].getLuminance()

            if (error[y][x] >= 255) {
                pixels[y][x] = Pixel.BLACK
                error[y][x] -= 255
            } else {
                pixels[y][x] = Pixel.WHITE
            }

            val errorCorrection = error[y][x] / 16

            if (x < bitmap.width - 1) {
                error[y][x + 1] += errorCorrection * 7
            }

            if (y < bitmap.height - 1) {
                error[y + 1][x] += errorCorrection * 5

                if (x > 0) {
                    error[y + 1][x - 1] += errorCorrection * 3
                }

                if (x < bitmap.width - 1) {
                    error[y + 1][x + 1] += errorCorrection * 1
                }
            }
        }

        return error
    }

    private fun diffuseRightToLeft(error: Array<IntArray>, y: Int): Array<IntArray> {
        for (x in getWidth() - 1 downTo 0) {
            error[y][x] += 255 - pixels[y][x].getLuminance()

            if (error[y][x] >= 255) {
                pixels[y][x] = Pixel.BLACK
                error[y][x] -= 255
            } else {
                pixels[y][x] = Pixel.WHITE
            }

            val errorCorrection = error[y][x] / 16

            if (x > 0) {
                error[y][x - 1] += errorCorrection * 7
            }

            if (y < getHeight() - 1) {
                error[y + 1][x] += errorCorrection * 5

                if (x < getWidth() - 1) {
                    error[y + 1][x + 1] += errorCorrection * 3
                }

                if (x > 0) {
                    error[y + 1][x - 1] += errorCorrection * 1
                }
            }
        }

        return error
    }

}
