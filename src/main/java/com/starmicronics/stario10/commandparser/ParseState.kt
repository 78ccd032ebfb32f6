package com.starmicronics.stario10.commandparser

/**
 * Incomplete means more bytes may still complete the reply; Failure means the bytes cannot be the
 * expected reply.
 */
internal enum class ParseState {
    Incomplete,
    Success,
    Failure
}
