package com.starmicronics.stario10.starxpandcommand

/**
 * Character magnification: width and height multipliers, passed through unchecked.
 */
class MagnificationParameter(val width: Int, val height: Int)
