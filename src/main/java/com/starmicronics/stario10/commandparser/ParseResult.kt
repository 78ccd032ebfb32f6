package com.starmicronics.stario10.commandparser

import android.util.Range

/**
 * Outcome of a single parser pass over a response buffer.
 *
 * @property state The [ParseState] reported by the parser.
 * @property range The byte range matched in the source data; `(-1, -1)` when none is given.
 */
internal data class ParseResult(
    val state: ParseState,
    val range: Range<Int> = Range(-1, -1)
)
