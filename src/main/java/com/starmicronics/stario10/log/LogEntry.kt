/*
 * Writes one log line per info call for a fixed caller context. It prefixes the message with the
 * current thread id, the sender's hash code and class#method, then passes the result to
 * StarLogger.
 */
package com.starmicronics.stario10.log

import com.starmicronics.stario10.StarIO10Logger
import com.starmicronics.starlogger.StarLogger

internal class LogEntry(private val sender: Any, private val className: String, private val methodName: String, private val lineNumber: Int) {

    fun info(messageFactory: () -> String) {
        logLazy(CommandSet.info, messageFactory)
    }

    private fun isLogging(commandSet: CommandSet?): Boolean {
        if (!StarIO10Logger.isLogging()) {
            return false
        }

        return true
    }

    private fun write(commandSet: CommandSet?, message: String) {
        val logString = "Thread: ${Thread.currentThread().id}, [${sender.hashCode()}] $className#$methodName $message"
        StarLogger.logMessage(logString)
    }

    private fun logLazy(commandSet: CommandSet?, messageFactory: () -> String) {
        if (!isLogging(commandSet)) {
            return
        }
        // The factory runs only after the logging check passes, so the message is never built
        // while logging is off.
        write(commandSet, messageFactory())
    }

}
