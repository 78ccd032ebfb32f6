/*
 * Prepares bitmaps for black-and-white output. scaleToWidth resizes to a target width and keeps
 * the aspect ratio. dither turns a bitmap into an RGB_565 one holding only opaque black and white
 * pixels. Both dithering paths take each pixel's red+green+blue sum (0 to 765) and look it up in a
 * 768-entry table built from the brightness factor, so brightness scales the averaged channel
 * value before any decision. The Floyd–Steinberg path spreads leftover darkness to neighbours in a
 * serpentine scan; the straight path thresholds each pixel on its own. Alpha is never read.
 */
package com.starmicronics.starquicksetuputility.command

import android.graphics.Bitmap
import android.graphics.Color

object LogoEditor {
    enum class DitheringMethod {
        Straight,
        FloydSteignberg,
    }

    /**
     * Only FloydSteignberg selects error diffusion; every other method falls to the straight
     * threshold.
     */
    fun dither(bitmap: Bitmap, ditheringMethod: DitheringMethod, brightness: Float): Bitmap {
        return when(ditheringMethod) {
            DitheringMethod.FloydSteignberg -> floydSteinbergDither(bitmap, brightness)
            else -> straightDither(bitmap, brightness)
        }
    }

    fun scaleToWidth(bitmap: Bitmap, newWidth: Int): Bitmap {
        // Example: a 400x300 bitmap scaled to width 200 gives a factor of 0.5 and height 150; a
        // size that truncates below 1 is raised to 1, and filter=false turns off bilinear
        // filtering.
        val scaleYX: Float = newWidth.toFloat() / bitmap.width

        val modifiedWidth = newWidth
        val modifiedHeight = (bitmap.height * scaleYX).toInt()

        return Bitmap.createScaledBitmap(
            bitmap,
            if (modifiedWidth < 1) 1 else modifiedWidth,
            if (modifiedHeight < 1) 1 else modifiedHeight,
            false
        )
    }

    private fun createLevelTable(brightness: Float): IntArray {
        val table = IntArray(256 * 3)
        for (i in table.indices) {
            // i / 3 is integer division before the float multiply, so sums 0..2 share one level;
            // e.g. i = 300 with brightness 1.2 gives 100 * 1.2 = 120, and i = 765 with 1.5 gives
            // 382, capped to 255.
            table[i] = (i / 3 * brightness).toInt()
            if (table[i] > 255) {
                table[i] = 255
            }
        }
        return table
    }

    private fun createBinaryLevelTable(brightness: Float): IntArray {
        val table = IntArray(256 * 3)
        for (i in table.indices) {
            // Thresholds at 127 after brightness: with brightness 1.0, sum 381 gives 127 and maps
            // to white, while 378 gives 126 and maps to black.
            table[i] = if ((i / 3 * brightness).toInt() < 127) Color.BLACK else Color.WHITE
        }
        return table
    }

    private fun floydSteinbergDither(originalBitmap: Bitmap, brightness: Float): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val size = width * height

        val inputPixels = IntArray(size)
        val ditheredPixels = IntArray(size)
        val levelTable = createLevelTable(brightness)
        // quantError holds accumulated darkness rather than a signed error: each pixel adds 255
        // minus its level, plus whatever earlier pixels pushed onto it.
        val quantError = IntArray(size) { 0 }
        originalBitmap.getPixels(inputPixels, 0, width, 0, 0, width, height)

        for (y in 0 until height) {
            // Even rows run left to right and odd rows right to left, so the spread alternates
            // direction from row to row.
            if (y and 1 == 0) {
                // Left to right
                for (x in 0 until width) {
                    val index = y * width + x
                    val originalPixel = inputPixels[index]
                    val index2 = Color.red(originalPixel) + Color.green(originalPixel) + Color.blue(originalPixel)
                    quantError[index] += 0xff - levelTable[index2] // same as 255 - original

                    // At 255 or more the pixel turns black and 255 is taken off, while a white
                    // pixel spreads all of its darkness. Example: level 100 gives 155, so the
                    // pixel is white and 155 / 16 = 9 is spread as 63 ahead, 45 below, 27
                    // below-behind and 9 below-ahead.
                    if (quantError[index] >= 0xff) {
                        quantError[index] -= 0xff
                        ditheredPixels[index] = 0xff000000.toInt() // black
                    } else {
                        ditheredPixels[index] = 0xffffffff.toInt() // white
                    }
                    // Integer division drops the remainder, so up to 15 per pixel is lost (155
                    // spreads only 144); shares that would land outside the image are dropped.
                    val error = quantError[index] / 16
                    if (x < width - 1) {
                        quantError[index+1] += (error * 7)
                    }
                    if (y < height - 1) {
                        quantError[index + width] += (error * 5)
                        if (x > 0) {
                            quantError[index + width - 1] += (error * 3)
                        }
                        if (x < width - 1) {
                            quantError[index + width + 1] += error
                        }
                    }
                }
            } else {
                // Right to left
                for (x in width - 1 downTo 0) {
                    val index = y * width + x
                    val originalPixel = inputPixels[index]
                    val index2 = Color.red(originalPixel) + Color.green(originalPixel) + Color.blue(originalPixel)
                    quantError[index] += 0xff - levelTable[index2] // same as 255 - original

                    if (quantError[index] >= 0xff) {
                        quantError[index] -= 0xff
                        ditheredPixels[index] = 0xff000000.toInt() // black
                    } else {
                        ditheredPixels[index] = 0xffffffff.toInt() // white
                    }
                    val error = quantError[index] / 16
                    // Mirror of the even-row weights: 7 goes to x-1, 3 to the lower right and 1 to
                    // the lower left.
                    if (x > 0) {
                        quantError[index-1] += (error * 7)
                    }
                    if (y < height - 1) {
                        quantError[index + width] += (error * 5)
                        if (x < width - 1) {
                            quantError[index + width + 1] += (error * 3)
                        }
                        if (x > 0) {
                            quantError[index + width - 1] += error
                        }
                    }
                }
            }
        }

        var ditheredBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.RGB_565)
        ditheredBitmap.setPixels(ditheredPixels, 0, width, 0, 0, width, height)
        return ditheredBitmap
    }

    private fun straightDither(originalBitmap: Bitmap, brightness: Float): Bitmap {
        val width = originalBitmap.width
        val height = originalBitmap.height
        val size = width * height

        val inputPixels = IntArray(size)
        val ditheredPixels = IntArray(size)
        val levelTable = createBinaryLevelTable(brightness)
        originalBitmap.getPixels(inputPixels, 0, width, 0, 0, width, height)

        for (y in 0 until height) {
            // Left to right
            for (x in 0 until width) {
                val index = y * width + x
                val originalPixel = inputPixels[index]
                val index2 = Color.red(originalPixel) + Color.green(originalPixel) + Color.blue(originalPixel)
                // No error is carried between pixels, so each output depends only on that pixel's
                // own colour sum.
                ditheredPixels[index] = levelTable[index2]
            }
        }

        var ditheredBitmap = Bitmap.createBitmap(originalBitmap.width, originalBitmap.height, Bitmap.Config.RGB_565)
        ditheredBitmap.setPixels(ditheredPixels, 0, width, 0, 0, width, height)
        return ditheredBitmap
    }

}
