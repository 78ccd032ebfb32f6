/*
 * Opens the StarIO port described by settings under settings.lock and reports the outcome through
 * callback on the main dispatcher. Only a call that finds settings.port null opens one, so a call
 * made while a port is open reports false and leaves the port in place. An exception from getPort
 * also leaves settings.port null and reports false.
 */
package com.starmicronics.starquicksetuputility.communication

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import app.connect.CommunicationSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun getPortCoroutine(scope: CoroutineScope, settings: CommunicationSettings, callback: Communication.PortCallback) {
    var returnCode = false
    synchronized(settings.lock) {
        if ( null == settings.port ) {
            // Ignore other calls to GetPort
            try {
                settings.port = StarIOPort.getPort(
                    settings.portName,
                    settings.portSetting,
                    settings.ioTimeout,
                    settings.context
                )
                returnCode = true
            } catch (ex: Exception) {
                settings.port = null
            }
        }
    }
    // The callback runs after the lock is released, whatever the outcome.
    scope.launch(Dispatchers.Main) {
        callback.onResult(returnCode, settings)
    }
}
