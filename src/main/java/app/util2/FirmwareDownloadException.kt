package app.util2

import com.starmicronics.starquicksetuputility.extension.RequestFirmwareErrorReason

/**
 * ファームウェアダウンロードに失敗した際にスローされる例外
 * 
 * @property [requestResult] 失敗の理由
 */
class FirmwareDownloadException(val requestResult: RequestFirmwareErrorReason) : Exception()
