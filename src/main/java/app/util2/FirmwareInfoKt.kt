/*
 * Suspends until readFirmwareInfo reports completion for the requested types. A timeout callback
 * throws a plain Exception whatever its success flag is.
 */
package app.util2

import app.connect.CommunicationSettings
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * ファームウェア情報のリクエストを実行するサスペンド関数
 */
suspend fun FirmwareInfo.sendRequestTypes(
    communicationSettings: CommunicationSettings,
    requestTypeList: List<FirmwareInfo.RequestType>
): Unit = suspendCoroutine { cont ->
    readFirmwareInfo(
        communicationSettings,
        requestTypeList,
        object : FirmwareInfo.FirmwareInfoListener {
            override fun onTimeout(success: Boolean) {
                // The success argument is ignored, so any timeout fails the call.
                cont.resumeWithException(Exception())
            }

            override fun onComplete() {
                cont.resume(Unit)
            }
        },
    )
}
