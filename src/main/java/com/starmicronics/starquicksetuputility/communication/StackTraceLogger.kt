/*
 * A function object that prints a Throwable's stack trace to standard error wherever a (Throwable)
 * -> Unit handler is expected.
 */
package com.starmicronics.starquicksetuputility.communication

object StackTraceLogger : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) = p1.printStackTrace()
}
