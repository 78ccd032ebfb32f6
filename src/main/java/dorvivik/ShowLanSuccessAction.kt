/*
 * Refreshes the confirm state, then shows a cancelable success dialog with a single OK button in
 * the fragment's child fragment manager; invoke runs just these two steps.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 成功ダイアログ表示を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowLanSuccessAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showLanSuccess() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        AlertDialogFragment.create2(fragment.requireContext(), R.string.CommonSuccessDialog).apply {
            setMessage(fragment.getString(R.string.Common_Success))
            setPositiveLabel(fragment.getString(R.string.Common_Ok))
            // The user can dismiss the dialog without pressing OK.
            setCancelable(true)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showLanSuccess()
    }
}
