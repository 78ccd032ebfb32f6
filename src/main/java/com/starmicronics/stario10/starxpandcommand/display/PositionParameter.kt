package com.starmicronics.stario10.starxpandcommand.display

/**
 * Cursor position on the display, passed through unchecked.
 */
class PositionParameter(val x: Int, val y: Int)
