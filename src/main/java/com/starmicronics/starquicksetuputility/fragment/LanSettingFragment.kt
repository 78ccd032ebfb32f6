/*
 * Reads a printer's cloud-services setting, brings the printer through login and password change
 * when it uses the WebUI mode, and writes back the state of one switch. smcsConfiguration is the
 * state that every step shares: searchPrinters queries it, and the dialog and activity callbacks
 * feed a password into it and then call searchPrinters again. applySettings copies the switch into
 * its status and writes it. Each printer call gets a listener whose success and error branches do
 * their UI work inside runWhenResumed. Every follow-up step is chosen in onDialogResult by the tag
 * of the dialog that closed.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.binding.StarMicronicsCloudServicesSettingBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.model.lan.StarMicronicsCloudServicesConfiguration
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import dialog.AlertDialogFragment
import dialog.PasswordChangeDialog
import dialog.PasswordDialog

/**
 * Star Micronics Cloud Services setting
 * Supports WebUI or IPv6.
 */
class LanSettingFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    // view binding
    private var binding: StarMicronicsCloudServicesSettingBinding? = null
    /**
     * checkNotNull makes any access throw IllegalStateException while binding is null, which is
     * before onCreateView and after onDestroyView.
     */
    private val getBinding: StarMicronicsCloudServicesSettingBinding
        get() = checkNotNull(binding)

    /**
     * Holds the new password between a successful changePassword and the result of the USB
     * reselect activity, where onActivityResult sends it to the printer.
     */
    private var pendingLabel: String? = null

    /**
     * Created in onCreate and kept for the life of the instance, so its status carries the last
     * read or written values between calls.
     */
    private lateinit var smcsConfiguration: StarMicronicsCloudServicesConfiguration

    /**
     * Read the current setting from the printer
     */
    private fun searchPrinters() {
        // Progress is hidden on both branches of the listener below.
        showProgress()

        val printerPreferences = PrinterPreferences(requireContext())
        val portName = printerPreferences.getPortName()
        val emulation = printerPreferences.getPrinterModel().printCapability.portSettings
        // The same four-argument CommunicationSettings is rebuilt from PrinterPreferences at each
        // printer call in this class, so a change of port or model is picked up on every call.
        val communicationSettings = CommunicationSettings(portName, emulation, 10000, requireContext())

        smcsConfiguration.queryFirmwareInfo(printerPreferences, communicationSettings, object : NetworkModel.NetworkListener {

            override fun onError(errorType: NetworkModel.NetworkErrorType) {
                runWhenResumed {
                    hideProgress()
                    showErrorDialog(R.string.SmcsSettingDialogReadFailureTag)
                }
            }

            // The checks run in order: an unsupported printer is rejected first, then a WebUI
            // printer must be logged in, then its password must have been changed, and only then
            // is the switch filled in.
            override fun onSuccess(success: Boolean) {
                runWhenResumed {
                    // For a WebUI printer this disables the switch and apply button until both
                    // login flags are true.
                    updateSwitchEnabledState()
                    hideProgress()
                    // The dismiss result of this dialog is handled by the
                    // SmcsSettingNotSupportedErrorDialog branch of onDialogResult, which always
                    // leaves the screen.
                    if (!smcsConfiguration.isIpv6() && !smcsConfiguration.isWebUi()) {
                        val message = getString(R.string.SmcsSettingNotSupportedMessage)

                        val dialog = AlertDialogFragment.create2(requireContext(), R.string.SmcsSettingNotSupportedErrorDialog)
                        dialog.setMessage(message)
                        dialog.setPositiveLabel(getString(R.string.Common_Ok))
                        dialog.setCancelable(false)
                        dialog.showDialog(childFragmentManager)
                    } else {
                        // Only a value of exactly true passes, so a null isLoggedIn counts as not
                        // logged in. For example, WebUI with isLoggedIn null opens the login
                        // dialog.
                        if (smcsConfiguration.isWebUi() && smcsConfiguration.status.isLoggedIn != true) {
                            showLoginDialog()
                            return@runWhenResumed
                        }

                        // Reached only once logged in; the change-password dialog opens until the
                        // printer reports the password as changed.
                        if (smcsConfiguration.isWebUi() && smcsConfiguration.status.isLoginPasswordChanged != true) {
                            showChangePasswordDialog()
                            return@runWhenResumed
                        }

                        // set a current setting
                        getBinding.cloudServicesSwitch.isChecked = if (smcsConfiguration.isWebUi()) {
                            // WebUI is tested first, so a printer reporting both modes shows the
                            // cloud-services flag. checkNotNull throws if the flag for the chosen
                            // mode was not filled in.
                            checkNotNull(smcsConfiguration.status.isStarMicronicsCloudServicesEnabled)
                        } else if (smcsConfiguration.isIpv6()) {
                            checkNotNull(smcsConfiguration.status.isRemoteConfigEnabled)
                        } else {
                            false
                        }
                    }
                }
            }
        })
    }

    /**
     * Start the [PrinterSearchActivity]
     *
     * @param interfaceCode request code of the interface to search
     */
    private fun startPrinterSearchActivity(interfaceCode: Int) {
        // requestUsb and requestUsbSelect map to the same USB key; they differ only as request
        // codes, so onActivityResult can tell a password-carrying reselect apart.
        val bundleKey = when (interfaceCode) {
            requestLan -> {
                PrinterSearchFragment.BundleKey.LAN
            }
            requestUsb -> {
                PrinterSearchFragment.BundleKey.USB
            }
            requestUsbSelect -> {
                PrinterSearchFragment.BundleKey.USB
            }
            else -> {
                PrinterSearchFragment.BundleKey.UNKNOWN
            }
        }
        val bundle = Bundle().apply {
            putBoolean(bundleKey.key, true)
            // Only a LAN search gets a filter pattern, taken from the stored MAC address.
            if (interfaceCode == requestLan) {
                val printerPreferences = PrinterPreferences(requireContext())
                putString(
                    PrinterSearchFragment.BundleKey.FILTER_PATTERN.key,
                    printerPreferences.getMacAddress()
                )
            }
        }
        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java).apply {
            // The title goes into the bundle before putExtras, because putExtras copies the
            // bundle's entries and a later put would not reach the intent.
            bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
            putExtras(bundle)
        }
        // The interface code doubles as the request code that onActivityResult checks.
        startActivityForResult(intent, interfaceCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only the reselect started after a password change is handled here. resultCode is not
        // checked, and nothing happens when pendingLabel is null.
        if (requestCode == requestUsbSelect) {
            runWhenResumed {
                pendingLabel?.let {
                    val printerPreferences = PrinterPreferences(requireContext())
                    val portName = printerPreferences.getPortName()
                    val emulation = printerPreferences.getPrinterModel().printCapability.portSettings
                    val communicationSettings = CommunicationSettings(portName, emulation, 10000, requireContext())

                    // The password set during the change flow is sent over the newly selected USB
                    // port, and on success the setting is read again.
                    smcsConfiguration.sendPassword(communicationSettings, it, object : NetworkModel.NetworkListener {
                        override fun onError(errorType: NetworkModel.NetworkErrorType) {
                            runWhenResumed {
                                hideProgress()
                                showErrorDialog(R.string.SmcsSettingPasswordFailureTag)
                            }
                        }

                        override fun onSuccess(success: Boolean) {
                            runWhenResumed {
                                // search again
                                searchPrinters()
                            }
                        }
                    })
                }
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // With the instance retained, onCreate does not run again on a configuration change, so
        // the printer query below runs once per fragment instance.
        retainInstance = true

        // The configuration must exist before searchPrinters, which uses it straight away.
        smcsConfiguration = StarMicronicsCloudServicesConfiguration()
        searchPrinters()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = StarMicronicsCloudServicesSettingBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets getBinding fail fast instead of touching views of a destroyed
        // layout.
        binding = null
    }

    /**
     * Nothing is inflated here; the loop only makes an existing reload item visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        for (i: Int in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = true
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.reloadIcon) {
            searchPrinters()
        }
        // The reload case still falls through to the superclass result rather than returning true.
        return super.onOptionsItemSelected(item)
    }

    /**
     * The apply button only asks for confirmation; the write happens in onDialogResult when that
     * dialog returns positive.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(getBinding) {
            inputTypeText.text = getString(R.string.SmcsSettingInputType)
            applyButton.setOnClickListener {
                showApplyDialog()
            }
        }
    }

    /**
     * Show change password dialog
     */
    private fun showChangePasswordDialog() {
        val dialog = PasswordChangeDialog.newInstance(requireContext(), R.string.ChangePasswordDialogTag)
        dialog.setTitle(getString(R.string.ChangePasswordDialogMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        // 31 is passed as the maximum password length, the same value the login dialog uses.
        dialog.setPasswordLength(31)
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Show login dialog
     */
    private fun showLoginDialog() {
        val dialog = PasswordDialog.newInstance(requireContext(), R.string.LoginDialogTag)
        dialog.setTitle(getString(R.string.PasswordDialogLoginMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Ok))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setPasswordLength(31)
        dialog.setHint(getString(R.string.PasswordDialogEditTextHintPublic))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Dispatches every dialog closed in this class by its tag. A tag without a branch here, such
     * as the success dialog's, leads to no action.
     */
    override fun onDialogResult(dialogTag: Int, intent: Intent) {
        // A positive answer is detected only by the presence of this extra, not by its value.
        val result = intent.hasExtra("bundle_label_positive")

        if (dialogTag == R.string.LoginDialogTag) {
            if (result) {
                // get password
                val label = intent.getStringExtra("bundle_label_neutral")
                // Null and empty input both reopen the login dialog without contacting the
                // printer.
                if (label.isNullOrEmpty()) {
                    showLoginDialog()
                    return
                }

                val printerPreferences = PrinterPreferences(requireContext())
                val portName = printerPreferences.getPortName()
                val emulation = printerPreferences.getPrinterModel().printCapability.portSettings
                val communicationSettings = CommunicationSettings(portName, emulation, 10000, requireContext())

                // A successful login is followed by a new read, which repeats the flag checks and
                // may lead on to the change-password dialog.
                smcsConfiguration.sendPassword(communicationSettings, label, object : NetworkModel.NetworkListener {
                    override fun onError(errorType: NetworkModel.NetworkErrorType) {
                        runWhenResumed {
                            hideProgress()
                            showErrorDialog(R.string.SmcsSettingPasswordFailureTag)
                        }
                    }

                    override fun onSuccess(success: Boolean) {
                        runWhenResumed {
                            // search again
                            searchPrinters()
                        }
                    }
                })
            } else {
                // Cancelling login sends the same action as the other exit paths in this method.
                sendAction("PrinterCommunicateError")
            }
        } else if (dialogTag == R.string.ChangePasswordDialogTag) {

            if (result) {
                showProgress()
                // get password
                val newPassword = intent.getStringExtra("bundle_label_neutral")
                // Only null reopens the dialog; an empty string goes on to changePassword, unlike
                // the login branch.
                if (newPassword == null) {
                    showChangePasswordDialog()
                    return
                }

                val printerPreferences = PrinterPreferences(requireContext())
                val portName = printerPreferences.getPortName()
                val emulation = printerPreferences.getPrinterModel().printCapability.portSettings
                val communicationSettings = CommunicationSettings(portName, emulation, 10000, requireContext())

                // Changing the password goes through changePassword with the stored preferences;
                // the new password is then sent through sendPassword on one of two paths below.
                smcsConfiguration.changePassword(printerPreferences, newPassword, requireContext(), object : NetworkModel.NetworkListener {
                    override fun onError(errorType: NetworkModel.NetworkErrorType) {
                        runWhenResumed {
                            hideProgress()
                            showErrorDialog(R.string.SmcsSettingPasswordFailureTag)
                        }
                    }

                    override fun onSuccess(success: Boolean) {
                        runWhenResumed {
                            // A USB printer without a serial number and with a valid identifier
                            // must be selected again after the change, so the password waits in
                            // pendingLabel for onActivityResult. Any other printer gets the
                            // password sent at once.
                            if (printerPreferences.getInterfaceType() == InterfaceType.USB
                                && !printerPreferences.isUsbSerialNumber() && !printerPreferences.isIdentifierInvalid()
                                ) {
                                // reselect the USB device
                                pendingLabel = newPassword
                                startPrinterSearchActivity(requestUsbSelect)

                                Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
                            } else {
                                smcsConfiguration.sendPassword(communicationSettings, newPassword, object : NetworkModel.NetworkListener {
                                    override fun onError(errorType: NetworkModel.NetworkErrorType) {
                                        runWhenResumed {
                                            hideProgress()
                                            showErrorDialog(R.string.SmcsSettingPasswordFailureTag)
                                        }
                                    }

                                    override fun onSuccess(success: Boolean) {
                                        runWhenResumed {
                                            // search again
                                            searchPrinters()
                                        }
                                    }
                                })
                            }
                        }
                    }
                })
            } else {
                sendAction("PrinterCommunicateError")
            }
        } else if (dialogTag == R.string.LoginRequiredErrorDialogTag) {
            if (result) {
                searchPrinters()
            }
        } else if (dialogTag == R.string.SmcsSettingNotSupportedErrorDialog) {
            sendAction("PrinterCommunicateError")
        } else if (dialogTag == R.string.SmcsSettingPasswordFailureTag) {
            if (result) {
                searchPrinters()
            } else {
                sendAction("PrinterCommunicateError")
            }
        } else if (dialogTag == R.string.SmcsSettingApplyErrorDialog) {
            // Retry after a failed write repeats the whole apply, including copying the current
            // switch state.
            if (result) {
                applySettings()
            }
        } else if (dialogTag == R.string.SmcsSettingDialogApplyTag) {
            if (result) {
                // The write starts before the ApplyYes log entry is recorded.
                applySettings()
                logOperation(LoggerOperation.ApplyYes)
            }
        } else if (dialogTag == R.string.SmcsSettingDialogReadFailureTag) {
            if (result) {
                searchPrinters()
            } else {
                sendAction("PrinterCommunicateError")
            }
        }
        else if (dialogTag == R.string.SmcsSettingApplyErrorMultipleUsbTag) {
            if (result) {
                // retry to write the setting if multiple usb devices were found.
                applySettings()
            }
        }
    }

    /**
     * Show apply dialog
     */
    private fun showApplyDialog() {
        // Its tag routes a Yes answer to applySettings through onDialogResult.
        val dialog = AlertDialogFragment.create2(requireActivity(), R.string.SmcsSettingDialogApplyTag)
        dialog.setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Yes))
        dialog.setNegativeLabel(getString(R.string.Common_No))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Show error dialog
     */
    private fun showErrorDialog(errorCode: Int) {
        // The tag passed in decides what Retry and Cancel do in onDialogResult, so one builder
        // serves read, password and apply failures.
        val dialog = AlertDialogFragment.create2(requireContext(), errorCode)
        dialog.setMessage(getString(R.string.Common_CommunicateError))
        dialog.setPositiveLabel(getString(R.string.Common_Retry))
        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * enable/disable switch button
     */
    private fun updateSwitchEnabledState() {
        // Only the WebUI mode changes the enabled state; otherwise the switch and button keep
        // whatever state they had. Null flags count as false, so isLoggedIn true with
        // isLoginPasswordChanged null leaves both disabled.
        if (smcsConfiguration.isWebUi()) {
            var enabled = false
            // check if logged in and the printer login password is changed.
            if (smcsConfiguration.status.isLoggedIn ?: false &&
                smcsConfiguration.status.isLoginPasswordChanged ?: false) {
                enabled = true
            }
            getBinding.cloudServicesSwitch.isEnabled = enabled
            getBinding.applyButton.isEnabled = enabled
        }
    }

    /**
     * Apply a setting request to printers
     */
    private fun applySettings() {
        showProgress()

        val printerPreferences = PrinterPreferences(requireContext())

        // status is replaced with a modified copy, not changed in place.
        var networkParameter = smcsConfiguration.status

        // Non-WebUI covers IPv6, so the switch drives isRemoteConfigEnabled there and
        // isStarMicronicsCloudServicesEnabled for WebUI, matching the fields searchPrinters reads.
        if (smcsConfiguration.isWebUi()) {
            networkParameter = networkParameter.copy(
                isStarMicronicsCloudServicesEnabled = getBinding.cloudServicesSwitch.isChecked)
        } else {
            networkParameter = networkParameter.copy(
                isRemoteConfigEnabled = getBinding.cloudServicesSwitch.isChecked)
        }
        // The new status is stored with setStatus before writeSetting is called.
        smcsConfiguration.setStatus(networkParameter)

        smcsConfiguration.writeSetting(printerPreferences, requireContext(), object : NetworkModel.NetworkListener {
            override fun onError(errorType: NetworkModel.NetworkErrorType) {
                // Communication and Unknown share the retry dialog; the branches below handle a
                // rejected parameter and more than one USB device.
                when (errorType) {
                    NetworkModel.NetworkErrorType.Communication,
                    NetworkModel.NetworkErrorType.Unknown -> {
                        runWhenResumed {
                            hideProgress()
                            showErrorDialog(R.string.SmcsSettingApplyErrorDialog)
                        }
                    }
                    NetworkModel.NetworkErrorType.InvalidParameter -> {
                        runWhenResumed {
                            hideProgress()
                            // A rejected write while logged in is shown as a plain write failure.
                            // Otherwise the login-required notice is shown, and its OK triggers a
                            // new read.
                            if (smcsConfiguration.status.isLoggedIn == true) {
                                showErrorDialog(R.string.SmcsSettingApplyErrorDialog)
                            } else {
                                val dialog = AlertDialogFragment.create2(requireContext(), R.string.LoginRequiredErrorDialogTag)
                                dialog.setMessage(getString(R.string.LoginRequiredDialogMessage))
                                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                    }
                    // Retry on this dialog calls applySettings again without asking for
                    // confirmation.
                    NetworkModel.NetworkErrorType.MultipleUsb -> {
                        runWhenResumed {
                            hideProgress()
                            val dialog = AlertDialogFragment.create2(requireContext(), R.string.SmcsSettingApplyErrorMultipleUsbTag)
                            dialog.setMessage(getString(R.string.Common_MultipleUsbDetectedMessage))
                            dialog.setPositiveLabel(getString(R.string.Common_Retry))
                            dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                            dialog.setCancelable(false)
                            dialog.showDialog(childFragmentManager)
                        }
                    }
                }
            }

            override fun onSuccess(success: Boolean) {
                runWhenResumed {
                    updateSwitchEnabledState()
                    hideProgress()
                    // Same USB test as after a password change. Here the reselect uses requestUsb,
                    // which onActivityResult ignores, so no password is sent afterwards.
                    if (printerPreferences.getInterfaceType() == InterfaceType.USB
                        && !printerPreferences.isUsbSerialNumber() && !printerPreferences.isIdentifierInvalid()) {
                        // reselect the USB device
                        startPrinterSearchActivity(requestUsb)
                        Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
                    } else {
                        // Its tag has no branch in onDialogResult, so closing it does nothing
                        // more.
                        val dialog = AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                        dialog.setMessage(getString(R.string.Common_Success))
                        dialog.setPositiveLabel(getString(R.string.Common_Ok))
                        dialog.setCancelable(true)
                        dialog.showDialog(childFragmentManager)
                    }
                }
            }
        })
    }

    /**
     * Request codes for startActivityForResult; they must stay distinct so onActivityResult can
     * pick out requestUsbSelect.
     */
    companion object {
        private const val requestLan = 0x200
        private const val requestUsb = 0x100
        private const val requestUsbSelect = 0x500
    }
}
