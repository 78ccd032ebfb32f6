/*
 * Reads a printer's CloudPRNT configuration into a form, keeps the form's enabled state and error
 * marks in step with the user's edits, and writes the result back to the printer. One
 * LanCloudPrntModel holds the working state. Each listener replaces its status with a copy
 * carrying the new field value and then calls updateFormState, which recomputes which controls are
 * enabled and whether Apply is allowed. Reading is gated: after queryFirmwareInfo succeeds, the
 * user must be logged in and must have changed the login password before the form is filled;
 * otherwise a login or change-password dialog appears. Dialogs report back through onDialogResult,
 * keyed by the string resource passed as their request code, and activity results bring in a
 * chosen CA file or resume a login after a USB printer is selected again.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.Toast
import app.binding.CloudPrntSettingBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import app.util2.isDigits
import app.util2.isPrintableAscii
import capability.CloudPrntCapability
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.lan.CipherSuites
import com.starmicronics.starquicksetuputility.model.lan.HttpResponseTimeout
import com.starmicronics.starquicksetuputility.model.lan.HttpTrustLevel
import com.starmicronics.starquicksetuputility.model.lan.LanCloudPrntModel
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.model.lan.NtpServer
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import dialog.AlertDialogFragment
import dialog.PasswordChangeDialog
import dialog.PasswordDialog
import java.io.File

/**
 * Implements DialogResultListener so that every AlertDialogFragment, PasswordDialog and
 * PasswordChangeDialog shown on childFragmentManager here can hand its outcome to onDialogResult,
 * where the string resource id given at creation tells the dialogs apart.
 */
class CloudPrntSettingsFragment : BaseFragment(),AlertDialogFragment.DialogResultListener {

    companion object {
        /**
         * Request code for the file chooser started by onSelectFileClick; onActivityResult matches
         * on it to take the picked certificate file.
         */
        private const val REQUEST_FILE = 0x0010
    }

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! below assumes the view
     * exists at that moment.
     */
    private var binding: CloudPrntSettingBinding? = null
    /**
     * Working copy of the printer's settings. Listeners never edit status in place: they call
     * setStatus with status.copy(...), so one changed field replaces the whole status value.
     */
    private lateinit var cloudPrntConfiguration: LanCloudPrntModel
    /**
     * Capability flags for the stored printer model, read once in onCreate; they decide whether
     * the TLS 1.2 cipher row is shown and whether a USB printer must be selected again after a
     * write.
     */
    private lateinit var cloudPrntCapability: CloudPrntCapability
    /**
     * Holds the new login password only while a USB printer reboots after a password change; the
     * result for request code 1280 in onActivityResult sends it to log in again.
     */
    private var pendingPassword: String? = null

    /**
     * These four flags are recomputed on every updateFormState call, and any one of them being
     * true disables the Apply button.
     */
    private var invalidUrl = false
    private var customNtpEmpty = false
    private var usernameEmpty = false
    private var certificateEmpty = false

    /**
     * Built in onViewCreated from each enum's values() array, so an adapter position equals that
     * enum's ordinal; the spinner listeners rely on this when they index values() by
     * selectedItemPosition.
     */
    private lateinit var ntpServerArrayAdapter: ArrayAdapter<NtpServer>
    private lateinit var cipherSuitesArrayAdapter: ArrayAdapter<CipherSuites>
    private lateinit var httpResponseTimeoutArrayAdapter: ArrayAdapter<HttpResponseTimeout>
    private lateinit var httpsTrustLevelArrayAdapter: ArrayAdapter<HttpTrustLevel>


    /**
     * Used for the custom NTP server field. The change is accepted only if the resulting text
     * stays under 254 characters (at most 253) and the inserted text passes isPrintableAscii.
     */
    private inner class ValidLengthFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val s1 = source.toString()
            val s2 = dest.toString()
            // Rebuilds the text the field would hold after the edit: dest before dstart, the
            // inserted slice, then dest after dend. For example, dest "ab" with "c" typed at 2
            // gives "abc".
            val s3 = s2.substring(0, dstart)+s1.substring(start, end)+s2.substring(dend, s2.length)
            // Returning source keeps the edit and returning "" drops the inserted text. For a
            // deletion, source is already empty, so a deletion always goes through.
            return if (s3.length in 0 until 254 && s1.isPrintableAscii()) source else ""
        }
    }

    /**
     * Applied to the polling time field. An insertion is kept only if it is all digits and the
     * resulting number lies in 1..7200; typing "0" into an empty field yields 0 and is dropped,
     * and "72001" is dropped too.
     */
    private inner class PortRangeFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val s1 = source.toString()
            val s2 = dest.toString()
            val s3 = s2.substring(0, dstart)+s1.substring(start, end)+s2.substring(dend, s2.length)
            // toIntOrNull maps a result too long for Int to 0, which falls outside the range, so
            // such input is rejected rather than throwing.
            return if (s3.isNotEmpty() && s1.isDigits() && ((s3.toIntOrNull() ?: 0) in 1..7200)) source else ""
        }
    }

    /**
     * Used for the CloudPRNT user name and password fields: the result must stay under 64
     * characters (at most 63), and the inserted text must pass isPrintableAscii.
     */
    private inner class ShortTextFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val s1 = source.toString()
            val s2 = dest.toString()
            val s3 = s2.substring(0, dstart)+s1.substring(start, end)+s2.substring(dend, s2.length)
            return if ((s3.length in 0 until 64) && s1.isPrintableAscii()) source else ""
        }
    }


    /**
     * Used for the server URL field: the result may reach at most 511 characters, and the inserted
     * text must pass isPrintableAscii.
     */
    private inner class UrlLengthFilter : InputFilter {
        override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence {
            val s1 = source.toString()
            val s2 = dest.toString()
            val s3 = s2.substring(0, dstart)+s1.substring(start, end)+s2.substring(dend, s2.length)
            return if (s3.length in 0 until 512 && s1.isPrintableAscii()) source else ""
        }
    }

    /**
     * Reads the current settings from the printer, then either fills the form or asks for login or
     * a password change. It runs from onCreate, from the reload menu item and after each
     * successful login or password step, and each of those paths ends here.
     */
    private fun loadConfiguration() {
        showProgress()

        val p: PrinterPreferences = PrinterPreferences(requireContext())
        // Connection details come from the stored port name and the model's port settings; they
        // are read fresh from PrinterPreferences on each call.
        val commSettings = CommunicationSettings(
            p.getPortName(),
            p.getPrinterModel().printCapability.portSettings,
            10000, context = requireContext()
        )
        // Results arrive through the listener. Both branches do their UI work inside
        // runWhenResumed and hide the progress shown above.
        cloudPrntConfiguration.queryFirmwareInfo(p, commSettings, object : NetworkModel.NetworkListener {
            override fun onSuccess(needsSetup: Boolean) {
                runWhenResumed {
                    // Runs before the form is filled, so control states first reflect the login
                    // flags just read; the listeners triggered by the fill below run it again.
                    updateFormState()
                    hideProgress()

                    // The checks go in order: unsupported firmware first, then login, then a
                    // changed login password; only when all three pass is the form filled.
                    if (!cloudPrntConfiguration.isCloudPrnt()) {
                        val notSupportedDialog = AlertDialogFragment.create2(requireContext(), R.string.CloudPRNTSettingNotSupportedErrorDialog)
                        notSupportedDialog.setMessage(this@CloudPrntSettingsFragment.getString(R.string.CloudPRNTSettingNotSupportedMessage))
                        notSupportedDialog.setPositiveLabel(this@CloudPrntSettingsFragment.getString(R.string.Common_Ok))
                        notSupportedDialog.setCancelable(false)
                        // Not cancelable, so the user must press OK; onDialogResult then sends the
                        // PrinterCommunicateError action for this tag.
                        notSupportedDialog.showDialog(childFragmentManager)
                    } else if (cloudPrntConfiguration.status.isLoggedIn != true) {
                        showLoginDialog()
                    } else if (cloudPrntConfiguration.status.isLoginPasswordChanged != true) {
                        showChangePasswordDialog()
                    } else {
                        // Fill the form with the values read from the printer
                        binding!!.cloudPRNTServiceSwitch.isChecked = cloudPrntConfiguration.status.isCloudPrntServiceEnabled ?: false
                        binding!!.serverUrlEditText.setText(cloudPrntConfiguration.status.cloudPrntServerUrl)
                        binding!!.pollingTimeEditText.setText(cloudPrntConfiguration.status.cloudPrntPollingTime?.toString())
                        // getPosition finds the enum value's index in the adapter, which matches
                        // its ordinal because the adapter was built from values().
                        binding!!.httpResponseTimeoutSpinner.setSelection(httpResponseTimeoutArrayAdapter.getPosition(cloudPrntConfiguration.status.cloudPrntHttpResponseTimeout))
                        binding!!.userNameEditText.setText(cloudPrntConfiguration.status.cloudPrntUserName)
                        binding!!.passwordEditText.setText(cloudPrntConfiguration.status.cloudPrntPassword)
                        binding!!.httpsTrustLevelSpinner.setSelection(httpsTrustLevelArrayAdapter.getPosition(cloudPrntConfiguration.status.cloudPrntHttpsTrustLevel))
                        // The CA field shows the model's endpoint, which onActivityResult sets to
                        // the chosen file's display name.
                        binding!!.customCaTextView.setText(cloudPrntConfiguration.endpoint)
                        binding!!.ntpServerSpinner.setSelection(ntpServerArrayAdapter.getPosition(cloudPrntConfiguration.status.cloudPrntNtpServer))
                        binding!!.customNtpServerEditText.setText(cloudPrntConfiguration.status.cloudPrntNtpServerUrl)
                        binding!!.cipherSuites12Spinner.setSelection(cipherSuitesArrayAdapter.getPosition(cloudPrntConfiguration.status.cloudPrntCipherSuites))
                        binding!!.tls13Switch.isChecked = cloudPrntConfiguration.status.isCloudPrntTls13Enabled ?: false
                        // The TLS switch reflects the model's isTlsEnabled flag rather than a
                        // status field; onOptionToggleChanged writes it back the same way.
                        binding!!.httpsTrustLevelSwitch.isChecked = cloudPrntConfiguration.isTlsEnabled
                    }
                }
            }

            // Any read failure shows a Retry/Cancel dialog tagged CloudPRNTSettingsReadFailureTag.
            // Retry calls this method again, and Cancel sends PrinterCommunicateError.
            override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                runWhenResumed {
                    hideProgress()
                    showCommunicateErrorDialog(R.string.CloudPRNTSettingsReadFailureTag)
                }            }
        })
    }

    /**
     * Opens PrinterSearchActivity so the user can pick a printer again. The request code decides
     * the bundle flag and also comes back in onActivityResult.
     */
    private fun startPrinterSearch(requestCode: Int) {
        val bundle: Bundle = Bundle()
        // set select printer type
        bundle.putBoolean(
            when (requestCode) {
                // Both codes used in this file (256 after apply, 1280 after a password change)
                // limit the search to USB; any other code sets the UNKNOWN flag.
                256, 1280 ->
                    PrinterSearchFragment.BundleKey.USB.key
                else ->
                    PrinterSearchFragment.BundleKey.UNKNOWN.key
            }, true
        )
        val intent: Intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java)
        bundle.putString(BaseActivity.BaseBundle.Title.key, this.getString(R.string.Menu_SelectPrinter))
        intent.putExtras(bundle)

        // Only code 1280 has a branch in onActivityResult; the result for 256 takes no further
        // action there.
        startActivityForResult(intent, requestCode)
    }

    /**
     * Wires every form control to the model. Each edit writes into status and, for most fields,
     * calls updateFormState so enabling and Apply stay current. It runs at the end of
     * onViewCreated, after the adapters exist.
     */
    private fun setupListeners() {
        binding!!.fileBrowseButton.setOnClickListener(this::onSelectFileClick)
        binding!!.cloudPRNTSettingsApplyButton.setOnClickListener(this::onApplyClick)
        binding!!.cloudPRNTServiceSwitch.setOnCheckedChangeListener(this::onEnableChanged)
        binding!!.serverUrlEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val url: String = editable.toString()

                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntServerUrl = url))
                updateFormState()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        binding!!.pollingTimeEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val str: String? = editable?.toString()

                // PortRangeFilter lets only digits in, so toInt gets a digit string; a blank field
                // stores null, which updateFormState treats as missing.
                val portNumber: Int? = if (str == null || str.isBlank()) null else str.toInt()

                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntPollingTime = portNumber))
                updateFormState()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        binding!!.httpResponseTimeoutSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Reads the item itself rather than indexing values(), unlike the other spinners;
                // both give the same result because the adapter holds values() in order.
                val aux: HttpResponseTimeout = binding!!.httpResponseTimeoutSpinner.getSelectedItem() as HttpResponseTimeout

                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntHttpResponseTimeout = aux))
                updateFormState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        // Toggling this switch only enables or disables the user name and password fields through
        // isAuthEnabled.
        binding!!.changeUserPassSwitch.setOnCheckedChangeListener(this::onAuthToggleChanged)
        binding!!.userNameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val username: String = editable.toString()

                // User name and password edits update status without calling updateFormState,
                // because no enabled state or error mark depends on their content.
                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntUserName = username))
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        binding!!.passwordEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val password: String = editable.toString()

                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntPassword = password))
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        // This switch controls the model's isTlsEnabled, which in turn enables the trust level
        // spinner and the CA file picker.
        binding!!.httpsTrustLevelSwitch.setOnCheckedChangeListener(this::onOptionToggleChanged)
        binding!!.httpsTrustLevelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Picking the custom CA list here, with TLS on, enables the file browse button and
                // makes an empty CA file block Apply.
                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntHttpsTrustLevel = HttpTrustLevel.values()[binding!!.httpsTrustLevelSpinner.selectedItemPosition]))
                updateFormState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        binding!!.ntpServerSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // Choosing CustomNtpService enables the custom server field, and an empty value
                // there blocks Apply.
                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntNtpServer = NtpServer.values()[binding!!.ntpServerSpinner.selectedItemPosition]))
                updateFormState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        binding!!.customNtpServerEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable?) {
                val ntpServerUrl: String = editable.toString()

                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntNtpServerUrl = ntpServerUrl))
                updateFormState()
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        binding!!.cipherSuites12Spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, p2: Int, p3: Long) {
                // The position is assumed to be a valid index into CipherSuites.values(), which
                // holds because the adapter contains exactly that array.
                cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(cloudPrntCipherSuites = CipherSuites.values()[binding!!.cipherSuites12Spinner.selectedItemPosition]))
                updateFormState()
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
        // The TLS 1.3 switch changes status but does not call updateFormState, since nothing in
        // the form depends on it.
        binding!!.tls13Switch.setOnCheckedChangeListener(this::onSecureToggleChanged)
    }

    /**
     * Opens a chooser for any file type; the chosen URI comes back in onActivityResult under
     * REQUEST_FILE.
     */
    private fun onSelectFileClick(view: View) {
        val getContentIntent: Intent =
            Intent().setType("*/*").setAction(Intent.ACTION_GET_CONTENT)
        startActivityForResult(
            Intent.createChooser(getContentIntent, "Select a file"),
            REQUEST_FILE
        )
    }

    /**
     * Apply only opens a confirmation dialog; the write starts in onDialogResult when the user
     * answers Yes.
     */
    private fun onApplyClick(view: View) {
        showApplyConfirmDialog()
    }

    /**
     * Service on or off decides whether the URL, polling time, auth switch and timeout spinner can
     * be edited, and whether URL and polling time are validated.
     */
    private fun onEnableChanged(view: CompoundButton, isOn: Boolean) {
        cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(isCloudPrntServiceEnabled = isOn))
        updateFormState()
    }

    /**
     * Updates the model flag and refreshes the form so the user name and password fields follow
     * the switch.
     */
    private fun onAuthToggleChanged(view: CompoundButton, isOn: Boolean) {
        cloudPrntConfiguration.isAuthEnabled = isOn
        updateFormState()
    }

    private fun onOptionToggleChanged(view: CompoundButton, isOn: Boolean) {
        cloudPrntConfiguration.isTlsEnabled = isOn
        updateFormState()
    }

    private fun onSecureToggleChanged(view: CompoundButton, isOn: Boolean) {
        cloudPrntConfiguration.setStatus(cloudPrntConfiguration.status.copy(isCloudPrntTls13Enabled = isOn))
    }

    /**
     * Yes leads to applySettings and an ApplyYes log entry; No has no branch and just closes the
     * dialog.
     */
    private fun showApplyConfirmDialog() {
        val applyConfirmDialogFragment: AlertDialogFragment = AlertDialogFragment.create2(requireActivity(), R.string.CloudPRNTSettingsApplyConfirmDialog)
        applyConfirmDialogFragment.setMessage(this.getString(R.string.InterfaceSetting_AskApplyMessage))
        applyConfirmDialogFragment.setPositiveLabel(this.getString(R.string.Common_Yes))
        applyConfirmDialogFragment.setNegativeLabel(this.getString(R.string.Common_No))
        applyConfirmDialogFragment.showDialog(childFragmentManager, )
    }

    /**
     * The new password comes back in the dialog's neutral extra, and onDialogResult passes it to
     * changePassword; cancel sends PrinterCommunicateError.
     */
    private fun showChangePasswordDialog() {
        val changePasswordDialogFragment: PasswordChangeDialog = PasswordChangeDialog.newInstance(requireContext(), R.string.ChangePasswordDialogTag)
        changePasswordDialogFragment.setMessage(this.getString(R.string.ChangePasswordDialogMessage))
        changePasswordDialogFragment.setPositiveLabel(this.getString(R.string.Common_Ok))
        changePasswordDialogFragment.setNegativeLabel(this.getString(R.string.Common_Cancel))
        changePasswordDialogFragment.setPasswordLength(31)
        changePasswordDialogFragment.setCancelable(false)
        changePasswordDialogFragment.showDialog(childFragmentManager)
    }

    /**
     * The caller's tag decides what Retry does in onDialogResult: read again, apply again or
     * reload after a password failure.
     */
    private fun showCommunicateErrorDialog(requestCode: Int) {
        val dialog: AlertDialogFragment = AlertDialogFragment.create2(requireContext(), requestCode)
        dialog.setMessage(this.getString(R.string.Common_CommunicateError))
        dialog.setPositiveLabel(this.getString(R.string.Common_Retry))
        dialog.setNegativeLabel(this.getString(R.string.Common_Cancel))
        dialog.setCancelable(false)
        dialog.showDialog(childFragmentManager, )
    }

    /**
     * The entered password comes back in the neutral extra; an empty entry reopens this dialog,
     * and Cancel sends PrinterCommunicateError.
     */
    private fun showLoginDialog() {
        val changePasswordDialogFragment: PasswordDialog = PasswordDialog.newInstance(requireContext(), R.string.LoginDialogTag)
        changePasswordDialogFragment.setMessage(this.getString(R.string.PasswordDialogLoginMessage))
        changePasswordDialogFragment.setPositiveLabel(this.getString(R.string.Common_Ok))
        changePasswordDialogFragment.setNegativeLabel(this.getString(R.string.Common_Cancel))
        changePasswordDialogFragment.setPasswordLength(31)
        changePasswordDialogFragment.setHint(this.getString(R.string.PasswordDialogEditTextHintPublic))
        changePasswordDialogFragment.setCancelable(false)
        changePasswordDialogFragment.showDialog(childFragmentManager)
    }

    /**
     * Derives enabled state, visibility and error marks for every control from status and the
     * model flags, and sets the four validation flags that gate Apply. It is called after each
     * relevant edit and after every read or write.
     */
    private fun updateFormState() {
        val status = cloudPrntConfiguration.status

        // Nothing is editable until the printer reports both a login and a changed login password;
        // null counts as false.
        val enabledUser = (status.isLoggedIn == true) && (status.isLoginPasswordChanged == true)
        binding!!.cloudPRNTServiceSwitch.setEnabled(enabledUser)
        binding!!.ntpServerSpinner.setEnabled(enabledUser)
        binding!!.httpsTrustLevelSwitch.setEnabled(enabledUser)
        binding!!.cipherSuites12Spinner.setEnabled(enabledUser)
        binding!!.tls13Switch.setEnabled(enabledUser)

        // These four controls also need the service switch on; with the service off their content
        // is neither editable nor checked.
        binding!!.serverUrlEditText.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true)
        binding!!.pollingTimeEditText.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true)
        binding!!.changeUserPassSwitch.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true)
        binding!!.httpResponseTimeoutSpinner.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true)

        // The timeout row is shown only when the model reports isDhcp(); hidden, the spinner keeps
        // its value in status.
        binding!!.httpResponseTimeoutLayout.setVisibility(if (cloudPrntConfiguration.isDhcp()) View.VISIBLE else View.GONE)

        // Reads the field's text rather than status, so the check sees the same text the user
        // sees.
        val efvUrl = binding!!.serverUrlEditText.text.toString()

        invalidUrl = enabledUser && status.isCloudPrntServiceEnabled == true
                    && (efvUrl.isEmpty() || !(efvUrl.startsWith("http://") || efvUrl.startsWith("https://")))

        // A non-null error marks the field and null clears it; the empty string adds no message
        // text.
        binding!!.serverUrlEditText.error = if (invalidUrl) { "" } else { null }

        // This flag is set from the polling field: a blank polling time blocks apply while the
        // service is on.
        usernameEmpty = enabledUser && status.isCloudPrntServiceEnabled == true && binding!!.pollingTimeEditText.text.isNullOrEmpty()
        binding!!.pollingTimeEditText.error = if (usernameEmpty) { "" } else { null }

        // The user name and password fields are editable only with the service on and the auth
        // switch set.
        binding!!.userNameEditText.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true && cloudPrntConfiguration.isAuthEnabled)
        binding!!.passwordEditText.setEnabled(enabledUser && status.isCloudPrntServiceEnabled == true && cloudPrntConfiguration.isAuthEnabled)

        // The custom NTP field is enabled, and required to be non-empty, only when
        // CustomNtpService is selected.
        val customNTPServer = enabledUser && status.cloudPrntNtpServer == NtpServer.CustomNtpService
        binding!!.customNtpServerEditText.setEnabled(customNTPServer)
        customNtpEmpty = customNTPServer && binding!!.customNtpServerEditText.text.isNullOrEmpty()
        binding!!.customNtpServerEditText.error = if (customNtpEmpty) { "" } else { null }

        // The trust level spinner depends only on the TLS switch, not on the service switch.
        binding!!.httpsTrustLevelSpinner.setEnabled(enabledUser && cloudPrntConfiguration.isTlsEnabled)

        // A CA file is needed only when the trust level is the custom CA list and TLS is on;
        // otherwise the browse button is disabled and the file is not checked.
        val customTLSCertificate = enabledUser && status.cloudPrntHttpsTrustLevel == HttpTrustLevel.CustomCACertificateList && cloudPrntConfiguration.isTlsEnabled

        if (customTLSCertificate) {
            binding!!.fileBrowseButton.setEnabled(true)
        } else {
            binding!!.fileBrowseButton.setEnabled(false)
        }

        binding!!.customCaTextView.setTextColor(
            resources.getColor(
                if (customTLSCertificate)
                    R.color.text
                else
                    R.color.textGrey
            )
        )

        // Emptiness is judged by endpoint, the file name recorded when a file is loaded, not by
        // the certificate bytes.
        certificateEmpty = customTLSCertificate && cloudPrntConfiguration.endpoint.isEmpty()
        binding!!.customCaTextView.error = if (certificateEmpty) { "" } else { null }

        // The TLS 1.2 cipher row is hidden for printers whose capability reports
        // isSupportTls12MediumOnly.
        binding!!.tls12CipherSuitesLayout.setVisibility(
            if (cloudPrntCapability.isSupportTls12MediumOnly) View.GONE else View.VISIBLE
        )
        binding!!.tls13Switch.setVisibility(if (cloudPrntConfiguration.isSsl()) View.VISIBLE else View.GONE)

        // Apply needs an authorised user and no pending error. For example, with the service on
        // and the polling field empty, usernameEmpty is true and Apply stays off.
        binding!!.cloudPRNTSettingsApplyButton.setEnabled(enabledUser && !usernameEmpty && !invalidUrl && !customNtpEmpty && !certificateEmpty)
    }

    /**
     * Writes the model's current settings to the printer. It is called from the confirm dialog and
     * from the Retry buttons of the apply failure and multiple-USB dialogs, so each retry rewrites
     * the same model state.
     */
    private fun applySettings() {
        showProgress()

        val p: PrinterPreferences = PrinterPreferences(requireContext())

        cloudPrntConfiguration.writeSetting(p,
            context = requireContext(),
            listener = object : NetworkModel.NetworkListener {
                override fun onSuccess(needsSetup: Boolean) {
                    runWhenResumed {
                        updateFormState()
                        hideProgress()

                        // A USB printer that reboots after the setting has to be selected again
                        if (p.getInterfaceType() == InterfaceType.USB
                            && !p.isUsbSerialNumber()
                            && !p.isIdentifierInvalid()
                            && cloudPrntCapability.isRebootAfterSetting
                        ) {
                            // After the write this printer reboots, and it has to be picked again
                            // from a USB-only search; no success dialog is shown on this path.
                            startPrinterSearch(256)

                            Toast.makeText(
                                activity,
                                this@CloudPrntSettingsFragment.getString(R.string.NetworkSetting_SelectNewUsbDevice),
                                Toast.LENGTH_LONG
                            ).show()
                        } else {
                            // Tagged CommonSuccessDialog, which onDialogResult does not match, so
                            // OK only closes it.
                            val successDialogFragment = AlertDialogFragment.create2(
                                requireContext(),
                                R.string.CommonSuccessDialog
                            )
                            successDialogFragment.setMessage(
                                this@CloudPrntSettingsFragment.getString(
                                    R.string.Common_Success
                                )
                            )
                            successDialogFragment.setPositiveLabel(
                                this@CloudPrntSettingsFragment.getString(
                                    R.string.Common_Ok
                                )
                            )
                            successDialogFragment.setCancelable(false)
                            successDialogFragment.showDialog(childFragmentManager)
                        }
                    }
                }

                // The error type picks the dialog. Types not listed in the when take no action in
                // this listener.
                override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                    when (networkErrorType) {
                        // Retry calls applySettings again, while Cancel has no branch for this
                        // tag.
                        NetworkModel.NetworkErrorType.MultipleUsb -> runWhenResumed {
                            hideProgress()

                            val errorMultipleUsbDialog = AlertDialogFragment.create2(requireContext(), R.string.CloudPRNTSettingsApplyErrorMultipleUsbTag)
                            errorMultipleUsbDialog.setMessage(this@CloudPrntSettingsFragment.getString(R.string.Common_MultipleUsbDetectedMessage))
                            errorMultipleUsbDialog.setPositiveLabel(this@CloudPrntSettingsFragment.getString(R.string.Common_Retry))
                            errorMultipleUsbDialog.setNegativeLabel(this@CloudPrntSettingsFragment.getString(R.string.Common_Cancel))
                            errorMultipleUsbDialog.setCancelable(false)
                            errorMultipleUsbDialog.showDialog(childFragmentManager)
                        }

                        // An invalid-parameter reply while logged in is shown as a communication
                        // error with Retry; when not logged in, OK on the login-required dialog
                        // reloads the settings and so leads back to the login dialog.
                        NetworkModel.NetworkErrorType.InvalidParameter -> runWhenResumed {
                            hideProgress()
                            if (cloudPrntConfiguration.status.isLoggedIn == true) {
                                showCommunicateErrorDialog(R.string.CloudPRNTSettingsApplyFailureTag)
                            } else {
                                val loginRequiredDialog = AlertDialogFragment.create2(requireContext(), R.string.LoginRequiredErrorDialogTag)
                                loginRequiredDialog.setMessage(this@CloudPrntSettingsFragment.getString(R.string.LoginRequiredDialogMessage))
                                loginRequiredDialog.setPositiveLabel(this@CloudPrntSettingsFragment.getString(R.string.Common_Ok))
                                loginRequiredDialog.setCancelable(false)
                                loginRequiredDialog.showDialog(childFragmentManager)
                            }
                        }

                        // Both types share the Retry/Cancel dialog, whose Retry runs applySettings
                        // again.
                        NetworkModel.NetworkErrorType.Communication,
                        NetworkModel.NetworkErrorType.Unknown -> runWhenResumed {
                            hideProgress()
                            showCommunicateErrorDialog(R.string.CloudPRNTSettingsApplyFailureTag)
                        }

                        else -> {}
                    }
                }
            })
    }

    /**
     * Finds a display name for a picked URI, or returns null. For content URIs it reads the
     * DISPLAY_NAME column of the first row; for file URIs it takes the last path element; any
     * other scheme gives null.
     */
    private fun getFileName(uri: Uri): String? = when (uri.scheme) {
        ContentResolver.SCHEME_CONTENT -> {
            var name: String? = null
            // The query may return null, and the cursor may have no rows; in both cases name stays
            // null.
            requireContext().contentResolver.query(uri, arrayOf(
                OpenableColumns.DISPLAY_NAME), null, null, null)?.let { cursor ->
                if (cursor.moveToFirst()) {
                    name = cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))
                }
                // The cursor is closed explicitly after reading, whether or not a row was found.
                cursor.close()
            }
            name
        }
        ContentResolver.SCHEME_FILE -> uri.path?.let { File(it).name }
        else -> null
    }

    /**
     * Creates the model, reads the capability, and starts the first read before the view exists;
     * the read's results are applied inside runWhenResumed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)

        cloudPrntConfiguration = LanCloudPrntModel()

        val p: PrinterPreferences = PrinterPreferences(requireContext())
        cloudPrntCapability = p.getPrinterDetailModel().cloudPrntCapability

        // With retainInstance, the fragment instance and its model outlive configuration changes,
        // so onCreate and this first read are not repeated while the view is rebuilt.
        retainInstance = true

        loadConfiguration()
    }

    /**
     * Adds no items of its own; it only makes the already present reloadIcon item visible.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val size: Int = menu.size()
        for (index in 0 until size) {
            val menuItem: MenuItem = menu.getItem(index)
            if (menuItem.getItemId() == R.id.reloadIcon) {
                menuItem.setVisible(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding created here lives until onDestroyView sets it back to null.
        binding = CloudPrntSettingBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * Reload runs the full read again, including the login and password checks.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = if (item.itemId == R.id.reloadIcon) {
        loadConfiguration()
        true
    } else {
        super.onOptionsItemSelected(item)
    }

    /**
     * Installs input filters and spinner adapters before setupListeners, because the listeners
     * index values() by adapter position and the form fill in loadConfiguration calls getPosition
     * on these lateinit adapters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each field gets exactly one filter, replacing any filters already on it.
        binding!!.serverUrlEditText.filters = arrayOf(UrlLengthFilter())
        binding!!.pollingTimeEditText.filters = arrayOf(PortRangeFilter())
        binding!!.userNameEditText.filters = arrayOf(ShortTextFilter())
        binding!!.passwordEditText.filters = arrayOf(ShortTextFilter())
        binding!!.customNtpServerEditText.filters = arrayOf(ValidLengthFilter())

        // Every spinner's adapter is built from its enum's values() array, which keeps positions
        // and ordinals equal.
        httpsTrustLevelArrayAdapter = ArrayAdapter<HttpTrustLevel>(requireContext(), android.R.layout.simple_spinner_item, HttpTrustLevel.values())
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding!!.httpsTrustLevelSpinner.adapter = adapter
            }

        ntpServerArrayAdapter = ArrayAdapter<NtpServer>(requireContext(), android.R.layout.simple_spinner_item, NtpServer.values())
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding!!.ntpServerSpinner.adapter = adapter
            }
        cipherSuitesArrayAdapter = ArrayAdapter<CipherSuites>(requireContext(), android.R.layout.simple_spinner_item, CipherSuites.values())
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding!!.cipherSuites12Spinner.adapter = adapter
            }
        httpResponseTimeoutArrayAdapter = ArrayAdapter<HttpResponseTimeout>(requireContext(), android.R.layout.simple_spinner_item, HttpResponseTimeout.values())
            .also { adapter ->
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)

                binding!!.httpResponseTimeoutSpinner.adapter = adapter
            }

        // Runs last so that no listener is attached while filters and adapters are still being
        // set.
        setupListeners()
    }

    /**
     * Handles the result of every dialog shown here. requestCode is the string resource the dialog
     * was created with, and the entered password travels in the bundle_label_neutral extra.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        // Any result carrying the positive extra counts as a positive answer; its value is not
        // read.
        val dialogResultPositive: Boolean = data.hasExtra("bundle_label_positive")

        when (requestCode) {
            R.string.CloudPRNTSettingNotSupportedErrorDialog -> sendAction("PrinterCommunicateError")

            // A positive answer without a password reopens the dialog; with one, changePassword
            // runs. Cancel sends PrinterCommunicateError.
            R.string.ChangePasswordDialogTag -> if (dialogResultPositive) {
                val dialogResultNeutral: String? = data.getStringExtra("bundle_label_neutral")
                if (dialogResultNeutral == null) {
                    showChangePasswordDialog()
                } else {
                    showProgress()

                    val p: PrinterPreferences = PrinterPreferences(requireContext())
                    // Built before changePassword so the non-USB success path can send the new
                    // password over the same connection details.
                    val commSettings = CommunicationSettings(
                        p.getPortName(),
                        p.getPrinterModel().printCapability.portSettings,
                        10000,
                        context = requireContext()
                    )

                    cloudPrntConfiguration.changePassword(p, dialogResultNeutral, requireContext(), object : NetworkModel.NetworkListener {
                        override fun onSuccess(needsSetup: Boolean) {
                            runWhenResumed {
                                // When a USB printer reboots after the change, its connection has
                                // to be picked again before logging in, so the password waits in
                                // pendingPassword.
                                if (p.getInterfaceType() == InterfaceType.USB && !p.isUsbSerialNumber() && !p.isIdentifierInvalid()
                                    && cloudPrntCapability.isRebootAfterSetting
                                ) {
                                    // Log in again once the rebooted USB printer has been selected
                                    pendingPassword = dialogResultNeutral
                                    startPrinterSearch(1280)

                                    Toast.makeText(
                                        activity,
                                        this@CloudPrntSettingsFragment.getString(R.string.NetworkSetting_SelectNewUsbDevice),
                                        Toast.LENGTH_LONG
                                    ).show()
                                } else {
                                    // On other printers the new password is sent at once, and a
                                    // successful login reloads the form, which then passes the
                                    // password-changed check.
                                    cloudPrntConfiguration.sendPassword(commSettings, dialogResultNeutral, object : NetworkModel.NetworkListener {
                                        override fun onSuccess(needsSetup: Boolean) {
                                            runWhenResumed {
                                                loadConfiguration()
                                            }
                                        }

                                        override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                                            runWhenResumed {
                                                hideProgress()
                                                showCommunicateErrorDialog(R.string.CloudPRNTSettingsPasswordFailureTag)
                                            }
                                        }
                                    })
                                }
                            }
                        }

                        // Retry on this failure dialog reloads the settings rather than repeating
                        // the change.
                        override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                            runWhenResumed {
                                hideProgress()
                                showCommunicateErrorDialog(R.string.CloudPRNTSettingsPasswordFailureTag)
                            }
                        }
                    })
                }
            } else {
                this.sendAction("PrinterCommunicateError")
            }

            // Null and empty passwords both reopen the login dialog without contacting the
            // printer.
            R.string.LoginDialogTag -> if (dialogResultPositive) {
                val dialogResultNeutral: String? = data.getStringExtra("bundle_label_neutral")
                if (dialogResultNeutral == null || dialogResultNeutral.isEmpty()) {
                    showLoginDialog()
                } else {
                    showProgress()

                    val p: PrinterPreferences = PrinterPreferences(requireContext())
                    val commSettings = CommunicationSettings(
                        p.getPortName(),
                        p.getPrinterModel().printCapability.portSettings,
                        10000,
                        context = requireContext()
                    )

                    // On success the full read runs again and decides whether the form, the
                    // change-password dialog or another login comes next.
                    cloudPrntConfiguration.sendPassword(commSettings, dialogResultNeutral, object : NetworkModel.NetworkListener {
                        override fun onSuccess(needsSetup: Boolean) {
                            runWhenResumed {
                                loadConfiguration()
                            }
                        }

                        override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                            runWhenResumed {
                                hideProgress()
                                showCommunicateErrorDialog(R.string.CloudPRNTSettingsPasswordFailureTag)
                            }
                        }
                    })

                }
            } else {
                this.sendAction("PrinterCommunicateError")
            }

            // Retry reloads from the printer, while Cancel sends PrinterCommunicateError.
            R.string.CloudPRNTSettingsPasswordFailureTag -> {
                if (dialogResultPositive) {
                    loadConfiguration()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }

            // The ApplyYes log entry is written right after applySettings starts, not after the
            // write finishes.
            R.string.CloudPRNTSettingsApplyConfirmDialog -> if (dialogResultPositive) {
                applySettings()
                this.logOperation(LoggerOperation.ApplyYes)
            }

            // Retry after a communication or parameter failure and Retry after a multiple-USB
            // error both repeat the same write.
            R.string.CloudPRNTSettingsApplyFailureTag -> if (dialogResultPositive) {
                applySettings()
            }

            R.string.CloudPRNTSettingsApplyErrorMultipleUsbTag -> if (dialogResultPositive) {
                applySettings()
            }

            // Retry reads again, while Cancel sends PrinterCommunicateError.
            R.string.CloudPRNTSettingsReadFailureTag -> if (dialogResultPositive) {
                loadConfiguration()
            } else {
                sendAction("PrinterCommunicateError")
            }

            // OK reloads, and the reload shows the login dialog again if the printer reports no
            // login.
            R.string.LoginRequiredErrorDialogTag -> if (dialogResultPositive) {
                loadConfiguration()
            }

            else -> {}
        }
    }

    /**
     * Handles the CA file picked by the chooser and the return from the USB printer search started
     * after a password change.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // Cancelled picks and results without a URI are ignored.
            REQUEST_FILE -> if (resultCode == Activity.RESULT_OK) {
                data?.data?.let { uri ->
                    val fileName = getFileName(uri)
                    // The stream is opened before the name is checked; use closes it even when the
                    // name is null and nothing is read.
                    requireContext().contentResolver.openInputStream(uri)?.use { fileStream ->
                        fileName?.let {
                            val fileBytes = fileStream.readBytes()

                            // Size limit depends on isSsl(): at most 61410 bytes when true,
                            // otherwise at most 4094. A 5000-byte file is therefore accepted only
                            // in the first case.
                            if (fileBytes.size <= if (cloudPrntConfiguration.isSsl()) 61410 else 4094) {
                                cloudPrntConfiguration.certificate = fileBytes
                                // endpoint keeps the file name; updateFormState uses it to decide
                                // whether a CA file is still missing.
                                cloudPrntConfiguration.endpoint = it

                                binding!!.customCaTextView.setText(cloudPrntConfiguration.endpoint)

                                updateFormState()
                            } else {
                                // Tagged CloudPRNTSettingLoadFileFailureDialog, which
                                // onDialogResult does not match, so Cancel only closes it and the
                                // old certificate stays.
                                val errorMultipleUsbDialog = AlertDialogFragment.create2(requireContext(), R.string.CloudPRNTSettingLoadFileFailureDialog)
                                errorMultipleUsbDialog.setMessage(this@CloudPrntSettingsFragment.getString(R.string.Common_CommunicateError))
                                errorMultipleUsbDialog.setNegativeLabel(this@CloudPrntSettingsFragment.getString(R.string.Common_Cancel))
                                errorMultipleUsbDialog.setCancelable(false)
                                errorMultipleUsbDialog.showDialog(childFragmentManager, )
                            }
                        }
                    }
                }
            }

            // Back from selecting the USB printer again after a password change
            1280 -> runWhenResumed {
                // Does nothing when no password was kept; otherwise it logs in with the password
                // set before the search.
                pendingPassword?.let { password ->
                    val p: PrinterPreferences = PrinterPreferences(requireContext())
                    // Port name and settings are read from preferences anew here, not reused from
                    // before the search.
                    val commSettings = CommunicationSettings(
                        p.getPortName(),
                        p.getPrinterModel().printCapability.portSettings,
                        10000,
                        context = requireContext()
                    )

                    // Same login flow as the login dialog: success reloads, and failure shows the
                    // dialog whose Retry reloads.
                    cloudPrntConfiguration.sendPassword(commSettings, password, object : NetworkModel.NetworkListener {
                        override fun onSuccess(needsSetup: Boolean) {
                            runWhenResumed {
                                loadConfiguration()
                            }
                        }

                        override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                            runWhenResumed {
                                hideProgress()
                                showCommunicateErrorDialog(R.string.CloudPRNTSettingsPasswordFailureTag)
                            }
                        }
                    })
                }
            }

            else -> {}
        }
    }
}
