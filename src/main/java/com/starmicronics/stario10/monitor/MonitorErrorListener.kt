/*
 * Override onCommunicationError to hear of monitoring failures; the default ignores them.
 */
package com.starmicronics.stario10.monitor

import com.starmicronics.stario10.StarIO10Exception

abstract class MonitorErrorListener {

    @Suppress("UNUSED_PARAMETER")
    open fun onCommunicationError(e: StarIO10Exception) {}
}
