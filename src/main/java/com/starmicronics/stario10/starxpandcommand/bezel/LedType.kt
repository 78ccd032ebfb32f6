/*
 * Three bezel LED types; their declaration order fixes each ordinal value.
 */
package com.starmicronics.stario10.starxpandcommand.bezel

enum class LedType {
    Holding,
    Error,
    Idle
}
