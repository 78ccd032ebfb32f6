/*
 * Wraps the listener-based firmware requests as suspend functions: one returns the downloaded
 * firmware bytes and the other returns the firmware list. InvalidPassword, CommunicateError and
 * DataAnalyzeError are mapped to a FirmwareDownloadException with a RequestFirmwareErrorReason.
 * These functions use suspendCoroutine, so nothing here cancels the underlying request when the
 * caller is cancelled.
 */
package app.util2

import com.starmicronics.starquicksetuputility.extension.RequestFirmwareErrorReason
import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * ファームウェアダウンロードを実行するサスペンド関数
 */
suspend fun FirmwareDownloadRequest.downloadFirmwareData(
    model: String,
    password: String,
    fileName: String
): ByteArray = suspendCoroutine { cont ->
    requestFirmwareData(model, password, fileName, object : FirmwareDownloadRequest.Listener {
        override fun onComplete() {
            // firmwareData is read from the request after completion. A null value is reported as
            // CommunicationError rather than as an empty array.
            firmwareData?.let {
                cont.resume(it)
            } ?: cont.resumeWithException(
                FirmwareDownloadException(RequestFirmwareErrorReason.CommunicationError)
            )
        }

        override fun onError(result: FirmwareDownloadErrorType) {
            // Other error types return from onError without resuming the continuation, so the
            // suspended call keeps waiting for another callback.
            val error = when (result) {
                FirmwareDownloadErrorType.InvalidPassword -> RequestFirmwareErrorReason.InvalidPassword
                FirmwareDownloadErrorType.CommunicateError,
                FirmwareDownloadErrorType.DataAnalyzeError ->
                    RequestFirmwareErrorReason.CommunicationError
                else -> return
            }
            cont.resumeWithException(FirmwareDownloadException(error))
        }
    })
}

/**
 * ファームウェアリスト取得を実行するサスペンド関数
 */
suspend fun FirmwareDownloadRequest.fetchFirmwareList(
    model: String,
    password: String
): List<FirmwareDownloadRequest.FirmwareInfoDetail> = suspendCoroutine { cont ->
    requestFirmwareList(model, password, object : FirmwareDownloadRequest.Listener {
        override fun onComplete() {
            // firmwareList is read from the request at completion time and returned as it is.
            cont.resume(firmwareList)
        }

        override fun onError(result: FirmwareDownloadErrorType) {
            val error = when (result) {
                FirmwareDownloadErrorType.InvalidPassword -> RequestFirmwareErrorReason.InvalidPassword
                FirmwareDownloadErrorType.CommunicateError,
                FirmwareDownloadErrorType.DataAnalyzeError ->
                    RequestFirmwareErrorReason.CommunicationError
                else -> return
            }
            cont.resumeWithException(FirmwareDownloadException(error))
        }
    })
}
