/*
 * Collects bezel setting commands as ordered maps under a "Bezel" category, which the module reads
 * through parameters. Each call appends one entry holding a method name and its parameter map to
 * the contents list, then returns the builder. Calls can therefore be chained, and the entries
 * keep their call order.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.bezel.LedAutomaticBlinkParameter

class BezelSettingBuilder {
    /**
     * Every method casts this contents list back to a mutable list and appends to it, so it must
     * stay the list created here.
     */
    internal val parameters: LinkedHashMap<String, Any> = linkedMapOf(
            Pair("category", "Bezel"),
            Pair("contents", mutableListOf<Map<String, Any>>())
    )

    fun settingAutomaticPageLength(enable: Boolean): BezelSettingBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "AutomaticPageLength"),
                        Pair("parameter", linkedMapOf(
                                Pair("enable", enable)
                        ))
                )
        )
        return this
    }

    /**
     * The blink type goes through the shared converter, while the on and off times are stored
     * unchanged.
     */
    fun settingLedAutomaticBlink(parameter: LedAutomaticBlinkParameter): BezelSettingBuilder {
        (this.parameters["contents"] as MutableList<Map<String, Any>>).add(
                linkedMapOf(
                        Pair("method", "Led.AutomaticBlink"),
                        Pair("parameter", linkedMapOf(
                                Pair("type", StarXpandCommandParameterConverter.convert(parameter.type)),
                                Pair("on_time", parameter.onTime),
                                Pair("off_time", parameter.offTime)
                        ))
                )
        )
        return this
    }
}
