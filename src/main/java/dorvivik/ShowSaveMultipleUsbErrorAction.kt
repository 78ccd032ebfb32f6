/*
 * Shows the save error for several connected USB devices under its own tag, so its answer is
 * handled apart from the plain apply error.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 保存時の複数USB接続エラー表示を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowSaveMultipleUsbErrorAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    /**
     * Not cancelable. A positive answer on this tag applies the settings again, without logging.
     */
    private fun showSaveMultipleUsbError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        // Built from requireContext, where the other save error actions use requireActivity; both
        // throw if the fragment is not attached.
        AlertDialogFragment.create2(fragment.requireContext(), R.string.NetworkConfigurationApplyErrorMultipleUsbTag).apply {
            setMessage(fragment.getString(R.string.Common_MultipleUsbDetectedMessage))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            setCancelable(false)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showSaveMultipleUsbError()
    }
}
