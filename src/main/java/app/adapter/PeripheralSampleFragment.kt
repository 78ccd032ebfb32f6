/*
 * Shows a one-time buzzer channel chooser, then sends a sample operation through SamplePrint on
 * the chosen channel and closes the screen once it succeeds. onResume opens the selection dialog
 * only while isAlreadyPrinted is false. That flag is written into the saved instance state, so a
 * recreated fragment does not open the dialog again. A tap in the list sets the channel and calls
 * printSample, whose listener shows either a retry dialog or a success toast. onDialogResult sends
 * Retry back into printSample, and any other answer removes the fragment.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import app.logo.PrinterPreferences
import app.connect.CommunicationSettings
import app.printer.connection.SamplePrint
import app.printer3.CommandBuilder2.BuzzerNumber
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import dialog.AlertDialogFragment

class PeripheralSampleFragment : BaseFragment(), AlertDialogFragment.DialogResultListener, AlertDialogFragment.DialogItemClickListener {

    /**
     * Keys for the saved-state Bundle; the Bundle key string is whatever NameProvider's key gives
     * for each constant.
     */
    private enum class SaveStateKey : NameProvider {
        IsAlreadyPrinted
    }

    private lateinit var printerConfiguration: PrinterPreferences
    /**
     * Stays No1 until onItemClick changes it; a retry reuses the last chosen channel.
     */
    private var selectedChannel: BuzzerNumber = BuzzerNumber.No1
    private lateinit var samplePrint: SamplePrint
    private var isAlreadyPrinted = false

    private fun printSample() {
        val ioSettings = printerConfiguration.getPortName()
        val ioBox = printerConfiguration.getPrinterModel().printCapability.portSettings
        val timeoutMs = 10000
        // The port name and port settings are read from preferences on every call, so a retry uses
        // whatever is stored at that moment.
        val portSettings = CommunicationSettings(ioSettings, ioBox, timeoutMs, requireContext())

        samplePrint.printWithChannel(portSettings, selectedChannel, object : SamplePrint.PrintListener {
            override fun onError(reason: String) {
                runWhenResumed {
                    hideProgress()

                    // The request code is the string resource id that onDialogResult matches on;
                    // the dialog is not cancelable, so the user has to answer Retry or Cancel.
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.PeripheralFailToOperateDialog)
                    dialog.setMessage(getString(R.string.Common_CommunicateError))
                    dialog.setPositiveLabel(getString(R.string.Common_Retry))
                    dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                    dialog.isCancelable = false
                    dialog.showDialog(childFragmentManager)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    hideProgress()
                    Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                    // On success the screen closes itself rather than waiting for further input.
                    removeFragment()
                }
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        printerConfiguration = PrinterPreferences(requireContext())
        samplePrint = SamplePrint()

        // A null Bundle on a fresh creation yields false, so the selection dialog will be shown on
        // the first resume.
        isAlreadyPrinted = savedInstanceState?.getBoolean(SaveStateKey.IsAlreadyPrinted.key) ?: false
    }

    override fun onResume() {
        super.onResume()

        // check if this screen already shown
        parentFragmentManager.fragments.forEach {
            // If the parent manager already holds another instance of this fragment, this one
            // removes itself and skips the dialog, so only one instance stays.
            if (it != this && it is PeripheralSampleFragment) {
                removeFragment()
                return
            }
        }

        if (isAlreadyPrinted.not()) {
            // The flag is set before the dialog is shown, so later resumes, such as the one after
            // the dialog closes or after recreation, do not open it again.
            isAlreadyPrinted = true

            // show select channel menu dialog on first time open this screen
            val channelText = arrayListOf(
                    getString(R.string.DrawerTest_SelectChannel1),
                    getString(R.string.DrawerTest_SelectChannel2)
            )

            val dialog = AlertDialogFragment.create2(requireContext(), R.string.PeripheralSelectDialog)
            dialog.setMessage(getString(R.string.DrawerTest_SelectChannelDialog))
            dialog.setCustomLayout(R.layout.dialog_list)
            dialog.setList(channelText)
            dialog.showDialog(childFragmentManager)

            logOperation(LoggerOperation.Open)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SaveStateKey.IsAlreadyPrinted.key, isAlreadyPrinted)
    }

    override fun onItemClick(requestCode: Int, parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (requestCode) {
            R.string.PeripheralSelectDialog -> {
                // Position 1 maps to No2, and position 0 or any other position maps to No1; for
                // example, tapping the second row selects No2.
                selectedChannel = if (position == 1) BuzzerNumber.No2 else BuzzerNumber.No1
                showProgress()
                printSample()
            }
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // A positive answer is detected only by the presence of this extra, not by its value.
        val isPositive = intent.hasExtra("bundle_label_positive")

        when(requestCode) {
            R.string.PeripheralFailToOperateDialog -> {
                if (isPositive) {
                    showProgress()
                    printSample()
                } else {
                    removeFragment()
                }
            }
            // Any result from the channel chooser that reaches here closes the screen.
            R.string.PeripheralSelectDialog -> removeFragment()
        }
    }
}
