/*
 * Asks the user to confirm application initialization and, on Yes, ends the hosting MainActivity
 * through finishWithResult. onResume first drops the fragment if its parent manager already holds
 * another InitializeFragment, then shows a Yes/No AlertDialogFragment in the child manager. The
 * answer comes back through onDialogResult, keyed by the dialog's string resource ID.
 */
package app.adapter

import android.content.Intent
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.MainActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import dialog.AlertDialogFragment

/**
 * アプリケーション初期化処理用フラグメント
 */
class InitializeFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    override fun onResume() {
        super.onResume()

        // 自身以外の本フラグメントが存在した場合、自分自身を削除する。
        val fragments = parentFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != this && fragment is InitializeFragment) {
                removeFragment()
                return
            }
        }

        // 確認ダイアログを表示し、肯定ボタン押下であった場合のみ本処理を行う。
        val alertDialogFragment = AlertDialogFragment.create2(
            requireActivity(),
            R.string.InitializeUtilityFragmentDialog
        )
        alertDialogFragment.setMessage(getString(R.string.MenuCustomize_Initialize_AskApplyMessage))
        alertDialogFragment.setPositiveLabel(getString(R.string.Common_Yes))
        alertDialogFragment.setNegativeLabel(getString(R.string.Common_No))
        alertDialogFragment.showDialog(childFragmentManager)
    }

    override fun onDialogResult(dialogId: Int, intent: Intent) {
        val isPositiveResult = intent.hasExtra("bundle_label_positive")
        when (dialogId) {
            R.string.InitializeUtilityFragmentDialog -> {
                // On Yes with a host that is not MainActivity, the safe call yields null and the
                // elvis return skips removeFragment, so the fragment stays attached.
                if (isPositiveResult) {
                    (activity as? MainActivity)?.finishWithResult() ?: return@onDialogResult
                }
                removeFragment()
            }
            else -> Unit
        }
    }
}
