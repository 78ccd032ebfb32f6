/*
 * Shows a dialog with one password field whose positive button is enabled while the field holds
 * text. newInstance fills the arguments, and setHint and setPasswordLength add to them.
 * onCreateDialog builds the view with an input filter and a text watcher, then assigns the
 * companion alertDialog through which the watcher and onStart toggle the button. sendResult adds
 * the typed text to the result intent.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.widget.EditText
import androidx.annotation.IdRes
import androidx.annotation.NonNull
import androidx.appcompat.app.AlertDialog
import app.util2.isPrintableAscii
import com.starmicronics.starquicksetuputility.R

class PasswordDialog : AlertDialogFragment() {
    companion object {
        fun newInstance(@NonNull context: Context, @IdRes dialogId: Int): PasswordDialog {
            val f = PasswordDialog()
            val args = Bundle()
            args.putString("bundle_dialog_tag", context.getString(dialogId))
            args.putInt("bundle_request_code", dialogId)
            args.putBoolean("bundle_cancel", true)
            args.putBoolean("bundle_callback", true)
            f.arguments = args

            return f
        }
        lateinit var alertDialog: AlertDialog
    }

    private var password = ""

    /**
     * Allows an edit only when every character of source is printable ASCII and the resulting text
     * fits the length cap; deletions pass because the empty source is returned either way.
     */
    private inner class PasswordFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val sourceString = source.toString()

            // 1. Reconstruct the full string that WOULD exist if this edit is allowed
            val destString = dest.toString()
            val before = destString.substring(0, dstart)
            val insertion = sourceString.substring(start, end)
            val after = destString.substring(dend, destString.length)
            val fullResultText = before + insertion + after

            // The cap is 64 when setPasswordLength was not called or there are no arguments, so
            // typing a 65th character is rejected.
            val len = arguments?.getInt("password_length", 64) ?: 64

            // 2. Check the inserted characters and the length of the resulting string
            val printableAscii = sourceString.isPrintableAscii()
            val resultWithinLength = fullResultText.length in 0..len

            return when {
                resultWithinLength && printableAscii -> source       // allow insertion
                else                               -> ""         // reject insertion entirely
            }
        }
    }

    private fun addPasswordField(mBuilder: AlertDialog.Builder) {
        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_password, null, false)
        mBuilder.setView(view)
        val passwordEditText = view.findViewById<EditText>(R.id.passwordEditText)
        val passwordFilters = arrayOf<InputFilter>(PasswordFilter())
        passwordEditText?.filters = passwordFilters
        // On every edit this enables the button for non-empty text and records the text in
        // password for sendResult.
        passwordEditText.addTextChangedListener((object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = s?.toString() != ""
                password = s?.toString() ?: ""
            }

            override fun afterTextChanged(s: Editable?) {}
        }))
        // Applies the hint stored by setHint; with no arguments the layout's hint stays.
        arguments?.getString("password_hint", "")?.let { passwordEditText.hint = it }
    }

    /**
     * Stores into arguments, so call it after newInstance and before the dialog is created;
     * returns the fragment for chaining.
     */
    fun setHint(hint: String): AlertDialogFragment {
        arguments?.putString("password_hint", hint)
        return this
    }

    /**
     * Same ordering as setHint; the value becomes the cap read by PasswordFilter.
     */
    fun setPasswordLength(value: Int): AlertDialogFragment {
        arguments?.putInt("password_length", value)
        return this
    }

    @NonNull
    @Override
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val mBuilder = AlertDialog.Builder(requireContext())
        applyTitle(mBuilder)
        applyMessage(mBuilder)
        applyPositiveButton(mBuilder)
        applyNegativeButton(mBuilder)
        applyNeutralButton(mBuilder)
        addPasswordField(mBuilder)

        alertDialog = mBuilder.create()
        return alertDialog
    }

    override fun onStart() {
        // super.onStart shows the dialog, so the positive button can be fetched only after this
        // call.
        super.onStart()
        // The button starts enabled only if password already holds text from an earlier edit.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = password != ""
    }

    override fun sendResult(intent: Intent) {
        // The password travels under the neutral-label key before the base class sends the intent.
        intent.putExtra("bundle_label_neutral", password)
        super.sendResult(intent)
    }
}
