/*
 * Presenter LED types; the same three constants as the bezel LedType.
 */
package com.starmicronics.stario10.starxpandcommand.presenter

enum class LedType {
    Holding,
    Error,
    Idle
}
