/*
 * Registers a printer whose interface type and address come either from a scanned or in-app URI or
 * from explicit bundle arguments. onCreate fills the connection fields and then either loads
 * firmware at once (SKIP_DIALOG) or shows a confirmation dialog. Every dialog answer returns
 * through onDialogResult, keyed by the string resource id given to create2. A positive answer
 * leads to registerPrinter, which for Bluetooth checks permissions, adapter state and address, and
 * pairs if needed. loadFirmwareName then queries the printer, stores what it learns in
 * PrinterPreferences, and ends the fragment with a local broadcast.
 */
package com.starmicronics.starquicksetuputility.fragment

import app.adapter.InjectedPrinterRegistrationFragmentBase
import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.lifecycle.lifecycleScope
import bluetooth.fragment.BluetoothSetup
import bluetooth.fragment.PermissionState
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.extension.BluetoothPairingResult
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import app.connect.CommunicationSettings
import app.connect.PrinterUriParser
import dialog.AlertDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import app.logo.PrinterPreferences
import app.galsario.mediatype.ReadStatusCodeUseCase
import util2.awaitPermissions
import util2.pairDevice
import util2.requestEnableBluetooth
import app.util2.sendRequestTypes

/**
 * As the dialog result listener, this fragment gets the button result of every dialog it shows in
 * onDialogResult.
 */
class PrinterRegistrationFragment : InjectedPrinterRegistrationFragmentBase(), AlertDialogFragment.DialogResultListener {
    @Inject
    lateinit var getInitializeStatusUseCase: ReadStatusCodeUseCase
    /**
     * Supplies the permission, enable and pairing helpers, each run against childFragmentManager.
     */
    private val bluetoothSetup = BluetoothSetup()
    /**
     * These connection fields are written only in onCreate. Later steps read them, so a retry
     * reuses the same values.
     */
    private var interfaceType = InterfaceType.UNDEFINED
    private var macAddress = ""
    private var identifier = ""
    private var subPrinterInfo = ""
    /**
     * Stays false until checkBluetoothSetting reaches SUCCESS, so it is always false for
     * non-Bluetooth types.
     */
    private var bonded = false

    /**
     * Set in onCreate to the fragment arguments or an empty bundle. loadFirmwareName reads it
     * later for MEDIA_SETTING.
     */
    private lateinit var argument: Bundle

    companion object {}

    /**
     * Each constant's key is used as a bundle key for the arguments read in onCreate and
     * loadFirmwareName.
     */
    enum class BundleKey : NameProvider {
        SCHEME_URI_IN_APP, SCHEME_URI_CAMERA, SKIP_DIALOG, MEDIA_SETTING, IF_TYPE,
        MAC_ADDRESS, IDENTIFIER, SUB_PRINTER_INFO    }

    /**
     * The result of checking Bluetooth setting.
     */
    enum class BluetoothCheckResult {
        SUCCESS, FAILURE_DISABLE_BLUETOOTH, FAILURE_INVALID_ADDRESS, FAILURE_LACKING_PERMISSIONS
    }

    @SuppressLint("MissingPermission")
    private suspend fun checkBluetoothSetting(): BluetoothCheckResult = withContext(Dispatchers.IO) {
        // Only PermissionState.NONE fails here; any other state lets the checks continue.
        if (bluetoothSetup.awaitPermissions(childFragmentManager, requireActivity()) == PermissionState.NONE) {
            return@withContext BluetoothCheckResult.FAILURE_LACKING_PERMISSIONS
        }
        if (!bluetoothSetup.requestEnableBluetooth(childFragmentManager)) {
            return@withContext BluetoothCheckResult.FAILURE_DISABLE_BLUETOOTH
        }
        if (!BluetoothAdapter.checkBluetoothAddress(macAddress)) {
            return@withContext BluetoothCheckResult.FAILURE_INVALID_ADDRESS
        }
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val device = adapter.getRemoteDevice(macAddress)
        // Side effect: records the bond state for registerPrinter and for the pair-or-register
        // wording in the confirmation dialog.
        bonded = device.bondState == BluetoothDevice.BOND_BONDED
        BluetoothCheckResult.SUCCESS
    }

    /**
     * Launches in lifecycleScope and returns the Job. The port name is built from type, identifier
     * and MAC address, and subPrinterInfo is only passed through to the saved connection info.
     */
    private fun loadFirmwareName(type: InterfaceType, identifier: String, subPrinterInfo: String, macAddress: String) = lifecycleScope.launch {
        val connectionString: String = PrinterPreferences.buildPortName(type, identifier, macAddress)
        val settings = CommunicationSettings(connectionString, "", 15000, requireContext())
        val firmwareInfo = FirmwareInfo()
        val prefs = PrinterPreferences(requireContext())
        showProgress()
        try {
            // This first query asks only for firmware information, enough to identify the model
            // before choosing how much more to request.
            firmwareInfo.sendRequestTypes(settings, listOf(FirmwareInfo.RequestType.FirmwareInformation))
            val model = PrinterModel.fromModelName(firmwareInfo.firmwareName)
            // For an unknown model nothing is saved and no finish action is sent. The
            // not-supported dialog's OK later cancels through onDialogResult.
            if (model == PrinterModel.UNKNOWN) {
                showNotSupportModelDialog()
            } else if (!model.isSupportMountedInterfacesQuery) {
                prefs.setVersionInformation(firmwareInfo.versionInformation)
                prefs.setMountInterfaces(firmwareInfo.mountedInterfaces?.toInterfaceString())
                showPrinterRegisterDialog(type, identifier, subPrinterInfo, macAddress)
                finishWithAction("ACTION_PRINTER_SETTING_COMPLETE")
            } else {
                // Tries the full three-part query first. On any exception it repeats without
                // mounted-interface information. If that also throws, the outer catch shows the
                // model failure dialog.
                try {
                    firmwareInfo.sendRequestTypes(settings, listOf(FirmwareInfo.RequestType.FirmwareInformation,
                            FirmwareInfo.RequestType.PrinterInformation, FirmwareInfo.RequestType.MountedInterfaceInformation))
                } catch (ex: Exception) {
                    firmwareInfo.sendRequestTypes(settings, listOf(FirmwareInfo.RequestType.FirmwareInformation,
                            FirmwareInfo.RequestType.PrinterInformation))
                }
                prefs.setVersionInformation(firmwareInfo.versionInformation)
                prefs.setMountInterfaces(firmwareInfo.mountedInterfaces?.toInterfaceString())
                prefs.setModelName(firmwareInfo.printerValue(FirmwareInfo.PrinterInformation.DetailModelName))
                prefs.setSerialNumber(firmwareInfo.printerValue(FirmwareInfo.PrinterInformation.PrinterSerialNumber))
                showPrinterRegisterDialog(type, identifier, subPrinterInfo, macAddress)
                // Media settings is chosen only when all four hold: the model supports it,
                // MEDIA_SETTING was passed, the menu contains MediaSettings, and the status code
                // is 0. Otherwise registration finishes as complete.
                if (prefs.getPrinterDetailModel().mediaSettingsCapability.isSupportMediaSettings && argument.containsKey(BundleKey.MEDIA_SETTING.key) &&
                    UtilityMenu().containsMenu(MenuId.MediaSettings) && getInitializeStatusUseCase.getStatusCode() == 0) {
                    finishWithAction("ACTION_PRINTER_MEDIA_SETTINGS")
                } else {
                    finishWithAction("ACTION_PRINTER_SETTING_COMPLETE")
                }
            }
            hideProgress()
        } catch (ex: Exception) {
            runWhenResumed {
                showModelFailureDialog()
                hideProgress()
            }
        }
    }

    /**
     * Non-Bluetooth types go straight to firmware loading. Bluetooth settings are checked again on
     * every call, because the user may have changed them since the confirmation dialog.
     */
    private fun registerPrinter() {
        lifecycleScope.launch {
            when {
                interfaceType != InterfaceType.BLUETOOTH -> {
                    loadFirmwareName(interfaceType, identifier, subPrinterInfo, macAddress)
                    return@launch
                }
                else -> Unit
            }

            when (checkBluetoothSetting()) {
                BluetoothCheckResult.SUCCESS -> Unit
                BluetoothCheckResult.FAILURE_DISABLE_BLUETOOTH -> {
                    runWhenResumed {
                        showBluetoothOffDialog()
                    }
                    return@launch
                }
                BluetoothCheckResult.FAILURE_INVALID_ADDRESS -> {
                    runWhenResumed {
                        showInvalidAddressDialog()
                    }
                    return@launch
                }
                BluetoothCheckResult.FAILURE_LACKING_PERMISSIONS -> {
                    // Unlike the confirmation path, lacking permissions here also broadcasts a
                    // cancel and removes the fragment.
                    Toast.makeText(context, getString(R.string.PrinterRegister_NoPermissions), Toast.LENGTH_LONG).show()
                    finishWithAction("ACTION_PRINTER_SETTING_CANCELED")
                    return@launch
                }
            }

            // An already bonded device skips pairing.
            if (bonded) {
                loadFirmwareName(interfaceType, identifier, subPrinterInfo, macAddress)
                return@launch
            }

            showProgress()
            // Pairing is limited to 10 * 1000 = 10000 ms. A timeout yields null, which falls to
            // the else branch and shows the retry dialog.
            val result = withTimeoutOrNull(10 * 1000L) {
                bluetoothSetup.pairDevice(macAddress, requireActivity())
            }
            // Built as a lambda so it can be handed to runWhenResumed. It uses the RetryDialog id,
            // whose Retry button calls registerPrinter.
            val showErrorDialog = {
                hideProgress()
                val pairingDialog = AlertDialogFragment.create2(requireActivity(), R.string.PrinterSettingFragmentRetryDialog)
                pairingDialog.setMessage(getString(R.string.PrinterRegister_ErrorGetModel))
                pairingDialog.setPositiveLabel(getString(R.string.Common_Retry))
                pairingDialog.setNegativeLabel(getString(R.string.Common_Cancel))
                pairingDialog.setCancelable(false)
                pairingDialog.showDialog(childFragmentManager)
            }
            when (result) {
                BluetoothPairingResult.SUCCESS -> loadFirmwareName(interfaceType, identifier, subPrinterInfo, macAddress)
                // Also when pairing could not start: Retry on the error dialog reruns the whole
                // flow, including the permission, enable and address checks.
                else -> runWhenResumed(showErrorDialog)
            }
        }
    }

    /**
     * Shows no dialog; it only saves the connection info. The detailModel parameter receives
     * subPrinterInfo from every caller.
     */
    private fun showPrinterRegisterDialog(type: InterfaceType, identifier: String, detailModel: String, macAddress: String) {
        val prefs = PrinterPreferences(requireActivity())
        prefs.saveConnectionInfo(type, identifier, detailModel, macAddress)
    }

    /**
     * The broadcast intent carries only the action, so listeners must tell outcomes apart by
     * action string. The fragment then removes itself through parentFragmentManager.
     */
    private fun finishWithAction(action: String) {
        val data = Intent()
        data.action = action
        LocalBroadcastManager.getInstance(requireActivity()).sendBroadcast(data)
        parentFragmentManager.beginTransaction().remove(this).commit()
    }

    private fun showBluetoothOffDialog() {
        // Retry on this dialog goes back to showRegistrationConfirmDialog, which rechecks
        // Bluetooth before asking again.
        val dialog = AlertDialogFragment.create2(requireActivity(), R.string.PrinterSettingFragmentRetryPermissionDialog)
        dialog.setMessage(getString(R.string.PrinterRegister_ErrorBluetoothOff))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    private fun showModelFailureDialog() {
        // Retry reruns registerPrinter; Cancel broadcasts ACTION_PRINTER_SETTING_CANCELED.
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.PrinterSettingFragmentGetModelFailureDialog)
        dialog.setMessage(getString(R.string.PrinterRegister_ErrorGetModel))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    private fun showInvalidAddressDialog() {
        val dialog = AlertDialogFragment.create2(
                requireActivity(),
                R.string.PrinterSettingFragmentInvalidDialog
        )
        // The offending address is appended in parentheses after the localized text. The OK-only
        // dialog ends in a cancel.
        dialog.setMessage(getString(R.string.PrinterRegister_InvalidBTAddr) + " (" + macAddress + ")")
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.showDialog(childFragmentManager)
    }

    private fun showNotSupportModelDialog() {
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.PrinterSettingFragmentNotSupportModelDialog)
        dialog.setMessage(getString(R.string.PrinterRegister_NotSupportModel))
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.showDialog(childFragmentManager)
    }

    private fun showRegistrationConfirmDialog() {
        // The title is picked from the interface type, with a generic title for any type other
        // than Bluetooth, LAN or USB.
        val title = getString(when (interfaceType) {
            InterfaceType.BLUETOOTH -> R.string.PrinterRegister_BT
            InterfaceType.LAN -> R.string.PrinterRegister_LAN
            InterfaceType.USB -> R.string.PrinterRegister_USB
            else -> R.string.PrinterRegister_Unknown
        })
        lifecycleScope.launch {
            when (interfaceType) {
                // The Bluetooth check runs before the message is built so that bonded is current
                // when choosing between register and pair wording.
                InterfaceType.BLUETOOTH -> when (checkBluetoothSetting()) {
                    BluetoothCheckResult.FAILURE_DISABLE_BLUETOOTH -> {
                        runWhenResumed {
                            showBluetoothOffDialog()
                        }
                        return@launch
                    }
                    BluetoothCheckResult.FAILURE_INVALID_ADDRESS -> {
                        runWhenResumed {
                            showInvalidAddressDialog()
                        }
                        return@launch
                    }
                    BluetoothCheckResult.FAILURE_LACKING_PERMISSIONS -> {
                        // Here only a toast is shown and the fragment stays in place, with no
                        // dialog and no cancel broadcast.
                        Toast.makeText(context, getString(R.string.PrinterRegister_NoPermissions), Toast.LENGTH_LONG).show()
                        return@launch
                    }
                    else -> Unit
                }
                else -> Unit
            }

            // Set only for types other than Bluetooth, LAN and USB. It switches to the invalid
            // dialog with a single OK, which onDialogResult treats as a cancel.
            var error = false
            val message = when (interfaceType) {
                // For example, identifier "P1" and MAC "00:11:22:33:44:55" give "P1", then "
                // (00:11:22:33:44:55)" and the chosen prompt, each on its own line.
                InterfaceType.BLUETOOTH -> identifier + "\n" +
                        "  (" + macAddress + ")\n" + getString(
                        if (bonded) R.string.PrinterRegister_WillRegisterDialog else R.string.PrinterRegister_WillPairDialog
                )
                InterfaceType.LAN -> identifier + "\n" +
                        "  (" + macAddress + ")\n" + getString(R.string.PrinterRegister_WillRegisterDialog)
                InterfaceType.USB -> identifier + "\n" + getString(R.string.PrinterRegister_WillRegisterDialog)
                else -> {
                    error = true
                    getString(R.string.PrinterRegister_InvalidIF)
                }
            }
            val confirmDialog = if (error) {
                AlertDialogFragment.create2(requireActivity(), R.string.PrinterSettingFragmentInvalidDialog).apply {
                    setPositiveLabel(this@PrinterRegistrationFragment.getString(R.string.Common_Ok))
                }
            } else {
                AlertDialogFragment.create2(requireActivity(), R.string.PrinterSettingFragmentConfirmDialog).apply {
                    setPositiveLabel(this@PrinterRegistrationFragment.getString(R.string.Common_Yes))
                    setNegativeLabel(this@PrinterRegistrationFragment.getString(R.string.Common_No))
                }
            }
            confirmDialog.setTitle(title)
            confirmDialog.setMessage(message)
            confirmDialog.setCancelable(false)
            // The coroutine may finish while the fragment is not resumed, for example after
            // permission or enable prompts. Showing waits until it is resumed.
            runWhenResumed {
                confirmDialog.showDialog(childFragmentManager)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with restoreOrientation in onDestroyView.
        lockOrientation()
        argument = arguments ?: Bundle()
        // A URI argument takes precedence over the explicit keys, and the camera URI wins over the
        // in-app one. On this path subPrinterInfo stays empty.
        if (argument.containsKey(BundleKey.SCHEME_URI_CAMERA.key) || argument.containsKey(BundleKey.SCHEME_URI_IN_APP.key)) {
            val uriString = argument.getString(
                    if (argument.containsKey(BundleKey.SCHEME_URI_CAMERA.key)) BundleKey.SCHEME_URI_CAMERA.key
                    else BundleKey.SCHEME_URI_IN_APP.key, ""
            )
            val parser = PrinterUriParser()
            parser.parseUri(uriString)
            interfaceType = parser.interfaceType
            macAddress = parser.macAddress
            identifier = parser.address
            when (interfaceType) {
                InterfaceType.BLUETOOTH -> logOperation(LoggerOperation.ReadBluetoothQrCode)
                InterfaceType.LAN -> logOperation(LoggerOperation.ReadLanQrCode)
                else -> Unit
            }
        } else {
            // A missing IF_TYPE becomes UNDEFINED, which the confirmation dialog reports as an
            // invalid interface.
            interfaceType = argument.getSerializable(BundleKey.IF_TYPE.key) as InterfaceType? ?: InterfaceType.UNDEFINED
            macAddress = argument.getString(BundleKey.MAC_ADDRESS.key, "")
            identifier = argument.getString(BundleKey.IDENTIFIER.key, "")
            subPrinterInfo = argument.getString(BundleKey.SUB_PRINTER_INFO.key, "")
        }
        // SKIP_DIALOG bypasses both the confirmation and the Bluetooth checks and pairing, and
        // loads firmware directly.
        if (argument.containsKey(BundleKey.SKIP_DIALOG.key)) {
            loadFirmwareName(interfaceType, identifier, subPrinterInfo, macAddress)
        } else {
            showRegistrationConfirmDialog()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        restoreOrientation()
    }

    override fun onDialogResult(id: Int, intent: Intent) {
        // The positive flag is read from the "bundle_label_positive" extra and defaults to false
        // when it is absent.
        val positive = intent.getBooleanExtra("bundle_label_positive", false)
        when (id) {
            // A positive answer on a confirm or retry dialog restarts registration. A negative
            // answer falls through to the cancel broadcast below.
            R.string.PrinterSettingFragmentConfirmDialog, R.string.PrinterSettingFragmentGetModelFailureDialog, R.string.PrinterSettingFragmentRetryDialog -> if (positive) {
                registerPrinter()
                return
            }
            R.string.PrinterSettingFragmentRetryPermissionDialog -> if (positive) {
                showRegistrationConfirmDialog()
                return
            }
            // The invalid and not-supported dialogs only offer OK, so any answer cancels.
            R.string.PrinterSettingFragmentInvalidDialog, R.string.PrinterSettingFragmentNotSupportModelDialog -> Unit
            else -> return
        }
        // Reached on negative answers to the four Yes/Retry dialogs and on any answer to the two
        // OK-only dialogs.
        finishWithAction("ACTION_PRINTER_SETTING_CANCELED")
    }
}
