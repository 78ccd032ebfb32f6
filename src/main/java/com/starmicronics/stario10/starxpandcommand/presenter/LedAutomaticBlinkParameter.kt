/*
 * Holds an LED type with on and off times, both 100 until changed; each setter returns this same
 * instance so calls chain.
 */
package com.starmicronics.stario10.starxpandcommand.presenter

class LedAutomaticBlinkParameter(val type: LedType) {
    var onTime = 100
        private set
    var offTime = 100
        private set

    fun setOffTime(offTime: Int) = apply { this.offTime = offTime }
    fun setOnTime(onTime: Int) = apply { this.onTime = onTime }
}
