package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 保存失敗通知を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowSaveErrorAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    /**
     * Not cancelable. Retry is handled in onDialogResult, where a positive answer applies the
     * settings again.
     */
    private fun showSaveError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        AlertDialogFragment.create2(fragment.requireActivity(), R.string.NetworkConfigurationApplyErrorDialog).apply {
            setMessage(fragment.getString(R.string.Common_CommunicateError))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            setCancelable(false)
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showSaveError()
    }
}
