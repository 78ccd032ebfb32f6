/*
 * Collects presenter settings under category "Presenter" for PreSettingBuilder.addPresenterSetting
 * to copy; each call appends one entry to contents in call order and returns the builder.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.presenter.LedAutomaticBlinkParameter
import com.starmicronics.stario10.starxpandcommand.presenter.ModeParameter

class PresenterSettingBuilder {
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Presenter",
        "contents" to ArrayList<Any>()
    )

    fun settingLedAutomaticBlink(parameter: LedAutomaticBlinkParameter): PresenterSettingBuilder {
        // type is mapped through StarXpandCommandParameterConverter, while onTime and offTime are
        // stored unchanged under the keys on_time and off_time.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Led.AutomaticBlink",
                    "parameter" to linkedMapOf(
                        "type" to StarXpandCommandParameterConverter.convert(parameter.type),
                        "on_time" to parameter.onTime,
                        "off_time" to parameter.offTime
                    )
                )
            )
        return this
    }

    fun settingMode(parameter: ModeParameter): PresenterSettingBuilder {
        // All four ModeParameter values go in unchanged, with holdTime under the key hold_time;
        // the method name is plain Mode, with no Led or Setting prefix.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Mode",
                    "parameter" to linkedMapOf(
                        "loop" to parameter.loop,
                        "hold" to parameter.hold,
                        "retract" to parameter.retract,
                        "hold_time" to parameter.holdTime
                    )
                )
            )
        return this
    }
}
