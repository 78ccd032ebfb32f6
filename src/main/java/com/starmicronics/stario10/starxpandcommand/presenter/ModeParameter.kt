package com.starmicronics.stario10.starxpandcommand.presenter

/**
 * Presenter mode; every field has a default and the setters chain.
 */
class ModeParameter {
    var loop = false
        private set
    var hold = false
        private set
    var retract = false
        private set
    var holdTime = 0
        private set

    fun setLoop(loop: Boolean) = apply { this.loop = loop }
    fun setHold(hold: Boolean) = apply { this.hold = hold }
    fun setRetract(retract: Boolean) = apply { this.retract = retract }
    fun setHoldTime(holdTime: Int) = apply { this.holdTime = holdTime }
}
