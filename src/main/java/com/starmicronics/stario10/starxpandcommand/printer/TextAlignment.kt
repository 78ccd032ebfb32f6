/*
 * Three text alignments, the same constants as Alignment, kept as a separate type.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class TextAlignment {
    Left,
    Center,
    Right
}
