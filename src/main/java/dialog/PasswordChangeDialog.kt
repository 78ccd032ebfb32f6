/*
 * Shows a dialog with two password fields whose positive button stays disabled until both hold the
 * same non-empty text. newInstance fills the arguments bundle, and setPasswordLength adds a length
 * cap to it. onCreateDialog builds the view, installing one input filter and one text watcher on
 * both fields, and assigns the companion alertDialog that the watcher and onStart use to toggle
 * the button. sendResult adds the typed text to the result intent.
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

class PasswordChangeDialog : AlertDialogFragment() {
    companion object {
        /**
         * The dialog tag is the string resource named by dialogId, and the same id is also the
         * request code.
         */
        fun newInstance(@NonNull context: Context, @IdRes dialogId: Int): PasswordChangeDialog {
            val f = PasswordChangeDialog()
            val args = Bundle()
            args.putString("bundle_dialog_tag", context.getString(dialogId))
            args.putInt("bundle_request_code", dialogId)
            args.putBoolean("bundle_cancel", true)
            args.putBoolean("bundle_callback", true)
            f.arguments = args

            return f
        }
        /**
         * Must be assigned by onCreateDialog before any watcher callback or onStart reads it.
         */
        lateinit var alertDialog: AlertDialog

        /** True when both fields hold the same non-empty text, the state that enables the positive button. */
        private fun passwordsMatch(editText1: EditText, editText2: EditText) =
            editText1.text.toString() == editText2.text.toString() && editText1.text.isNotEmpty()
    }

    /**
     * Holds the text of whichever field changed last, because one watcher serves both fields; when
     * the button is enabled both fields match, so this is the confirmed password.
     */
    private var password = ""

    /**
     * Allows an edit only when every character of source is printable ASCII and the text it would
     * produce fits within the password_length argument.
     */
    private inner class ChangePasswordFilter: InputFilter {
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
            // Example: dest "abc", dstart 1, dend 2, source "XY" over 0..2 gives "a" + "XY" + "c"
            // = "aXYc", length 4.
            val fullResultText = before + insertion + after

            // Int.MAX_VALUE applies only when the fragment has no arguments at all.
            val len = arguments?.getInt("password_length") ?: Int.MAX_VALUE

            // 2. Check the inserted characters and the length of the resulting string
            val printableAscii = sourceString.isPrintableAscii()
            // With a cap of 3 the "aXYc" edit is rejected, and with 4 it passes.
            val resultWithinLength = fullResultText.length in 0..len

            // Returning source keeps the edit as typed, while "" drops the whole insertion; a
            // deletion has an empty source, so both branches let it through.
            return when {
                resultWithinLength && printableAscii -> source       // allow insertion
                else                               -> ""         // reject insertion entirely
            }
        }
    }

    // Enables the positive button only when both fields hold the same non-empty text
    private class PasswordTextWatcher(
        private val editText1: EditText,
        private val editText2: EditText,
        private val passwordChangeDialog: PasswordChangeDialog
    ) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = passwordsMatch(editText1, editText2)
            passwordChangeDialog.password = s?.toString() ?: ""
        }
        override fun afterTextChanged(s: Editable?) {}
    }

    /**
     * Inflates without a parent because the dialog hosts the view; the filter keeps no state, so
     * one array serves both fields.
     */
    private fun addPasswordFields(mBuilder: AlertDialog.Builder) {
        val layoutInflater = requireActivity().layoutInflater
        val view = layoutInflater.inflate(R.layout.dialog_change_password, null, false)
        mBuilder.setView(view)
        val passwordEditText1 = view.findViewById<EditText>(R.id.passwordEditText1)
        val passwordEditText2 = view.findViewById<EditText>(R.id.passwordEditText2)
        val passwordFilters = arrayOf<InputFilter>(ChangePasswordFilter())
        passwordEditText1?.filters = passwordFilters
        passwordEditText2?.filters = passwordFilters
        val passwordTextWatcher = PasswordTextWatcher(passwordEditText1, passwordEditText2, this)
        passwordEditText1.addTextChangedListener(passwordTextWatcher)
        passwordEditText2.addTextChangedListener(passwordTextWatcher)
    }

    /**
     * Call after newInstance so arguments exist; returns the fragment for chaining.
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
        addPasswordFields(mBuilder)

        alertDialog = mBuilder.create()
        return alertDialog
    }

    override fun onStart() {
        // super.onStart shows the dialog, so its views and buttons can be looked up only after
        // this call.
        super.onStart()
        val editText1 = alertDialog.findViewById<EditText>(R.id.passwordEditText1)
        val editText2 = alertDialog.findViewById<EditText>(R.id.passwordEditText2)
        // Sets the starting state, since the watcher only reacts to later edits.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled =
            editText1 != null && editText2 != null && passwordsMatch(editText1, editText2)
    }

    override fun sendResult(intent: Intent) {
        // The password travels under the neutral-label key before the base class delivers the
        // intent.
        intent.putExtra("bundle_label_neutral", password)
        super.sendResult(intent)
    }
}
