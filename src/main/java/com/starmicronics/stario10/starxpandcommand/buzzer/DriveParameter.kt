/*
 * Collects a channel, on time, off time and repeat count, defaulting to Channel.No1, 200, 200 and
 * 1. Outside code can only read the properties; each setter assigns one value and returns the same
 * instance, so calls chain.
 */
package com.starmicronics.stario10.starxpandcommand.buzzer

class DriveParameter internal constructor() {
    var channel: Channel = Channel.No1
        private set

    var onTime: Int = 200
        private set

    var offTime: Int = 200
        private set

    var repeat: Int = 1
        private set

    fun setChannel(channel: Channel): DriveParameter {
        this.channel = channel

        return this
    }

    fun setOnTime(onTime: Int): DriveParameter {
        this.onTime = onTime

        return this
    }

    fun setOffTime(offTime: Int): DriveParameter {
        this.offTime = offTime

        return this
    }

    fun setRepeat(repeat: Int): DriveParameter {
        this.repeat = repeat

        return this
    }
}
