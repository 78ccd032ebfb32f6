package com.starmicronics.stario10.log

/**
 * Level a log entry is written at.
 */
internal enum class CommandSet {
    info
}
