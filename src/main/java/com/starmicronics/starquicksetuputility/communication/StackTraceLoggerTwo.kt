/*
 * Behaves like StackTraceLogger, printing a Throwable's stack trace to standard error.
 */
package com.starmicronics.starquicksetuputility.communication

object StackTraceLoggerTwo: (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
