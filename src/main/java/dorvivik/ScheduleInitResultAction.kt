/*
 * Picks the follow-up to a finished initialization from the saved printer's interface type and
 * posts it with a delay on the current thread's Looper. The delay is the fragment's timeout when
 * useTimeout is true, and its retry interval otherwise. Each posted callback passes a private
 * action to DorviVikFragment.runOnUi. USB and Bluetooth can lead to a success dialog that also
 * sends the configuration, while USB and LAN can lead to a printer search prompt.
 */
package dorvivik

import android.os.Handler
import android.widget.Toast
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import dialog.AlertDialogFragment

/**
 * 初期化完了時の分岐処理（タイムアウト判定含む）。
 *
 * @property useTimeout true の場合はタイムアウト時間で待機する。
 * @property fragment Fragment
 * @property printer PrinterPreferences
 */
internal class ScheduleInitResultAction(
    private val useTimeout: Boolean,
    private val fragment: DorviVikFragment,
    private val printer: PrinterPreferences
) : () -> Unit {
    /**
     * This action shows the success dialog and then calls sendConfigurationFromUi with false.
     * Unlike the top-level success actions, it does not call refreshAfterConfirm first.
     */
    private class ShowSuccessDialogAction(
        private val fragment: DorviVikFragment
    ) : () -> Unit {
        private fun showSuccessDialog() {
            AlertDialogFragment.create2(fragment.requireContext(), R.string.CommonSuccessDialog).apply {
                setMessage(fragment.getString(R.string.Common_Success))
                setPositiveLabel(fragment.getString(R.string.Common_Ok))
                setCancelable(true)
                showDialog(fragment.childFragmentManager)
            }
            DorviVikFragment.sendConfigurationFromUi(fragment, false)
        }

        override fun invoke() {
            showSuccessDialog()
        }
    }

    /**
     * Wraps the action so that the dialog work goes through runOnUi.
     */
    private fun openSuccessDialog(fragment: DorviVikFragment) {
        DorviVikFragment.runOnUi(fragment, ShowSuccessDialogAction(fragment))
    }

    /**
     * Same steps as PromptUsbDeviceRetryAction: a search with 256 and a toast asking for the new
     * USB device.
     */
    private class PromptUsbDeviceAction(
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

    private fun openUsbSelectDialog(fragment: DorviVikFragment) {
        DorviVikFragment.runOnUi(fragment, PromptUsbDeviceAction(fragment))
    }

    /**
     * This is the LAN prompt. It searches with 768 instead of 256 and uses the general new-device
     * message.
     */
    private class PromptDeviceSelectAction(
        private val fragment: DorviVikFragment
    ) : () -> Unit {
        private fun promptDeviceSelect() {
            DorviVikFragment.refreshAfterConfirm(fragment)
            DorviVikFragment.launchPrinterSearchFromUi(fragment, 768)
            Toast.makeText(fragment.context, fragment.getString(R.string.NetworkSetting_SelectNewDevice), Toast.LENGTH_LONG).show()
        }

        override fun invoke() {
            promptDeviceSelect()
        }
    }

    private fun openDeviceSelectDialog(fragment: DorviVikFragment) {
        DorviVikFragment.runOnUi(fragment, PromptDeviceSelectAction(fragment))
    }

    /**
     * Same body as ShowSuccessDialogAction, used for the Bluetooth branch.
     */
    private class ShowBluetoothSuccessAction(
        private val fragment: DorviVikFragment
    ) : () -> Unit {
        private fun showBluetoothSuccess() {
            AlertDialogFragment.create2(fragment.requireContext(), R.string.CommonSuccessDialog).apply {
                setMessage(fragment.getString(R.string.Common_Success))
                setPositiveLabel(fragment.getString(R.string.Common_Ok))
                setCancelable(true)
                showDialog(fragment.childFragmentManager)
            }
            DorviVikFragment.sendConfigurationFromUi(fragment, false)
        }

        override fun invoke() {
            showBluetoothSuccess()
        }
    }

    private fun openBluetoothSuccess(fragment: DorviVikFragment) {
        DorviVikFragment.runOnUi(fragment, ShowBluetoothSuccessAction(fragment))
    }

    /**
     * 初期化結果処理を遅延実行する。
     *
     * USB / LAN / Bluetooth の各インターフェース種別に応じて、
     * 対応する処理を UI スレッド上で実行する。それ以外の種別では何もしない。
     *
     * 待機時間はタイムアウト有効時は [DorviVikFragment.getTimeoutMs]、
     * 無効時は [DorviVikFragment.getRetryIntervalMs] が使用される。
     */
    private fun scheduleInit() {
        // Example: with useTimeout false, the retry interval becomes the delay for whichever
        // branch runs below.
        val delay = if (useTimeout) {
            DorviVikFragment.getTimeoutMs(fragment)
        } else {
            DorviVikFragment.getRetryIntervalMs(fragment)
        }

        // Any type other than USB, LAN or Bluetooth falls into the empty else, so nothing is
        // posted and no dialog or search follows.
        when (printer.getInterfaceType()) {
            InterfaceType.USB -> {
                // A USB printer recorded by serial number, or one whose identifier is invalid,
                // gets the success dialog. Any other USB printer gets the prompt to pick the
                // device again.
                if (printer.isUsbSerialNumber() || printer.isIdentifierInvalid()) {
                    // Handler() binds to the Looper of the invoking thread, so invoke must run on
                    // a thread that has one.
                    Handler().postDelayed({ openSuccessDialog(fragment) }, delay)
                } else {
                    Handler().postDelayed({ openUsbSelectDialog(fragment) }, delay)
                }
            }
            InterfaceType.LAN -> Handler().postDelayed({ openDeviceSelectDialog(fragment) }, delay)
            InterfaceType.BLUETOOTH -> Handler().postDelayed({ openBluetoothSuccess(fragment) }, delay)
            else -> {
            }
        }
    }

    override fun invoke() {
        scheduleInit()
    }
}
