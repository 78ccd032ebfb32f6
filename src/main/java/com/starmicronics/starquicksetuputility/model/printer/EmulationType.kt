/*
 * Lists printer command emulations and converts each one to the PrinterFactory emulation value
 * used by the printing library.
 */
package com.starmicronics.starquicksetuputility.model.printer

import app.printer3.PrinterFactory

enum class EmulationType constructor(val emulationName: String, val displayName: String) {
    Unknown("Unknown", "Unknown"),
    StarLine("StarLine", "StarLine"),
    StarDot("StarDot", "StarDot"),
    StarGraphic("StarGraphic", "StarGraphic"),
    StarPRNT("StarPRNT", "StarPRNT"),
    EscPos("EscPos", "EscPos"),
    EscPosMobile("EscPosMobile", "EscPosMobile");

    /**
     * The when covers all seven entries without an else branch, so adding an entry will not
     * compile until it is mapped here; StarDot maps to StarDotImpact and Unknown maps to None.
     */
    fun toStarIoExtType(): PrinterFactory.Emulation {
        return when (this) {
            StarLine -> {
                PrinterFactory.Emulation.StarLine
            }
            StarDot -> {
                PrinterFactory.Emulation.StarDotImpact
            }
            StarGraphic -> {
                PrinterFactory.Emulation.StarGraphic
            }
            StarPRNT -> {
                PrinterFactory.Emulation.StarPRNT
            }
            EscPos -> {
                PrinterFactory.Emulation.EscPos
            }
            EscPosMobile -> {
                PrinterFactory.Emulation.EscPosMobile
            }
            Unknown -> {
                PrinterFactory.Emulation.None
            }
        }
    }

    companion object {
    }
}
