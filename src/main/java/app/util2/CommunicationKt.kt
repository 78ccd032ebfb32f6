/*
 * Turns the observable returned by sendCommand into a suspend call that returns when the
 * observable completes and throws its error when it fails. Both functions subscribe right away and
 * ignore emitted items. They dispose the subscription if the coroutine is cancelled. The second
 * function fixes the send type to WaitQuickResponse.
 */
package app.util2

import app.connect.CommunicationSettings
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * プリンター通信をコルーチンで扱うための拡張関数
 *
 * コルーチンが途中でキャンセルされた場合は、購読もdisposeします。
 */
suspend fun Communication.sendCommandAndAwait(
    communicationSettings: CommunicationSettings,
    command: ByteArray,
    sendType: SendType
): Unit = suspendCancellableCoroutine { cont ->
    val observable = sendCommand(communicationSettings, command, sendType)
    // Items emitted before the terminal event are discarded, and only completion or error resumes
    // the coroutine.
    val disposable = observable.subscribe(
        {},
        {
            it.printStackTrace()
            cont.resumeWithException(it)
        },
        { cont.resume(Unit) }
    )
    // Disposing here stops the callbacks from resuming a continuation that was already cancelled.
    cont.invokeOnCancellation {
        disposable.dispose()
    }
}

suspend fun Communication.sendWaitQuickResponseAndAwait(
    communicationSettings: CommunicationSettings,
    command: ByteArray
): Unit = suspendCancellableCoroutine { cont ->
    val observable = sendCommand(communicationSettings, command, SendType.WaitQuickResponse)
    val disposable = observable.subscribe(
        {},
        {
            it.printStackTrace()
            cont.resumeWithException(it)
        },
        { cont.resume(Unit) }
    )
    cont.invokeOnCancellation {
        disposable.dispose()
    }
}
