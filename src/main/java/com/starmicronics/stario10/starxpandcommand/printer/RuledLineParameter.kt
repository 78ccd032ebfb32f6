/*
 * Describes a ruled line whose width is fixed at construction, while the x offset, thickness and
 * style start at 0.0, 0.25 and Single and change through chainable setters.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class RuledLineParameter(val width: Double) {
    var x = 0.0
        private set
    var thickness = 0.25
        private set
    var lineStyle = LineStyle.Single
        private set

    fun setLineStyle(lineStyle: LineStyle) = apply { this.lineStyle = lineStyle }
    fun setThickness(thickness: Double) = apply { this.thickness = thickness }
    fun setX(x: Double) = apply { this.x = x }
}
