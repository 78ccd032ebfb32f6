/*
 * Groups width type, alignment, ellipsizing and print type for text; each has a default and a
 * setter that returns this, so settings chain in any order and unset ones keep their defaults.
 */
package com.starmicronics.stario10.starxpandcommand.printer

class TextWidthParameter {
    var widthType = TextWidthType.Half
        private set
    var alignment = TextAlignment.Left
        private set
    var ellipsizeType = TextEllipsizeType.None
        private set
    /**
     * Starts as GoneWhenEmpty, and setPrintType replaces it with no check against the other three
     * settings.
     */
    var printType = TextPrintType.GoneWhenEmpty
        private set

    fun setAlignment(alignment: TextAlignment) = apply { this.alignment = alignment }
    fun setEllipsizeType(ellipsizeType: TextEllipsizeType) = apply { this.ellipsizeType = ellipsizeType }
    fun setPrintType(printType: TextPrintType) = apply { this.printType = printType }
    fun setWidthType(widthType: TextWidthType) = apply { this.widthType = widthType }
}
