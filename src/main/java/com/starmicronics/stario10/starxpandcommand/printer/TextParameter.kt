package com.starmicronics.stario10.starxpandcommand.printer

/**
 * Text options; without a width the text is printed as it is. The width parameter may stay null,
 * and then the builder sends the defaults of TextWidthParameter.
 */
class TextParameter {
    var width: Int? = null
        private set
    var widthParameter: TextWidthParameter? = null
        private set

    fun setWidth(width: Int, widthParameter: TextWidthParameter? = null) = apply {
        this.width = width
        this.widthParameter = widthParameter
    }
}
