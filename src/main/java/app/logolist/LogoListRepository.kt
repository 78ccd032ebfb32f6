package app.logolist

import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import connection.ConnectionProvider
import java.util.concurrent.TimeoutException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Whether the registered printer's firmware can fetch the stored logo images. Models without a
 * minimum version never can; the others are asked for their firmware version on every call.
 */
class LogoListRepository(
    private val firmwareInfo: FirmwareInfo,
    private val connectionProvider: ConnectionProvider
) {
    data class SupportLogoSetting(val isEnabled: Boolean)

    suspend operator fun invoke(): SupportLogoSetting {
        val supportedVersion = connectionProvider.printerPreferences.getPrinterModel().logoCapability.isSupportFetchNvImageVersion
            ?: return SupportLogoSetting(false)
        readFirmwareVersion()
        val version = firmwareInfo.version ?: return SupportLogoSetting(false)
        return SupportLogoSetting(version >= supportedVersion)
    }

    /**
     * A timeout ends the call with a TimeoutException.
     */
    private suspend fun readFirmwareVersion() = suspendCancellableCoroutine<Unit> { continuation ->
        firmwareInfo.readFirmwareInfo(
            connectionProvider.getCommunicationSettings(),
            listOf(FirmwareInfo.RequestType.FirmwareInformation),
            object : FirmwareInfo.FirmwareInfoListener {
                override fun onTimeout(timedOut: Boolean) {
                    if (continuation.isActive) continuation.resumeWithException(TimeoutException("Firmware information"))
                }

                override fun onComplete() {
                    if (continuation.isActive) continuation.resume(Unit)
                }
            })
    }
}
