/*
 * Holds on and off times for an LED of the given type, both 100 by default; each setter stores its
 * value and returns this for chaining.
 */
package com.starmicronics.stario10.starxpandcommand.bezel

class LedAutomaticBlinkParameter internal constructor(val type: LedType) {
    var onTime: Int = 100
        private set

    var offTime: Int = 100
        private set

    fun setOnTime(onTime: Int): LedAutomaticBlinkParameter {
        this.onTime = onTime

        return this
    }

    fun setOffTime(offTime: Int): LedAutomaticBlinkParameter {
        this.offTime = offTime

        return this
    }
}
