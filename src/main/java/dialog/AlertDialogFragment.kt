/*
 * Builds an AlertDialog whose title, message, buttons and optional list layout are read from the
 * fragment's arguments Bundle, so the settings live with the fragment rather than in fields.
 * create2 must run first, because it creates that Bundle with a tag, request code and callback
 * flag. The chained setters then add entries to it, and showDialog uses the stored tag. When the
 * dialog is built, each apply step adds one part if its key is present. Button presses,
 * cancellation and list item clicks go through sendResult or notifyItemClick, which find a
 * listener and pass it the stored request code.
 */
package dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.ListView

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

import androidx.appcompat.app.AlertDialog

/**
 * Alert dialog configured through its arguments; results go to the target fragment, the parent
 * fragment or the activity.
 */
open class AlertDialogFragment : DialogFragment() {

    companion object {
        /**
         * The text of the string resource becomes the fragment tag, and the resource id itself
         * becomes the request code, so a listener can match results against the same id. The
         * callback flag is set to true, so buttons and cancel report results.
         */
        fun create2(context: Context, dialogId: Int): AlertDialogFragment {
            val dialog = AlertDialogFragment()
            val args = Bundle()
            args.putString(BUNDLE_DIALOG_TAG, context.getString(dialogId))
            args.putInt(BUNDLE_REQUEST_CODE, dialogId)
            args.putBoolean(BUNDLE_CANCEL, true)
            args.putBoolean(BUNDLE_CALLBACK, true)
            dialog.arguments = args
            return dialog
        }

        /**
         * The keys below name entries in the arguments Bundle, and some also serve as extra names
         * in the result Intent.
         */
        private const val PREFIX = "bundle_"
        private const val BUNDLE_DIALOG_TAG = "${PREFIX}dialog_tag"
        private const val BUNDLE_REQUEST_CODE = "${PREFIX}request_code"
        private const val BUNDLE_CANCEL = "${PREFIX}cancel"
        private const val BUNDLE_CALLBACK = "${PREFIX}callback"
        private const val BUNDLE_USER_KEY = "${PREFIX}user_key"
        private const val BUNDLE_TITLE = "${PREFIX}title"
        private const val BUNDLE_MESSAGE_STRING = "${PREFIX}message_string"
        private const val BUNDLE_LABEL_NEGATIVE = "${PREFIX}label_negative"
        private const val BUNDLE_LABEL_NEUTRAL = "${PREFIX}label_neutral"
        private const val BUNDLE_LABEL_POSITIVE = "${PREFIX}label_positive"
        private const val BUNDLE_ARRAY_LIST = "${PREFIX}arrayList"
        private const val BUNDLE_CUSTOM_LAYOUT = "${PREFIX}custom_layout"
    }

    interface DialogResultListener {
        fun onDialogResult(requestCode: Int, data: Intent)
    }

    interface DialogItemClickListener {
        fun onItemClick(requestCode: Int, adapterView: AdapterView<*>, view: View, position: Int, id: Long)
    }

    /**
     * Each setter writes into the existing arguments and returns this for chaining. When arguments
     * is null, because create2 was not used, the value is not stored.
     */
    fun setTitle(title: String): AlertDialogFragment {
        arguments?.putString(BUNDLE_TITLE, title)
        return this
    }

    fun setMessage(message: String): AlertDialogFragment {
        arguments?.putString(BUNDLE_MESSAGE_STRING, message)
        return this
    }

    fun setNegativeLabel(label: String): AlertDialogFragment {
        arguments?.putString(BUNDLE_LABEL_NEGATIVE, label)
        return this
    }

    fun setPositiveLabel(label: String): AlertDialogFragment {
        arguments?.putString(BUNDLE_LABEL_POSITIVE, label)
        return this
    }

    fun setList(list: ArrayList<String>): AlertDialogFragment {
        arguments?.putStringArrayList(BUNDLE_ARRAY_LIST, list)
        return this
    }

    fun setCustomLayout(resourceId: Int): AlertDialogFragment {
        arguments?.putInt(BUNDLE_CUSTOM_LAYOUT, resourceId)
        return this
    }

    fun showDialog(manager: FragmentManager) {
        // The default acts as a sentinel for a missing tag key. If arguments is null the tag is
        // null, the comparison fails, and show runs with no tag.
        val tag = arguments?.getString(BUNDLE_DIALOG_TAG, "TAG_HAS_NOT_BEEN_SPECIFIED")
        if (tag == "TAG_HAS_NOT_BEEN_SPECIFIED") {
            throw RuntimeException("A tag of this dialog has not been specified.")
        }
        show(manager, tag)
    }

    /**
     * Each apply step checks only its own key, so any mix of parts works. An empty Bundle yields a
     * dialog with no title, message or buttons.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        applyTitle(builder)
        applyMessage(builder)
        applyPositiveButton(builder)
        applyNegativeButton(builder)
        applyNeutralButton(builder)
        applyCustomLayout(builder)
        return builder.create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // Cancel, such as a back press or an outside touch, reports only when the callback flag is
        // set. The extra's value is its own key name, so receivers check that the key is present.
        if ((arguments ?: Bundle()).getBoolean(BUNDLE_CALLBACK, false)) {
            val extras = Intent()
            extras.putExtra(BUNDLE_CANCEL, BUNDLE_CANCEL)
            sendResult(extras)
        }
        dialog.dismiss()
    }

    protected fun applyTitle(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        if (arguments.containsKey(BUNDLE_TITLE)) {
            builder.setTitle(arguments.getString(BUNDLE_TITLE))
        }
    }

    protected fun applyMessage(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        if (arguments.containsKey(BUNDLE_MESSAGE_STRING)) {
            builder.setMessage(arguments.getString(BUNDLE_MESSAGE_STRING))
        }
    }

    protected fun applyPositiveButton(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        if (arguments.containsKey(BUNDLE_LABEL_POSITIVE)) {
            // The click lambda captures the arguments Bundle read when the dialog was built. It
            // reports a result whose fixed extra marks this button as true, plus the user key
            // Bundle when present. The dialog is dismissed whether or not a result is sent.
            builder.setPositiveButton(arguments.getString(BUNDLE_LABEL_POSITIVE)) { dialog: DialogInterface, which: Int ->
                if (arguments.getBoolean(BUNDLE_CALLBACK, false)) {
                    val extras = Intent()
                    extras.putExtra(BUNDLE_LABEL_POSITIVE, true)
                    if (arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY) != null) {
                        extras.putExtra(BUNDLE_USER_KEY, arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY))
                    }
                    sendResult(extras)
                }
                dialog.dismiss()
            }
        }
    }

    protected fun applyNegativeButton(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        if (arguments.containsKey(BUNDLE_LABEL_NEGATIVE)) {
            // Same shape as the positive button, with the negative label key as the marker extra.
            builder.setNegativeButton(arguments.getString(BUNDLE_LABEL_NEGATIVE)) { dialog: DialogInterface, which: Int ->
                if (arguments.getBoolean(BUNDLE_CALLBACK, false)) {
                    val extras = Intent()
                    extras.putExtra(BUNDLE_LABEL_NEGATIVE, true)
                    if (arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY) != null) {
                        extras.putExtra(BUNDLE_USER_KEY, arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY))
                    }
                    sendResult(extras)
                }
                dialog.dismiss()
            }
        }
    }

    protected fun applyNeutralButton(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        // Same again for the neutral button, which is added only when a neutral label key exists
        // in arguments.
        if (arguments.containsKey(BUNDLE_LABEL_NEUTRAL)) {
            builder.setNeutralButton(arguments.getString(BUNDLE_LABEL_NEUTRAL)) { dialog: DialogInterface, which: Int ->
                if (arguments.getBoolean(BUNDLE_CALLBACK, false)) {
                    val extras = Intent()
                    extras.putExtra(BUNDLE_LABEL_NEUTRAL, true)
                    if (arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY) != null) {
                        extras.putExtra(BUNDLE_USER_KEY, arguments.getParcelable<Bundle?>(BUNDLE_USER_KEY))
                    }
                    sendResult(extras)
                }
                dialog.dismiss()
            }
        }
    }

    protected fun applyCustomLayout(builder: AlertDialog.Builder) {
        val arguments = arguments ?: Bundle()
        if (arguments.containsKey(BUNDLE_CUSTOM_LAYOUT)) {
            val inflater = requireActivity().layoutInflater
            // Inflating with a null parent leaves the view unattached, and the builder then places
            // it inside the dialog.
            val layout = inflater.inflate(arguments.getInt(BUNDLE_CUSTOM_LAYOUT), null, false)
            builder.setView(layout)

            val listView = layout.findViewById<ListView>(com.starmicronics.starquicksetuputility.R.id.listView)
            // The adapter is set only when the layout has a view with the listView id and a list
            // key was stored. If the stored list reads as null, an empty list is shown.
            if (!(listView == null || !arguments.containsKey(BUNDLE_ARRAY_LIST))) {
                val list = arguments.getStringArrayList(BUNDLE_ARRAY_LIST)?: ArrayList()
                val adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, list)
                listView.setAdapter(adapter)
                // A tap reports the row first and then dismisses, so if no listener is found,
                // notifyItemClick throws before the dismiss runs.
                listView.setOnItemClickListener { adapterView: AdapterView<*>, view: View, position: Int, id: Long ->
                    notifyItemClick(adapterView, view, position, id)
                    dialog?.dismiss()
                }
            }
        }
    }

    protected open fun sendResult(intent: Intent) {
        // The target fragment takes priority, then the fragment whose child manager shows the
        // dialog, then the activity. If none implements the interface, this throws instead of
        // dropping the result.
        val listener = if (targetFragment is DialogResultListener) {
            targetFragment as DialogResultListener
        } else if (parentFragment is DialogResultListener) {
            parentFragment as DialogResultListener
        } else if (activity is DialogResultListener) {
            activity as DialogResultListener
        } else {
            throw ClassCastException("Target must implement DialogResultListener.")
        }

        val arguments = arguments ?: Bundle()
        // A missing request code reads as 0.
        listener.onDialogResult(arguments.getInt(BUNDLE_REQUEST_CODE), intent)
    }

    protected fun notifyItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        // Same lookup order as sendResult: target fragment, parent fragment, activity, else throw.
        val listener = if (targetFragment is DialogItemClickListener) {
            targetFragment as DialogItemClickListener
        } else if (parentFragment is DialogItemClickListener) {
            parentFragment as DialogItemClickListener
        } else if (activity is DialogItemClickListener) {
            activity as DialogItemClickListener
        } else {
            throw ClassCastException("Target must implement DialogResultListener.")
        }

        val arguments = arguments ?: Bundle()
        // The adapter view, row view, position and id are passed on unchanged, together with the
        // request code.
        listener.onItemClick(arguments.getInt(BUNDLE_REQUEST_CODE), parent, view, position, id)
    }

}
