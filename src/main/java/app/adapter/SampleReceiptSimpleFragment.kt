/*
 * Prints a sample receipt on the saved printer once per fragment when it resumes, then removes the
 * fragment. The printed flag is kept in the saved-state bundle, so the fragment does not print
 * again when it is recreated. The print runs in a background coroutine. The listener callbacks go
 * through runWhenResumed to hide progress, then either show a retry/cancel dialog or show a
 * success toast, send a completion action and remove the fragment. The dialog's answer comes back
 * through onDialogResult, which either retries the print or sends a cancel action and removes the
 * fragment.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.printer.EmulationType
import com.starmicronics.starquicksetuputility.printsample.ISampleReceipts
import app.logo.PrinterPreferences
import app.printer.connection.SamplePrint
import dialog.AlertDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Prints a sample receipt once when resumed and removes itself when printing is done.
 */

class SampleReceiptSimpleFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    companion object {}

    private lateinit var samplePrint: SamplePrint

    /**
     * Set to true before the print starts, not when it succeeds, so a failed print is not started
     * again by a later resume; retrying happens only through the dialog.
     */
    private var isAlreadyPrinted: Boolean = false

    private enum class FragmentStateKey : NameProvider {
        IsAlreadyPrinted;

        override fun getName(): String {
            return name
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        samplePrint = SamplePrint()

        // Defaults to false on first creation; after recreation the saved value stops the fragment
        // from printing a second time.
        isAlreadyPrinted = savedInstanceState?.getBoolean(FragmentStateKey.IsAlreadyPrinted.key) ?: false
    }

    override fun onResume() {
        super.onResume()

        // Check print fragment
        // If duplicated, release self only
        parentFragmentManager.fragments.forEach { fragment ->
            if (fragment != this && fragment is SampleReceiptSimpleFragment) {
                // If another instance of this class is in the same manager, this one removes
                // itself before the flag is checked, so it never prints.
                removeFragment()
                return
            }
        }
        
        if (!isAlreadyPrinted) {
            isAlreadyPrinted = true

            showProgress()
            printReceiptInternal()

            logOperation(LoggerOperation.Open)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
       
        outState.putBoolean(FragmentStateKey.IsAlreadyPrinted.key, isAlreadyPrinted)
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // The answer counts as positive when the positive-label extra is present at all; the
        // extra's value is not read.
        val isPositive = intent.hasExtra("bundle_label_positive")

        when(requestCode) {
            R.string.SimplePrintFailToPrintDialog -> {
                if (isPositive) {
                    // Retry
                    showProgress()
                    printReceiptInternal()
                }
                else {
                    // Cancel
                    sendAction("ACTION_PRINT_SAMPLE_CANCELED")

                    // Cancel sends its action and then removes the fragment, the same way the
                    // completion path does.
                    removeFragment()
                }
            }
        }
    }

    //region Internal

    private fun printReceiptInternal() {

        val receiverScope = lifecycle.coroutineScope
        // The coroutine belongs to the lifecycle scope, so it is cancelled when the fragment's
        // lifecycle is destroyed.
        receiverScope.launch(Dispatchers.Default) {
            // Obtain printer.
            val printerPreferences = PrinterPreferences(requireContext())

            val printer = printerPreferences.getPrinterModel()

            // The paper width is set before printSampleReceipt so the receipt is laid out for the
            // stored model.
            samplePrint.setPaperWidth(printer.printCapability.paperWidth)

            val language: ISampleReceipts.Language = ISampleReceipts.detectLanguage()

            // For example, a StarPRNT model gets LINE_RECEIPT, and any emulation other than
            // StarLine or StarPRNT gets RASTER_RECEIPT.
            val commandType = if (printer.printCapability.emulationType == EmulationType.StarLine || printer.printCapability.emulationType == EmulationType.StarPRNT) {
                ISampleReceipts.CommandType.LINE_RECEIPT
            } else {
                ISampleReceipts.CommandType.RASTER_RECEIPT
            }

            samplePrint.printSampleReceipt(
                printerPreferences.getConnectionSettings(),
                language,
                commandType,
                resources,
                requireContext(),
                object : SamplePrint.PrintListener{
                    override fun onError(reason: String) {
                        runWhenResumed {
                            hideProgress()

                            // The string resource id is used as the request code, and
                            // onDialogResult matches on it to tell this dialog apart.
                            val dialog = AlertDialogFragment.create2(
                                requireContext(),
                                R.string.SimplePrintFailToPrintDialog
                            )
                            dialog.setMessage(getString(R.string.Common_CommunicateError))
                            dialog.setPositiveLabel(getString(R.string.Common_Retry))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            // Because the dialog can't be cancelled, it closes only through the
                            // Retry or Cancel button.
                            dialog.isCancelable = false

                            dialog.showDialog(childFragmentManager)
                        }
                    }

                    override fun onComplete() {
                        runWhenResumed {
                            hideProgress()

                            Toast.makeText(requireActivity(), getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()

                            sendAction("ACTION_PRINT_SAMPLE_COMPLETE")
                            // The completion action is sent before removeFragment, so the action
                            // goes out while the fragment is still attached.
                            removeFragment()
                        }
                    }

                }
            )
        }
    }

    //endregion
}
