/*
 * Reports a failed settings read. After refreshing the confirm state and the apply button, it
 * shows a non-cancelable communication-error dialog with Retry and Cancel.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 読み込み失敗通知（リトライ有無/Close時終了）を行う処理。
 *
 * @property fragment Fragment
 * @property finishActivity true の場合は終了付きの読み込みエラーダイアログを使用する。
 */
internal class ShowReadErrorAction(
    private val fragment: DorviVikFragment,
    private val finishActivity: Boolean
) : () -> Unit {
    private fun showReadError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        // The apply button is re-evaluated before the dialog appears.
        DorviVikFragment.updateApplyButtonFromUi(fragment)

        // finishActivity picks the dialog variant. True uses
        // NetworkConfigurationReadErrorWithFinishActivityDialog, and false uses
        // NetworkConfigurationReadErrorDialog. The message and buttons are the same either way.
        val resId =
            if (finishActivity) {
                R.string.NetworkConfigurationReadErrorWithFinishActivityDialog
            } else {
                R.string.NetworkConfigurationReadErrorDialog
            }
        AlertDialogFragment.create2(fragment.requireActivity(), resId).apply {
            setMessage(fragment.getString(R.string.Common_CommunicateError))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            setCancelable(false)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showReadError()
    }
}
