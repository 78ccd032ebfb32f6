package com.starmicronics.stario10.command

/**
 * An area of the printer read or written with ESC GS ')'. value is the area byte of the request
 * and code the area byte the reply starts with; they are the same unless given apart.
 */
class AreaCommand(val value: Byte, val code: Byte = value)
