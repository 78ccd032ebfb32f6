/*
 * Shows a non-cancelable error dialog when saving meets an invalid parameter, after calling
 * refreshAfterConfirm on the fragment; the caller runs it by invoking the object.
 */
package dorvivik

import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.R

/**
 * 保存時の不正パラメータエラー表示を行う処理。
 *
 * @property fragment Fragment
 */
internal class ShowInvalidParameterErrorAction(
    private val fragment: DorviVikFragment
) : () -> Unit {
    /**
     * Shares the apply error tag, so Retry applies the settings again.
     */
    private fun showInvalidParameterError() {
        DorviVikFragment.refreshAfterConfirm(fragment)
        // Built with the activity, and unlike ShowSaveErrorAction it also sets an error title
        // above the message.
        AlertDialogFragment.create2(fragment.requireActivity(), R.string.NetworkConfigurationApplyErrorDialog).apply {
            setTitle(fragment.getString(R.string.Common_Error))
            setMessage(fragment.getString(R.string.NetworkSetting_InvalidParameter))
            setPositiveLabel(fragment.getString(R.string.Common_Retry))
            setNegativeLabel(fragment.getString(R.string.Common_Cancel))
            setCancelable(false)
            // Uses the child fragment manager, so the answer reaches the fragment's
            // onDialogResult.
            showDialog(fragment.childFragmentManager)
        }
    }

    override fun invoke() {
        showInvalidParameterError()
    }
}
