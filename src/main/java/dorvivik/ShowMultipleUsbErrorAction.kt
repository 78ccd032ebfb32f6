/*
 * Reports that more than one USB device was detected, after refreshing the confirm state, and
 * offers Retry and Cancel buttons.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 複数USB接続エラー表示を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowMultipleUsbErrorAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showMultipleUsbError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        AlertDialogFragment.create2(fragment.requireContext(), R.string.NetworkConfigurationInitializeErrorMultipleUsbTag).apply {
            setMessage(fragment.getString(R.string.Common_MultipleUsbDetectedMessage))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            // The dialog is not cancelable, so only Retry or Cancel closes it. Neither button's
            // action is handled in this class.
            setCancelable(false)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showMultipleUsbError()
    }
}
