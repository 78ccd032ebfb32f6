/*
 * Width choice for ambiguous-width characters: half or full width.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class AmbiguousCharacterWidthType {
    Half,
    Full
}
