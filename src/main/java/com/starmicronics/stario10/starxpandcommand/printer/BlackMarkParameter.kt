/*
 * Holds a black mark enable flag, true by default, and a position starting at Back, both changed
 * through chainable setters.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class BlackMarkParameter {
    var enable = true
        private set
    var position = BlackMarkPosition.Back
        private set

    fun setEnable(enable: Boolean) = apply { this.enable = enable }
    fun setPosition(position: BlackMarkPosition) = apply { this.position = position }
}
