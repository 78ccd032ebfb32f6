/*
 * Shows and edits a printer's Bluetooth settings. onCreate loads them through
 * BluetoothSetting.loadSettings, and each completed load fills the views via bindSettingsToViews.
 * The Apply button opens a Yes/No dialog, and onDialogResult routes every dialog answer by its
 * tag: it re-reads, writes with writeSettingsToPrinter, or first asks for pairing-permission
 * confirmation. writeSettingsToPrinter copies the view state into the shared bluetoothSetting
 * object before sending it. Its completion either re-binds and reports success or, for USB
 * printers that reboot, opens printer search and reloads on return. Loader callbacks hand their UI
 * work to runWhenResumed.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import app.binding.BluetoothSettingBinding
import app.connect.CommunicationSettings
import dialog.AlertDialogFragment
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.BluetoothSetting
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType

class BluetoothSettingFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Holds the view binding only between onCreateView and onDestroyView, and is set back to null
     * so the destroyed view hierarchy is not kept.
     */
    private var _binding: BluetoothSettingBinding? = null

    private val binding: BluetoothSettingBinding
        get() {
            // The !! throws if the binding is used while no view exists, such as before
            // onCreateView or after onDestroyView.
            return this._binding!!
        }

    /**
     * Last toast shown by DeviceNameFilter, kept so a new warning cancels the previous one instead
     * of queuing behind it.
     */
    private var toast: Toast? = null

    /**
     * Assigned in onCreate before the first read; being lateinit, touching it earlier throws.
     */
    lateinit var printerConfiguration: PrinterPreferences

    /**
     * Single settings object shared by loading, binding and applying; with retainInstance it
     * outlives configuration changes, so a rebuilt view is refilled from it.
     */
    private val bluetoothSetting = BluetoothSetting()

    // Rejects input that would make the name too long or that contains invalid characters.
    private inner class DeviceNameFilter : InputFilter {
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence {
            val sourceStr = source.toString()
            val destStr = dest.toString()
            // Builds the text the edit would produce, e.g. dest "ABC" with dstart = dend = 3 and
            // source "D" gives "ABCD"; the length check applies to this whole result, not just the
            // inserted part.
            val newStr = destStr.substring(0, dstart) +
                    sourceStr.substring(start, end) +
                    destStr.substring(dend, destStr.length)
            if (!BluetoothSetting.Validator.isValidLength(newStr)) {
                toast?.cancel()
                toast = Toast.makeText(
                    context,
                    R.string.InterfaceSetting_TooLongDeviceNameToast,
                    Toast.LENGTH_SHORT
                )
            } else if (!BluetoothSetting.Validator.isValidCharacters(sourceStr)) {
                // Only the inserted text is checked for characters; an empty source is a deletion,
                // which goes through by returning an empty replacement with no toast.
                if (source.isNotEmpty()) {
                    toast?.cancel()
                    toast = Toast.makeText(
                        context,
                        R.string.InterfaceSetting_InvalidDeviceNameToast,
                        Toast.LENGTH_SHORT
                    )
                } else {
                    return ""
                }
            } else {
                // Returning source unchanged accepts the edit exactly as typed.
                return source
            }
            // Reached only on rejection: shows the chosen warning, and the empty return drops the
            // inserted text.
            toast?.show()
            return ""
        }
    }

    /**
     * Starts an asynchronous read of the printer's Bluetooth settings into bluetoothSetting;
     * called from onCreate, the reload menu item, the read-failure Retry answer and the return
     * from printer search.
     */
    private fun readSettingsFromPrinter() {
        val communicationSettings = CommunicationSettings(
            printerConfiguration.getPortName(),
            printerConfiguration.getPrinterModel().printCapability.portSettings,
            10000,
            requireContext()
        )

        // The progress indicator stays up until one of the listener callbacks hides it.
        showProgress()

        bluetoothSetting.loadSettings(
            communicationSettings,
            printerConfiguration.getPrinterDetailModel(),
            object : BluetoothSetting.Listener {
                // Every read error, whatever its type, gives a non-cancelable Retry/Cancel dialog
                // tagged BtSettingDialogReadFailureTag, which onDialogResult answers.
                override fun onError(errorType: BluetoothSetting.ErrorType) {
                    runWhenResumed {
                        hideProgress()
                        val dialog = AlertDialogFragment.create2(
                            requireContext(),
                            R.string.BtSettingDialogReadFailureTag
                        )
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
                        // Binds the same object the loader filled, so the views show the values
                        // just read.
                        bindSettingsToViews(bluetoothSetting)
                    }
                }
            }
        )
    }

    /**
     * Shows each optional section only when the loaded settings report support for it: version A
     * controls the iOS port name, auto-connection and its format note; B or C the pairing
     * permission; D the diagnostic mode. It then copies the values into fields and switches, using
     * each text value also as the field's hint.
     */
    private fun bindSettingsToViews(bluetoothSetting: BluetoothSetting) {
        binding.newIosPortNameTitle.visibility =
            if (bluetoothSetting.getSupportsVersionA()) View.VISIBLE else View.GONE
        binding.newIosPortName.visibility =
            if (bluetoothSetting.getSupportsVersionA()) View.VISIBLE else View.GONE
        binding.autoConnectionLayout.visibility =
            if (bluetoothSetting.getSupportsVersionA()) View.VISIBLE else View.GONE
        binding.inputTypeFormatTextView2.visibility =
            if (bluetoothSetting.getSupportsVersionA()) View.VISIBLE else View.GONE
        binding.pairingPermissionLayout.visibility =
            if (bluetoothSetting.getSupportsVersionB() || bluetoothSetting.getSupportsVersionC()) {
                View.VISIBLE
            } else {
                View.GONE
            }
        binding.diagnosticModeLayout.visibility =
            if (bluetoothSetting.getSupportsVersionD()) View.VISIBLE else View.GONE

        // newDeviceName is filled from getMacAddress and newIosPortName from getDeviceName;
        // writeSettingsToPrinter reads them back through the matching setters.
        binding.newDeviceName.setText(bluetoothSetting.getMacAddress())
        binding.newDeviceName.hint = bluetoothSetting.getMacAddress()
        binding.newIosPortName.setText(bluetoothSetting.getDeviceName())
        binding.newIosPortName.hint = bluetoothSetting.getDeviceName()
        binding.pairingPermissionEnableSwitch.isChecked = bluetoothSetting.isActive()
        binding.autoConnectionEnableSwitch.isChecked = bluetoothSetting.isInitialized()
        binding.diagnosticModeEnableSwitch.isChecked = bluetoothSetting.isEnabled()
        // maskButton is hidden on every bind.
        binding.maskButton.visibility = View.GONE
    }

    /**
     * Copies the current field and switch values into bluetoothSetting, then sends it with
     * applySettings; each setter mirrors a getter used in bindSettingsToViews.
     */
    private fun writeSettingsToPrinter() {
        bluetoothSetting.setMacAddress(binding.newDeviceName.text.toString())
        bluetoothSetting.setDeviceName(binding.newIosPortName.text.toString())
        bluetoothSetting.setActive(binding.pairingPermissionEnableSwitch.isChecked)
        bluetoothSetting.setInitialized(binding.autoConnectionEnableSwitch.isChecked)
        bluetoothSetting.setEnabled(binding.diagnosticModeEnableSwitch.isChecked)

        showProgress()

        // Read before the asynchronous apply, so onComplete decides on the USB reboot path from
        // the model as it was when Apply started.
        val compatibility = printerConfiguration.getPrinterDetailModel().bluetoothSettingsCompatibility
        bluetoothSetting.applySettings(
            printerConfiguration,
            requireContext(),
            object : BluetoothSetting.Listener {
                override fun onError(errorType: BluetoothSetting.ErrorType) {
                    // MultipleUsb gets its own message and tag, and every other error type shares
                    // the communication-error dialog; choosing Retry on either leads back to a new
                    // apply through onDialogResult.
                    when (errorType) {
                        BluetoothSetting.ErrorType.MultipleUsb -> {
                            runWhenResumed {
                                hideProgress()
                                val dialog = AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.BtSettingDialogApplyErrorMultipleUsbTag
                                )
                                dialog.setMessage(getString(R.string.Common_MultipleUsbDetectedMessage))
                                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                dialog.isCancelable = false
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                        else -> {
                            runWhenResumed {
                                val dialog = AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.BtSettingDialogApplyResultTag
                                )
                                dialog.setMessage(getString(R.string.Common_CommunicateError))
                                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                dialog.isCancelable = false
                                dialog.showDialog(childFragmentManager)
                                // Here the progress indicator is hidden only after the dialog is
                                // shown. The MultipleUsb branch hides it first.
                                hideProgress()
                            }
                        }
                    }
                }

                override fun onComplete() {
                    runWhenResumed {
                        // Re-binding after success shows the values that were just written.
                        bindSettingsToViews(bluetoothSetting)
                        // Example: a USB printer that is not addressed by serial number, whose
                        // identifier is not marked invalid, and whose model reboots after setting
                        // takes the search branch; a non-USB printer, or any printer with
                        // isRebootAfterSetting false, gets the success dialog.
                        if (printerConfiguration.getInterfaceType() == InterfaceType.USB &&
                            !printerConfiguration.isUsbSerialNumber() &&
                            !printerConfiguration.isIdentifierInvalid() &&
                            compatibility.isRebootAfterSetting
                        ) {
                            // The bundle sets the search screen's USB key to true and, below,
                            // carries the title shown by BaseActivity.
                            val args = Bundle().apply {
                                putBoolean(
                                    PrinterSearchFragment.BundleKey.USB.key,
                                    true
                                )
                            }
                            val intent =
                                Intent(
                                    requireActivity().applicationContext,
                                    PrinterSearchActivity::class.java
                                )
                            args.putString(
                                BaseActivity.BaseBundle.Title.key,
                                getString(R.string.Menu_SelectPrinter)
                            )
                            intent.putExtras(args)
                            // Request code 256 is matched in onActivityResult, which re-reads the
                            // settings when search returns.
                            startActivityForResult(intent, 256)

                            Toast.makeText(
                                context,
                                getString(R.string.BtSettingNewUsbDevice),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            val dialog = AlertDialogFragment.create2(
                                requireContext(),
                                R.string.CommonSuccessDialog
                            )
                            dialog.setMessage(getString(R.string.Common_Success))
                            dialog.setPositiveLabel(getString(R.string.Common_Ok))
                            dialog.isCancelable = true
                            dialog.showDialog(childFragmentManager)
                        }
                        // Hidden on both branches once the follow-up screen or dialog has been
                        // started.
                        hideProgress()
                    }
                }
            }
        )
    }

    /**
     * Replaces the field's filters with a single DeviceNameFilter and sets a text input type; the
     * safe calls skip a null field.
     */
    private fun setupDeviceNameInput(editText: EditText?) {
        editText?.filters = arrayOf(DeviceNameFilter())
        editText?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so onCreateOptionsMenu is called and can reveal the reload item.
        setHasOptionsMenu(true)
        // Keeps this fragment, with bluetoothSetting and any read in progress, across
        // configuration changes, so onCreate and its read do not repeat on rotation.
        retainInstance = true

        printerConfiguration = PrinterPreferences(requireContext())

        // The read starts before any view exists; its callback binds the results, and
        // onViewCreated also binds whatever the object holds at that moment.
        readSettingsFromPrinter()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = BluetoothSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Nothing is inflated here; the loop only unhides a reloadIcon item already in the menu
        // and leaves other items untouched.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The reload item re-reads the printer; every other item goes to the superclass.
        return if (item.itemId == R.id.reloadIcon) {
            readSettingsFromPrinter()
            true
        } else {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both format notes are resource strings holding HTML, rendered with flag 0, the legacy
        // mode.
        view.findViewById<TextView>(R.id.inputTypeFormatTextView1)?.text =
            Html.fromHtml(getString(R.string.BtSettingDeviceNameInputType), 0)
        view.findViewById<TextView>(R.id.inputTypeFormatTextView2)?.text =
            Html.fromHtml(getString(R.string.BtSettingIOSNameInputType), 0)
        view.findViewById<Button>(R.id.bluetoothApplyButton)?.setOnClickListener {
            // Taps that isDoubleClick flags are ignored so a quick double tap does not open two
            // dialogs.
            if (isDoubleClick) return@setOnClickListener
            // Only asks for confirmation; the answer arrives in onDialogResult under
            // BtSettingDialogApplyTag.
            val dialog = AlertDialogFragment.create2(
                requireContext(),
                R.string.BtSettingDialogApplyTag
            )
            dialog.setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
            dialog.setPositiveLabel(getString(R.string.Common_Yes))
            dialog.setNegativeLabel(getString(R.string.Common_No))
            dialog.showDialog(childFragmentManager)
        }

        setupDeviceNameInput(binding.newDeviceName)
        setupDeviceNameInput(binding.newIosPortName)
        if (bluetoothSetting.getMacAddress().isNotEmpty()) {
            binding.maskButton.visibility = View.GONE
        }
        // Fills a recreated view from the retained bluetoothSetting; before the first read
        // finishes, it shows whatever that object holds.
        bindSettingsToViews(bluetoothSetting)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result for request 256 triggers a re-read, whatever resultCode or data it carries.
        when (requestCode) {
            256 -> {
                readSettingsFromPrinter()
            }
        }
    }

    override fun onDialogResult(type: Int, data: Intent) {
        // The pressed button is identified by which label extra the result carries; a result with
        // neither extra takes the else branch for read failure and does nothing for the other
        // tags.
        val isPositive = data.hasExtra("bundle_label_positive")
        val isNegative = data.hasExtra("bundle_label_negative")
        when (type) {
            R.string.BtSettingDialogReadFailureTag ->
                if (isPositive) {
                    readSettingsFromPrinter()
                } else {
                    // Declining to retry hands the PrinterCommunicateError action to the base
                    // fragment.
                    sendAction("PrinterCommunicateError")
                }
            // Positive on the apply prompt, or Retry after either apply error, leads to the same
            // step.
            R.string.BtSettingDialogApplyErrorMultipleUsbTag,
            R.string.BtSettingDialogApplyResultTag,
            R.string.BtSettingDialogApplyTag -> if (isPositive) {
                // With pairing permission switched on, one more confirmation is required before
                // writing.
                if (binding.pairingPermissionEnableSwitch.isChecked) {
                    val dialog = AlertDialogFragment.create2(
                        requireActivity(),
                        R.string.BtSettingDialogConfirmApplyTag
                    )
                    dialog.setTitle(getString(R.string.BtSettingDialogPairingPermissionTitle))
                    dialog.setMessage(getString(R.string.BtSettingDialogPairingPermissionMessage))
                    // The labels are swapped: the positive button reads No and the negative reads
                    // Yes, so a Yes answer comes back as negative.
                    dialog.setPositiveLabel(getString(R.string.Common_No))
                    dialog.setNegativeLabel(getString(R.string.Common_Yes))
                    dialog.isCancelable = true
                    dialog.showDialog(childFragmentManager)
                } else {
                    writeSettingsToPrinter()
                }
            }
            // Only the negative (Yes) answer writes and logs ApplyYes; No or a cancel does
            // nothing.
            R.string.BtSettingDialogConfirmApplyTag -> if (isNegative) {
                writeSettingsToPrinter()
                logOperation(LoggerOperation.ApplyYes)
            }
        }
    }

    companion object

}
