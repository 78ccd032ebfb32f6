/*
 * Wraps PrinterFactory's MCS10 sound storage to build sound commands: one plays sound data passed
 * in, the other plays a stored sound by number. Each call builds a fresh storage and SoundParams
 * and returns their bytes.
 */
package com.starmicronics.starquicksetuputility.command

import app.printer3.PrinterFactory
import app.printer3.SoundParams
import app.printer3.SoundStorage

object MelodySpeakerCommand {
    enum class VolumeType {
        Default,
        Custom,
    }

    enum class Area {
        Default,
        Area1,
        Area2,
    }

    fun buildPlaySoundCommand(soundData: ByteArray, volumeType: VolumeType, volume: Int): ByteArray {
        var storage = PrinterFactory.soundStorage(PrinterFactory.SoundCommandSet.MCS10)
        var params = SoundParams()
        // With VolumeType.Default no volume is set and the volume argument is ignored, leaving
        // SoundParams at its own default.
        if (volumeType != VolumeType.Default)
            params.setVolume(volume)
        storage.addSound(soundData, params)
        return storage.toBytes()
    }

    fun buildPlaySoundNumberCommand(area: Area, soundNumber: Int, volumeType: VolumeType, volume: Int): ByteArray {
        var storage = PrinterFactory.soundStorage(PrinterFactory.SoundCommandSet.MCS10)
        var params = SoundParams()
        val storageArea = when (area) {
            Area.Default -> null
            Area.Area1 -> SoundStorage.StorageArea.Area1
            Area.Area2 -> SoundStorage.StorageArea.Area2
        }
        // Area.Default sets neither area nor sound number, so soundNumber is ignored in that case.
        if (storageArea != null) {
            params.setArea(storageArea)
            params.setSoundNumber(soundNumber)
        }

        if (volumeType != VolumeType.Default)
            params.setVolume(volume)
        storage.addSoundNumber(params)
        return storage.toBytes()
    }
}
