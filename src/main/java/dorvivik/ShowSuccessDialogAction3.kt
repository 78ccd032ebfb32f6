/*
 * Same steps as ShowSuccessDialogAction2: a refresh of the confirm state, then a cancelable
 * CommonSuccessDialog with a single OK button.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 成功ダイアログ表示を行う処理（別経路）。
 *
 * @property fragment Fragment
 */
internal class ShowSuccessDialogAction3(
    private val fragment: DorviVikFragment
) : () -> Unit {
    private fun showSuccessDialog() {
        // The refresh comes before the dialog, unlike ScheduleInitResultAction's success action,
        // which skips it.
        DorviVikFragment.refreshAfterConfirm(fragment)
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
