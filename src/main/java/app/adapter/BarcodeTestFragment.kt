/*
 * Shows a live list of barcode strings read through a printer connection, with a blinking status
 * line that reflects the connection state. The fragment connects in onResume through
 * startBarcodeRead. The data listener is installed once in onCreate and turns each received byte
 * chunk into one list row per non-empty line. A failed connect raises a Retry/Cancel dialog and
 * sets showErrorDialog, which is saved across recreation and stops onResume from reconnecting
 * until onDialogResult handles the answer. The reload menu item clears the rows and reconnects
 * once the connector reports ready, and showProgress and hideProgress stop and restart the blink
 * animation.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import app.binding.BcrTestBinding
import app.connect.CommunicationSettings
import dialog.AlertDialogFragment
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import app.printer.connection.PrinterConnector
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseListFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

/**
 * Implements DialogResultListener so the connect-error dialog, shown on childFragmentManager,
 * reports its button back to onDialogResult.
 */
class BarcodeTestFragment : BaseListFragment(), AlertDialogFragment.DialogResultListener {

    private var _binding: BcrTestBinding? = null
    /**
     * Throws if read while _binding is null, which is after onDestroyView and before the next
     * onCreateView.
     */
    private val binding get() = _binding!!

    /**
     * One connector per fragment instance; with retainInstance it outlives view recreation, and
     * its dataListener is set once in onCreate.
     */
    private val printerHelper = PrinterConnector()

    /**
     * True while the connect-error dialog awaits an answer; saved in onSaveInstanceState and read
     * back in onCreate so a recreated fragment does not reconnect behind the dialog.
     */
    private var showErrorDialog = false

    private fun addBarcodeData(text: String) {
        // add data to show
        val imgInfos = arrayListOf<ItemListAdapter.ImgInfo>()
        val textInfos = arrayListOf<ItemListAdapter.TextInfo>()
        val fileInfos = arrayListOf<ItemListAdapter.ImageFileInfo>()
        textInfos.add(ItemListAdapter.TextInfo(text, R.id.dataTextView))

        // keep the list short by dropping the oldest data row (row 0 is the separator)
        val maxItemCount = 30
        // Caps the list at 31 rows, the separator plus 30 data rows: at 31 rows the count exceeds
        // 30, so the row at index 1 is removed before the add and the count stays at 31; below
        // that, rows are only added.
        if (maxItemCount < adapter.count) {
            adapter.remove(adapter.getItem(1))
        }
        adapter.add(ListItem(R.layout.list_barcode_read_data, textInfos, imgInfos, fileInfos, true))
        // Selects position list.size - 1 so the view follows the end of the list as rows arrive.
        listView.setSelection(list.size - 1)
    }

    /**
     * Appends a header row using list_separate_row; onCreate adds one, and the reload action adds
     * one right after clearing the adapter.
     */
    private fun addSeparatorRow(text: String) {
        // add data to show
        val imgInfos = arrayListOf<ItemListAdapter.ImgInfo>()
        val textInfos = arrayListOf<ItemListAdapter.TextInfo>()
        val fileInfos = arrayListOf<ItemListAdapter.ImageFileInfo>()
        textInfos.add(ItemListAdapter.TextInfo(text, R.id.separateTextView))
        adapter.add(ListItem(R.layout.list_separate_row, textInfos, imgInfos, fileInfos, false))
    }

    private fun startBarcodeRead() {
        // Model and port are read from preferences on every call, so a Retry picks up changed
        // settings.
        val printerPreferences = PrinterPreferences(requireActivity())
        val portSetting = printerPreferences.getPrinterModel().printCapability.portSettings
        val setting = CommunicationSettings(
            printerPreferences.getPortName(), portSetting, 10000, requireContext()
        )
        // Progress shows and the blink stops until the connect result arrives; hideProgress runs
        // on both outcomes.
        showProgress()
        printerHelper.connect(requireContext(), setting, object : PrinterConnector.ConnectListener {
            override fun onResult(result: Boolean) {
                runWhenResumed {
                    if (!result) {
                        // Set before the dialog shows so that a pause and resume while it is open
                        // does not start another connect.
                        showErrorDialog = true
                        // The string resource id also serves as the request code that
                        // onDialogResult matches.
                        val dialog = AlertDialogFragment.create2(requireContext(), R.string.BcrTestDialogConnectError).apply {
                            setMessage(this@BarcodeTestFragment.getString(R.string.Common_CommunicateError))
                            setPositiveLabel(this@BarcodeTestFragment.getString(R.string.Common_Retry))
                            setNegativeLabel(this@BarcodeTestFragment.getString(R.string.Common_Cancel))
                            // Not cancelable, so the dialog ends only through Retry or Cancel.
                            setCancelable(false)
                        }
                        dialog.showDialog(childFragmentManager)
                    }
                    hideProgress()
                }
            }
        })
    }

    private fun stopBarcodeRead() {
        // Passes notifyWhenReady a listener that ignores its result; onPause calls this.
        printerHelper.notifyWhenReady(object : PrinterConnector.ConnectListener {
            override fun onResult(result: Boolean) {
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance and its connector across configuration changes, so onCreate and its
        // separator row are not repeated then.
        retainInstance = true

        // Restores the pending-dialog flag; on first creation the bundle is null and the flag
        // becomes false.
        showErrorDialog = savedInstanceState?.getBoolean(DialogKey.IsShowErrorDialog.key)
            ?: false

        addSeparatorRow(getString(R.string.Common_Contents))

        // Each callback touches the status view only through runWhenResumed.
        printerHelper.dataListener = object : PrinterConnector.DataListener {
            override fun onOpen() {
                runWhenResumed {
                    binding.statusTextView.text = getString(R.string.StarIoExtBcrConnectMessage)
                    binding.statusTextView.setTextColor(requireContext().getColor(R.color.textValid))
                }
            }

            override fun onClose() {
                runWhenResumed {
                    binding.statusTextView.text = getString(R.string.StarIoExtBcrDisconnectMessage)
                    binding.statusTextView.setTextColor(requireContext().getColor(R.color.textInvalid))
                }
            }

            override fun onError() {
                runWhenResumed {
                    binding.statusTextView.text = getString(R.string.StarIoExtPrinterImpossible)
                    binding.statusTextView.setTextColor(requireContext().getColor(R.color.textInvalid))
                }
            }

            override fun onData(data: ByteArray) {
                runWhenResumed {
                    // Decoded as UTF-8, the Kotlin default for String(ByteArray). Each chunk is
                    // split on its own, so a line spread over two chunks becomes two rows.
                    val barcodeText = String(data)
                    // Splits on any line ending. For example, "A\r\nB\n\nC" gives A, B, an empty
                    // string and C. \r\n counts as one match because \n alone cannot match at the
                    // \r, and limit 0 means no limit.
                    val list = Regex("(\n|\r\n|\r)").split(barcodeText, 0)
                    for (text in list) {
                        // Empty pieces from blank lines or a trailing line ending are skipped, so
                        // that example adds three rows.
                        if (text.isNotEmpty()) {
                            addBarcodeData(text)
                        }
                    }
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = BcrTestBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops only the view reference; the fragment itself lives on under retainInstance.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reloadIcon -> {
                // Clearing and re-adding the separator restores the first row that the index-1
                // removal in addBarcodeData relies on.
                adapter.clear()
                addSeparatorRow(getString(R.string.Common_Contents))

                showProgress()
                // Reconnects only once the connector reports ready; the result value is ignored.
                printerHelper.notifyWhenReady(object : PrinterConnector.ConnectListener {
                    override fun onResult(result: Boolean) {
                        startBarcodeRead()
                    }
                })
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()

        stopBarcodeRead()
    }

    override fun onResume() {
        super.onResume()

        // Skipped while the error dialog is pending; Retry in onDialogResult reconnects instead.
        if (!showErrorDialog) {
            startBarcodeRead()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putBoolean(DialogKey.IsShowErrorDialog.key, showErrorDialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
        binding.statusTextView.startAnimation(animation)
    }

    override fun hideProgress() {
        super.hideProgress()

        // Restarts the blink only if no animation is attached, so repeated calls do not restart it
        // mid-cycle.
        if (binding.statusTextView.animation == null) {
            val animation = AnimationUtils.loadAnimation(context, R.anim.blink)
            binding.statusTextView.startAnimation(animation)
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // The button choice arrives as the bundle_label_positive extra; a missing extra counts as
        // negative.
        val positive = intent.getBooleanExtra("bundle_label_positive", false)
        when (requestCode) {
            R.string.BcrTestDialogConnectError -> {
                when {
                    positive -> {
                        showErrorDialog = false
                        startBarcodeRead()
                    }
                    else -> {
                        // Cancel leaves showErrorDialog true and forwards PrinterCommunicateError
                        // through sendAction.
                        sendAction("PrinterCommunicateError")
                    }
                }
            }
        }
    }

    override fun showProgress() {
        super.showProgress()

        // The status line stops blinking while progress shows; hideProgress restarts it.
        binding.statusTextView.clearAnimation()
    }

    companion object {}

    private enum class DialogKey : NameProvider {
        IsShowErrorDialog
    }
}
