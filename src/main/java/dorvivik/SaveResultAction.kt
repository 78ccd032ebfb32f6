package dorvivik

import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

/**
 * 保存完了時の分岐処理。
 *
 * @property isMultipleUsb true の場合は USB デバイスの再選択を促す。
 * @property fragment Fragment
 * @property printer PrinterPreferences
 * @property steadyLanType 保存時の SteadyLAN 種別
 * @property galmeTiaEnabled 保存時のテザリング LAN 設定
 */
internal class SaveResultAction(
    private val isMultipleUsb: Boolean,
    private val fragment: DorviVikFragment,
    private val printer: PrinterPreferences,
    private val steadyLanType: SteadyLanType?,
    private val galmeTiaEnabled: Boolean?
) : () -> Unit {
    /**
     * LAN shows the plain success dialog. Over USB, Windows steady LAN and tether LAN each show a
     * success dialog without reading back; several USB devices ask for the device again; any other
     * case shows the network success dialog, whose OK reads the configuration again.
     */
    private fun showSaveResult() {
        val action: () -> Unit = when (printer.getInterfaceType()) {
            InterfaceType.LAN -> ShowLanSuccessAction(fragment)
            InterfaceType.USB -> when {
                steadyLanType == SteadyLanType.Windows -> ShowSuccessDialogAction2(fragment)
                galmeTiaEnabled == true -> ShowSuccessDialogAction3(fragment)
                isMultipleUsb -> PromptUsbDeviceRetryAction(fragment)
                else -> ShowNetworkSuccessAction(fragment)
            }
            else -> ShowNetworkSuccessAction(fragment)
        }
        action()
    }

    override fun invoke() {
        showSaveResult()
    }
}
