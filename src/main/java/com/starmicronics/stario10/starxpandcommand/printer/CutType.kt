/*
 * Five cut types; the Direct variants pair with Full and Partial.
 */
package com.starmicronics.stario10.starxpandcommand.printer

enum class CutType {
    Full,
    Partial,
    FullDirect,
    PartialDirect,
    TearOff
}
