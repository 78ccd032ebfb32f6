/*
 * Collects drawer actions under category "Drawer" for DocumentBuilder.addDrawer to copy; each
 * actionOpen call appends one Action.Open entry and returns the builder.
 */
package com.starmicronics.stario10.starxpandcommand

import com.starmicronics.stario10.starxpandcommand.drawer.OpenParameter

class DrawerBuilder {
    internal val parameters = linkedMapOf<String, Any>(
        "category" to "Drawer",
        "contents" to ArrayList<Any>()
    )

    fun actionOpen(parameter: OpenParameter): DrawerBuilder {
        // channel is mapped through StarXpandCommandParameterConverter, while onTime is stored
        // unchanged under on_time.
        @Suppress("UNCHECKED_CAST")
        parameters["contents"].run { this as MutableList<Map<String, Any>> }
            .add(
                linkedMapOf(
                    "method" to "Action.Open",
                    "parameter" to linkedMapOf(
                        "channel" to StarXpandCommandParameterConverter.convert(parameter.channel),
                        "on_time" to parameter.onTime
                    )
                )
            )
        return this
    }
}
