/*
 * Declares a printer service: connection lifecycle, device scanning, key code sending and logo
 * printing as suspend calls. Discovered devices and error, warning and status codes are exposed as
 * StateFlows.
 */
package app.logo

import android.graphics.Bitmap
import app.barcode.settings.KeyCode
import app.barcode.settings.LogoDataset
import kotlinx.coroutines.flow.StateFlow

interface PrinterService {
    val keyCode: KeyCode
    suspend fun reset()
    suspend fun disconnect()
    suspend fun scanDevices()
    suspend fun connect()
    suspend fun startPrinting()
    suspend fun stopPrinting()
    suspend fun sendKey(keyCode: KeyCode)
    suspend fun sendKeyCode(keyCode: KeyCode)
    suspend fun printLogo(logo: android.graphics.Bitmap, keyCode: KeyCode)
    fun observeDevices(): StateFlow<List<LogoDataset>>
    fun observeErrorCodes(): StateFlow<Int>
    fun observeWarningCodes(): StateFlow<Int>
    fun observeStatusCodes(): StateFlow<Int>

    fun isLogoSupported(logo: android.graphics.Bitmap, keyCode: KeyCode): Boolean

    companion object RasterSizes {
        /**
         * Each row packs 8 pixels per byte, rounded up, and a fixed 14 bytes are added for the
         * header. For example, a 100x50 bitmap gives 13 bytes per line, 650 bytes of image data
         * and 664 bytes in total.
         */
        fun getLogoDataSize(logo: android.graphics.Bitmap): Int {
            val bytesPerLine = (logo.width + 7) / 8
            val bytesPerImage = (bytesPerLine * logo.height)
            val headerOffset = 14
            return bytesPerImage + headerOffset
        }
    }
}
