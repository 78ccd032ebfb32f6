/*
 * Two text print types, GoneWhenEmpty and Always, with ordinals 0 and 1.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class TextPrintType {
    GoneWhenEmpty,
    Always
}
