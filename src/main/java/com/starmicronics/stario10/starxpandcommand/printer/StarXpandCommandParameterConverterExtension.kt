/*
 * Maps the LedType of the bezel package and the LedType of the presenter package to the same text
 * names, "Holding", "Error" and "Idle". Each call builds its own lookup table and looks the value
 * up in it.
 */
package com.starmicronics.stario10.starxpandcommand.printer

import com.starmicronics.stario10.starxpandcommand.StarXpandCommandParameterConverter
import com.starmicronics.stario10.starxpandcommand.bezel.LedType

internal fun StarXpandCommandParameterConverter.Companion.convert(value: LedType): String {
    val table = mapOf(
        LedType.Holding to "Holding",
        LedType.Error to "Error",
        LedType.Idle to "Idle"
    )
    return table[value]!!
}

internal fun StarXpandCommandParameterConverter.Companion.convert(value: com.starmicronics.stario10.starxpandcommand.presenter.LedType): String {
    val table = mapOf(
        com.starmicronics.stario10.starxpandcommand.presenter.LedType.Holding to "Holding",
        com.starmicronics.stario10.starxpandcommand.presenter.LedType.Error to "Error",
        com.starmicronics.stario10.starxpandcommand.presenter.LedType.Idle to "Idle"
    )
    return table[value]!!
}
