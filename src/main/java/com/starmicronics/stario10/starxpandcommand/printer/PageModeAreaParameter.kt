package com.starmicronics.stario10.starxpandcommand.printer

/**
 * The page mode area, fixed at construction.
 */
class PageModeAreaParameter(val width: Double, val height: Double) {
    var x = 0.0
        private set
    var y = 0.0
        private set

    fun setX(x: Double) = apply { this.x = x }
    fun setY(y: Double) = apply { this.y = y }
}
