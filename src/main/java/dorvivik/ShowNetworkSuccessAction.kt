/*
 * Refreshes the confirm state, then shows a cancelable success dialog with an OK button. It
 * differs from ShowLanSuccessAction only in passing NetworkConfigurationSuccessDialog to create2
 * instead of CommonSuccessDialog.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * ネットワーク設定成功のダイアログ表示を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowNetworkSuccessAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showNetworkSuccess() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        AlertDialogFragment.create2(fragment.requireContext(), R.string.NetworkConfigurationSuccessDialog).apply {
            setMessage(fragment.getString(R.string.Common_Success))
            setPositiveLabel(fragment.getString(R.string.Common_Ok))
            setCancelable(true)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showNetworkSuccess()
    }
}
