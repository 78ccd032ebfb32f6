/*
 * Shows a communication-error dialog with Retry and Cancel after initialization fails.
 * refreshAfterConfirm runs first, and the dialog goes to the fragment's child fragment manager.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 初期化失敗通知と復帰操作を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowInitErrorAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showInitError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        AlertDialogFragment.create2(fragment.requireActivity(), R.string.NetworkConfigurationInitializeErrorDialog).apply {
            setMessage(fragment.getString(R.string.Common_CommunicateError))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            // The dialog is not cancelable, so back presses or outside taps cannot close it; the
            // user must choose Retry or Cancel.
            setCancelable(false)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showInitError()
    }
}
