/*
 * Thin Kotlin front for a native logger: each public call first makes sure the StarLogger native
 * library is loaded, then passes its string on to the matching external function.
 */
package com.starmicronics.starlogger

object StarLogger {

    private var libraryLoaded = false

    private fun ensureLibraryLoaded() {
        // If loadLibrary throws, the flag stays false, so the next call tries to load the library
        // again.
        if (!libraryLoaded) {
            System.loadLibrary("StarLogger")
            libraryLoaded = true
        }
    }

    private external fun initFromJni(directoryPath: String)
    private external fun setHeaderFromJni(header: String)
    private external fun logFromJni(message: String)

    fun initLogger(directoryPath: String) {
        ensureLibraryLoaded()
        initFromJni(directoryPath)
    }

    fun setHeader(header: String) {
        ensureLibraryLoaded()
        setHeaderFromJni(header)
    }

    fun logMessage(message: String) {
        ensureLibraryLoaded()
        logFromJni(message)
    }

}
