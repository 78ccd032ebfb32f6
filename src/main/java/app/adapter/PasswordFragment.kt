/*
 * Gates the menu screen behind a password prompt. onResume shows a non-cancelable PasswordDialog
 * once per fragment, guarded by isCreatedDialog, which is kept in the saved-state Bundle.
 * onDialogResult handles the answer: a matching password starts ListMenuActivity with this
 * fragment's arguments and removes the fragment, while a wrong or missing one shows an error
 * dialog whose OK reopens the prompt. Cancel just removes the fragment.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.ListMenuActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import dialog.AlertDialogFragment
import dialog.PasswordDialog

/**
 * パスワード画面用フラグメント
 */
class PasswordFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /** ダイアログ生成フラグ */
    private var isCreatedDialog = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        retainInstance = true

        // Restored as true after recreation, so onResume does not open a second prompt.
        isCreatedDialog = savedInstanceState?.getBoolean(PasswordDialogKey.IsCreatedDialog.key) ?: false
    }

    override fun onResume() {
        super.onResume()

        // 自身以外の本フラグメントが存在した場合、自分自身を削除する。
        val fragments = parentFragmentManager.fragments
        for (fragment in fragments) {
            if (fragment != this && fragment is PasswordFragment) {
                removeFragment()
                return
            }
        }
        // Set before showing, so later resumes of this instance skip the prompt; it is never
        // reset, and only the error-dialog path reopens the prompt.
        if (isCreatedDialog) {
            return
        }
        isCreatedDialog = true
        showPasswordDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(PasswordDialogKey.IsCreatedDialog.key, isCreatedDialog)
    }

    /**
     * パスワード入力ダイアログを開く
     *
     */
    private fun showPasswordDialog() {
        val dialog = PasswordDialog.newInstance(requireContext(), R.string.PasswordDialogTag)
        dialog.setMessage(getString(R.string.PasswordDialogMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setHint(getString(R.string.PasswordDialogTextHint))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * パスワードエラーのメッセージを表示する
     *
     */
    private fun showPasswordError() {
        val alertDialogFragment = AlertDialogFragment.create2(requireContext(), R.string.PasswordErrorDialogTag)
        alertDialogFragment.setTitle(getString(R.string.PasswordDialogErrorTitle))
        alertDialogFragment.setMessage(getString(R.string.PasswordDialogErrorMessage))
        alertDialogFragment.setPositiveLabel(getString(R.string.Common_Ok))
        alertDialogFragment.showDialog(childFragmentManager)
    }

    /**
     * メニュー画面に遷移する
     */
    private fun openMenu() {
        // With null arguments no activity is started, yet the caller still removes the fragment
        // afterward.
        arguments?.let {
            startActivity(Intent(requireActivity().applicationContext, ListMenuActivity::class.java).apply {
                putExtras(it)
            })
        }
    }

    override fun onDialogResult(dialogId: Int, intent: Intent) {
        // A positive answer is signalled by the mere presence of this extra, not by its value.
        val isPositiveResult = intent.hasExtra("bundle_label_positive")
        when (dialogId) {
            R.string.PasswordDialogTag -> {
                if(isPositiveResult) {
                    // The typed text travels in the neutral-label extra; a missing value is
                    // handled like a wrong password.
                    val password = intent.getStringExtra(
                        "bundle_label_neutral"
                    )
                    if(password == null) {
                        showPasswordError()
                        return
                    }

                    when(checkPassword(password)){
                        PasswordResult.NORMAL -> {
                            openMenu()
                        }
                        PasswordResult.ERROR -> {
                            showPasswordError()
                            // Returns early so the fragment stays attached while the error dialog
                            // is up; its OK lands in the PasswordErrorDialogTag branch and reopens
                            // the prompt.
                            return
                        }
                    }
                }
                // Reached after openMenu on a correct password, or on Cancel.
                removeFragment()
            }
            R.string.PasswordErrorDialogTag -> {
                showPasswordDialog()
            }
        }
    }

    private enum class PasswordResult {
        ERROR,
        NORMAL
    }

    /**
     * Its key names the saved-state entry for isCreatedDialog.
     */
    private enum class PasswordDialogKey : NameProvider {
        IsCreatedDialog
    }

    /**
     * check password
     */
    private fun checkPassword(password: String): PasswordResult {
        return if(password == "star1234") PasswordResult.NORMAL else PasswordResult.ERROR
    }
}
