package com.starmicronics.stario10

/**
 * Result of writing a configuration: Applied when it took effect at once, Accepted when it takes
 * effect after the printer restarts.
 */
enum class StarConfigurationSetResult {
    Applied,
    Accepted
}
