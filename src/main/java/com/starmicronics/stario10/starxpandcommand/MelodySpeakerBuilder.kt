/*
 * Collects melody speaker actions under category "MelodySpeaker" for
 * DocumentBuilder.addMelodySpeaker to copy, appending one entry per call to contents in call
 * order. One method sends the sound bytes inline, and the other names a sound by area and number.
 */
package com.starmicronics.stario10.starxpandcommand

import android.util.Base64

import com.starmicronics.stario10.starxpandcommand.melodyspeaker.DriveOneTimeSoundParameter
import com.starmicronics.stario10.starxpandcommand.melodyspeaker.DriveRegisteredSoundParameter

class MelodySpeakerBuilder {
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "MelodySpeaker",
        "contents" to ArrayList<Any>()
    )

    fun actionDriveOneTimeSound(parameter: DriveOneTimeSoundParameter): MelodySpeakerBuilder {
        // The sound bytes travel inline as a NO_WRAP Base64 string under source; volume is passed
        // as is, with no range check here.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Action.Drive.OneTimeSound",
                    "parameter" to linkedMapOf(
                        "source" to Base64.encodeToString(parameter.source, Base64.NO_WRAP),
                        "volume" to parameter.volume
                    )
                )
            )
        return this
    }

    fun actionDriveRegisteredSound(parameter: DriveRegisteredSoundParameter): MelodySpeakerBuilder {
        // Only area goes through StarXpandCommandParameterConverter; number and volume are stored
        // unchanged.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Action.Drive.RegisteredSound",
                    "parameter" to linkedMapOf(
                        "area" to StarXpandCommandParameterConverter.convert(parameter.area),
                        "number" to parameter.number,
                        "volume" to parameter.volume
                    )
                )
            )
        return this
    }
}
