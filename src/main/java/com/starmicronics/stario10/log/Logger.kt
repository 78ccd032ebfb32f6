/*
 * Creates log entries tagged with the code that called into the logger. It also builds labelled
 * message strings from statuses, errors, byte lists and parameters through ValueFormatter.
 */
package com.starmicronics.stario10.log

import com.starmicronics.stario10.GalsaRioStatus
import com.starmicronics.stario10.util.StackTraceUtils
import com.starmicronics.stario10.util.ValueFormatter

internal class Logger {

    companion object {

        fun createEntry(sender: Any): LogEntry {
            val className = Logger::class.java.name
            // The lookup is keyed on Logger's own class name; if it returns no frame, the entry
            // falls back to Unknown for class and method and 0 for line.
            val frame = StackTraceUtils.getCallerStackTraceElement(className)
            val callerClass = frame?.className ?: "Unknown"
            val callerMethod = frame?.methodName ?: "Unknown"
            val callerLine = frame?.lineNumber ?: 0
            return LogEntry(sender, callerClass, callerMethod, callerLine)
        }

        fun formatStatus(status: GalsaRioStatus): String {
            return "Status - " + ValueFormatter.formatValue(status)
        }

        fun formatError(e: Exception): String {
            return "Error - " + ValueFormatter.formatValue(e)
        }

        fun formatReceived(data: List<Byte>): String {
            return "Received - " + ValueFormatter.formatValue(data)
        }

        fun formatParameters(vararg args: Any?): String {
            val formatted = ArrayList<String>()
            for (parameter in args) {
                formatted.add(ValueFormatter.formatValue(parameter))
            }
            // No arguments give an empty string, not a bare label; two arguments a and b give
            // Parameter - a, b.
            return if (formatted.isEmpty()) "" else "Parameter - " + formatted.joinToString(", ")
        }

        fun formatWrite(data: List<Byte>): String {
            return "Write - " + ValueFormatter.formatValue(data)
        }

    }

}
