/*
 * Defines a page-mode line by start and end coordinates; thickness starts at 0.25 and style at
 * Single until the chainable setters change them.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class PageModeRuledLineParameter(val xStart: Double, val yStart: Double, val xEnd: Double, val yEnd: Double) {
    var thickness = 0.25
        private set
    var lineStyle = LineStyle.Single
        private set

    fun setLineStyle(lineStyle: LineStyle) = apply { this.lineStyle = lineStyle }
    fun setThickness(thickness: Double) = apply { this.thickness = thickness }
}
