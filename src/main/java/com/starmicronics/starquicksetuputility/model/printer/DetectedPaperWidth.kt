/*
 * Maps each detected paper status code to its paper width value.
 */
package com.starmicronics.starquicksetuputility.model.printer

enum class DetectedPaperWidth(val status: Int, val width: Double) {
    P0(0, 80.0),
    P1(1, 58.0),
    P2(2, 40.0),
    P3(3, 25.0)
}
