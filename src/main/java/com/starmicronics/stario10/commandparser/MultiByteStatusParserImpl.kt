package com.starmicronics.stario10.commandparser

/**
 * Scans past bytes that are not a status frame, so replies read after other data still parse.
 */
internal class MultiByteStatusParserImpl : MultiByteStatusParser() {
    override fun acceptsFailure(): Boolean = false
}
