/*
 * Watches one octet field of an address form. Every change re-evaluates the apply button. Values
 * outside 0 to 255 are trimmed or cleared, with a warning toast. A complete three-digit entry
 * moves focus to the field named by nextFocusDownId. onTextChanged runs before afterTextChanged,
 * so the focus check sees the text after any correction.
 */
package dorvivik

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.Toast
import com.starmicronics.starquicksetuputility.R

/**
 * IPアドレスやサブネットマスクの各オクテットを入力するEditTextの監視。
 *
 * @property editText 監視対象のEditText
 * @property fragment Fragment
 */
class OctetTextWatcher(
    private val editText: EditText,
    private val fragment: DorviVikFragment
) : TextWatcher {
    /**
     * テキスト変換後に3桁入力完了した境界で次のフィールドへフォーカスを移動する。
     *
     * @param s 変換後のテキスト
     */
    override fun afterTextChanged(s: Editable?) {
        // This runs on every edit, including the programmatic edits that onTextChanged makes
        // below.
        DorviVikFragment.updateApplyButtonFromUi(fragment)
        try {
            // 3桁入力済みの場合、次のEditTextにフォーカスを移動する。
            if (editText.text.length == 3) {
                // The next field is looked up in the activity by this EditText's nextFocusDownId;
                // if no view has that id, focus stays where it is.
                val nextView = fragment.requireActivity().findViewById<View>(editText.nextFocusDownId)
                // Focus is not moved while an apply is pending.
                if (!DorviVikFragment.getPendingApply(fragment) && nextView != null) {
                    nextView.requestFocus()
                }
            }
        } catch (e: NumberFormatException) {
        }
    }

    /**
     * テキスト変換前の処理（未使用）。
     *
     * @param s 変換前のテキスト
     * @param start 変換開始位置
     * @param count 変換対象の文字数
     * @param after 変換後の文字数
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    /**
     * テキスト変換時の処理。入力値の範囲チェック（0〜255）を行う。
     *
     * 値が0〜255の範囲外の場合は末尾の1文字を削除し、警告トーストを表示する。
     *
     * @param s 変換後のテキスト
     * @param start 変更開始位置
     * @param before 変更前の文字数
     * @param count 変更後の文字数
     */
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // The field's own text is read rather than s; a blank field is accepted without a warning.
        val value = editText.text.toString()
        if (value.isBlank()) return

        // Text that does not parse, such as a lone "-", is cleared entirely. "-1" parses, is
        // trimmed to "-", and is then cleared by the re-entered call.
        try {
            val capacity = Integer.parseInt(value)
            if ((capacity < 0) || (255 < capacity)) {
                // Example: typing 256 parses to 256, which is above 255, so the text becomes "25"
                // and the caret moves to its end. This setText re-enters the watcher, but 25 is in
                // range, and the later afterTextChanged sees length 2 and does not move focus.
                editText.setText(value.subSequence(0, value.length - 1))
                editText.setSelection(editText.text.length)
                Toast.makeText(fragment.context, fragment.getString(R.string.NetworkSetting_InputValueWarning), Toast.LENGTH_SHORT).show()
            }
        } catch (e: NumberFormatException) {
            // 数値変換できない場合はテキストをクリアする。
            editText.setText("")
            Toast.makeText(fragment.context, fragment.getString(R.string.NetworkSetting_InputValueWarning), Toast.LENGTH_SHORT).show()
        }
    }
}
