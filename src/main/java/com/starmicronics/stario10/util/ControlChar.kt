package com.starmicronics.stario10.util

/**
 * ASCII control characters used by the printer command set.
 */
enum class ControlChar(val value: Byte) {
    NULL(0x00),
    SOH(0x01),
    ETX(0x03),
    EOT(0x04),
    ACK(0x06),
    LF(0x0a),
    DLE(0x10),
    NAK(0x15),
    ETB(0x17),
    CAN(0x18),
    ESC(0x1b),
    FS(0x1c),
    GS(0x1d),
    RS(0x1e);

    val code: Byte
        get() = value

    fun value(): Byte = value

    fun byte(): Byte = value
}
