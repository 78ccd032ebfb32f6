/*
 * Releases settings.port under settings.lock and clears it even when releasePort throws
 * StarIOPortException, so a later getPortCoroutine can open a new port. The optional callback then
 * receives true only for a release that did not throw, on the main dispatcher.
 */
package com.starmicronics.starquicksetuputility.communication

import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario.StarIOPortException
import app.connect.CommunicationSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun releasePortCoroutine(scope: CoroutineScope, settings: CommunicationSettings, callback: Communication.PortCallback? = null) {
    var returnCode = false
    synchronized(settings.lock) {
        try {
            StarIOPort.releasePort(settings.port)
            returnCode = true
        } catch (ex: StarIOPortException) {
        }
        settings.port = null
    }
    scope.launch(Dispatchers.Main) {
        callback?.onResult(returnCode, settings)
    }
}
