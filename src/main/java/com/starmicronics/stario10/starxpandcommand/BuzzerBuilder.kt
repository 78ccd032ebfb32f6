/*
 * Records buzzer drive commands as an ordered map under a "Buzzer" category. actionDrive appends
 * one entry per call and returns the builder so calls can be chained.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.buzzer.DriveParameter

class BuzzerBuilder {
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
            Pair("category", "Buzzer"),
            Pair("contents", mutableListOf<Map<String, Any>>())
    )

    /**
     * The channel is converted by the shared converter. The repeat count and the on and off times
     * are passed through without checks.
     */
    fun actionDrive(parameter: DriveParameter): BuzzerBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Action.Drive"),
                        Pair("parameter", linkedMapOf(
                                Pair("channel", StarXpandCommandParameterConverter.convert(parameter.channel)),
                                Pair("repeat", parameter.repeat),
                                Pair("on_time", parameter.onTime),
                                Pair("off_time", parameter.offTime)
                        ))
                )
        )
        return this
    }
}
