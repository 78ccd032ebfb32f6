/*
 * Refreshes the confirm state, then shows a cancelable success dialog with one OK button, passing
 * CommonSuccessDialog to create2. The steps match ShowLanSuccessAction and
 * ShowSuccessDialogAction3.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 成功ダイアログ表示を行う処理（別経路）。
 *
 * @property fragment Fragment
 */
internal class ShowSuccessDialogAction2(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showSuccessDialog() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        // The dialog is built from the fragment's context, not from the activity as the error
        // dialogs are.
        AlertDialogFragment.create2(fragment.requireContext(), R.string.CommonSuccessDialog).apply {
            setMessage(fragment.getString(R.string.Common_Success))
            setPositiveLabel(fragment.getString(R.string.Common_Ok))
            setCancelable(true)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showSuccessDialog()
    }
}
