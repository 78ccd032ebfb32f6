/*
 * Holds raw sound bytes and a volume that stays -1 until setVolume chains a new value.
 */
package com.starmicronics.stario10.starxpandcommand.melodyspeaker

class DriveOneTimeSoundParameter(val source: ByteArray) {
    var volume = -1
        private set

    fun setVolume(volume: Int) = apply { this.volume = volume }
}
