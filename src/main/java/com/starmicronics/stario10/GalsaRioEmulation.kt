package com.starmicronics.stario10

/**
 * Command emulation of a printer. Unknown until the model is detected.
 */
enum class GalsaRioEmulation {
    Unknown,
    StarPRNT,
    StarLine,
    StarGraphic,
    StarDot,
    EscPos,
    EscPosMobile
}
