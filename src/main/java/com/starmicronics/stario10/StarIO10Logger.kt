package com.starmicronics.stario10

import com.starmicronics.starlogger.StarLogger

/**
 * Switch and header of the library's log. Logging is off unless turned on; while it is off,
 * header text is only collected.
 */
object StarIO10Logger {

    private var logging = false

    private val header = StringBuilder()

    fun isLogging(): Boolean = logging

    /**
     * Appends the text to the header written at the top of the log.
     */
    fun addStringToHeader(string: String) {
        synchronized(header) {
            header.append(string)
            if (logging) {
                StarLogger.setHeader(header.toString())
            }
        }
    }
}
