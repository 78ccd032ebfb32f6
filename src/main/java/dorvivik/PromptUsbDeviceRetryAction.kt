/*
 * Resets the confirm state, starts a printer search with the value 256, and shows a long toast
 * asking the user to pick the new USB device; invoke runs these steps in that order.
 */
package dorvivik

import android.widget.Toast
import com.starmicronics.starquicksetuputility.R

/**
 * USBデバイス確認の再プロンプト処理。
 *
 * @property fragment Fragment
 */
internal class PromptUsbDeviceRetryAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun promptUsbDevice() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        DorviVikFragment.launchPrinterSearchFromUi(fragment, 256)
        Toast.makeText(fragment.context, fragment.getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
    }

    override fun invoke() {
        promptUsbDevice()
    }
}
