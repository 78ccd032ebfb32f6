/*
 * Two text width types, Half and Full, like AmbiguousCharacterWidthType.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class TextWidthType {
    Half,
    Full
}
