/*
 * Holds a channel and on time, Channel.No1 and 200 by default, changed through setters that return
 * this for chaining.
 */
package com.starmicronics.stario10.starxpandcommand.drawer

class OpenParameter internal constructor() {
    var channel: Channel = Channel.No1
        private set

    var onTime: Int = 200
        private set

    fun setChannel(channel: Channel): OpenParameter {
        this.channel = channel

        return this
    }

    fun setOnTime(onTime: Int): OpenParameter {
        this.onTime = onTime

        return this
    }
}
