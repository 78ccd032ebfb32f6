/*
 * Describes a page-mode rectangle by position and size, with chainable setters for corner radius,
 * a rounding flag, line thickness and line style.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class PageModeRectangleParameter(val x: Double, val y: Double, val width: Double, val height: Double) {
    var cornerRadius = 0.0
        private set
    /**
     * cornerRadius and roundCorner are stored separately, and neither setter changes the other, so
     * the radius stays 0.0 until set explicitly.
     */
    var roundCorner = false
        private set
    var thickness = 0.25
        private set
    var lineStyle = LineStyle.Single
        private set

    fun setCornerRadius(cornerRadius: Double) = apply { this.cornerRadius = cornerRadius }
    fun setLineStyle(lineStyle: LineStyle) = apply { this.lineStyle = lineStyle }
    fun setRoundCorner(roundCorner: Boolean) = apply { this.roundCorner = roundCorner }
    fun setThickness(thickness: Double) = apply { this.thickness = thickness }
}
