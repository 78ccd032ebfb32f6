/*
 * A fragment screen that reads a printer's network settings, shows them as switches, spinners and
 * twelve IP octet fields, and writes edits back through dorviVik. Each control handler replaces
 * dorviVik.status with a modified copy, and most then call refreshViews, which rebuilds the
 * spinners and sets every switch and layout from that status and dorviVik's capability flags.
 * Reads, writes and initialization are started through dorviVik with a NetworkListener, and each
 * outcome is wrapped in an action object handed to runWhenResumed; those actions reach back into
 * the fragment through the companion's entry points. Dialog answers return through onDialogResult,
 * keyed by the string resource used as the request code, and printer search returns through
 * onActivityResult. dorviVik is chosen in onCreate, and onViewCreated then binds listeners before
 * the first read or redraw.
 */
package dorvivik

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.EditText
import androidx.fragment.app.activityViewModels
import app.binding.FragmentDorviVikBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.model.lan.CloudPrntSettingsOperations
import com.starmicronics.starquicksetuputility.model.lan.DataTimeout
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.lan.UsbCCloudPrntModel
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.viewmodel.lan.DorviVikAldeRoViewModel
import dialog.AlertDialogFragment

/**
 * DorviVikFragment - ConfigBase子类
 */
class DorviVikFragment : ConfigBaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Holds the constants and the static forwarding helpers. The action objects built in
     * sendConfiguration, applySettings and initializeDevice use the helpers to reach private
     * members. refreshViews and updateApplyButton go through requireBinding, so calling those two
     * helpers while the fragment has no view throws.
     */
    companion object {

        /**
         * Milliseconds. The AldeRo path in onCreate adds 30000 to this, giving 40000.
         */
        private const val DEFAULT_TIMEOUT = 10000


        /**
         * Milliseconds between retries. The fragment never reads it itself; it only hands it out
         * through getRetryIntervalMs.
         */
        private const val RETRY_INTERVAL_MS = 2000L

        /**
         * The three search request codes are distinct, so launchPrinterSearch can choose bundle
         * keys from them and onActivityResult can recognise its own results. onActivityResult
         * ignores every other request code.
         */
        private const val REQUEST_CODE_USB_PRINTER_SEARCH = 256

        private const val REQUEST_CODE_LAN_PRINTER_SEARCH = 512

        private const val REQUEST_CODE_STAR_CONFIG_PRINTER_SEARCH = 768

        /**
         * Entry points for the actions in this package, which run outside the fragment but need
         * its private state and steps.
         */
        fun refreshAfterConfirm(fragment: DorviVikFragment) = fragment.hideProgress()

        /**
         * refreshAfterConfirm above does nothing but call hideProgress. This helper only
         * recalculates whether the apply button is enabled.
         */
        fun updateApplyButtonFromUi(fragment: DorviVikFragment) = fragment.updateApplyButton()

        fun refreshViews(fragment: DorviVikFragment) = fragment.refreshViews()

        /**
         * Lets code that is off the main thread touch views. requireActivity throws
         * IllegalStateException when the fragment is not attached.
         */
        fun runOnUi(fragment: DorviVikFragment, action: () -> Unit) =
            fragment.requireActivity().runOnUiThread(action)

        fun sendConfigurationFromUi(fragment: DorviVikFragment, showError: Boolean) =
            fragment.sendConfiguration(showError)

        fun launchPrinterSearchFromUi(fragment: DorviVikFragment, requestCode: Int) =
            fragment.launchPrinterSearch(requestCode)

        /**
         * Returns 10000 or 40000, depending on the branch onCreate took, so it is meaningful only
         * after onCreate has run.
         */
        fun getTimeoutMs(fragment: DorviVikFragment) = fragment.timeoutMs

        fun getRetryIntervalMs(fragment: DorviVikFragment) = fragment.retryIntervalMs

        /**
         * pendingApply is set to true by every sendConfiguration call and is otherwise changed
         * only through setPendingApply. Clearing it is therefore left to the callers of these
         * accessors.
         */
        fun getPendingApply(fragment: DorviVikFragment) = fragment.pendingApply

        fun setPendingApply(fragment: DorviVikFragment, pending: Boolean) {
            fragment.pendingApply = pending
        }

    }

    /**
     * Read only in the non-AldeRo branch of onCreate. When the view model branch is taken, it may
     * stay unassigned without harm.
     */
    lateinit var dorviVikImpl: UsbCCloudPrntModel

    /**
     * The single settings source that every handler and refreshViews use. It points at either the
     * activity view model or dorviVikImpl, is chosen once in onCreate, and must not be read before
     * then.
     */
    internal lateinit var dorviVik: CloudPrntSettingsOperations

    /**
     * Activity-scoped, so the same instance is shared with the host activity and with other
     * fragments of that activity that request it, and its status outlives this fragment's view.
     */
    private val viewModel: DorviVikAldeRoViewModel by activityViewModels()

    /**
     * A getter, not a stored value: every read builds a new PrinterPreferences from
     * requireContext. That is why the long-running methods copy it into a local once and pass that
     * same instance to their result actions.
     */
    private val printerConnectionHelper: PrinterPreferences
        get() = PrinterPreferences(requireContext())

    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: FragmentDorviVikBinding? = null

    /**
     * Throws NullPointerException outside that window, so any callback that arrives after the view
     * is gone must not reach a method that calls this.
     */
    internal fun requireBinding(): FragmentDorviVikBinding =
        binding!!

    private val retryIntervalMs = RETRY_INTERVAL_MS
    /**
     * Starts at 10000 and is always overwritten in onCreate.
     */
    private var timeoutMs = DEFAULT_TIMEOUT.toLong()

    private var pendingApply = false
    /**
     * Set in onCreate so that the first onViewCreated reads from the printer. It is cleared there,
     * so a later view recreation only redraws from the status already held.
     */
    private var initialLoad = false


    /**
     * Both adapters are replaced on each refreshViews call. As lateinit fields, reading them
     * before the first refresh throws.
     */
    private lateinit var dataTimeoutAdapter: ArrayAdapter<DataTimeout>

    private lateinit var steadyLanAdapter: ArrayAdapter<SteadyLanType>

    /**
     * Checks only that none of the twelve octet fields is blank. Whitespace-only text counts as
     * blank, and the digits are not range-checked. For example, gateway fields 192, 168, 1 and an
     * empty fourth field give false.
     */
    private fun areAllFieldsFilled(): Boolean {
        val required = listOf(
            requireBinding().networkConfigurationIpAddressEditText1,
            requireBinding().networkConfigurationIpAddressEditText2,
            requireBinding().networkConfigurationIpAddressEditText3,
            requireBinding().networkConfigurationIpAddressEditText4,
            requireBinding().networkConfigurationSubnetMaskEditText1,
            requireBinding().networkConfigurationSubnetMaskEditText2,
            requireBinding().networkConfigurationSubnetMaskEditText3,
            requireBinding().networkConfigurationSubnetMaskEditText4,
            requireBinding().networkConfigurationDefaultGatewayEditText1,
            requireBinding().networkConfigurationDefaultGatewayEditText2,
            requireBinding().networkConfigurationDefaultGatewayEditText3,
            requireBinding().networkConfigurationDefaultGatewayEditText4
        )
        return required.none { it.text.isBlank() }
    }

    /**
     * With DHCP on, the octet fields are not consulted at all; with DHCP off, all twelve must be
     * non-blank. The DHCP handler calls this, and so does the companion helper
     * updateApplyButtonFromUi.
     */
    private fun updateApplyButton() {
        requireBinding().networkConfigurationApplyButton.isEnabled =
            requireBinding().networkConfigurationDhcpSwitch.isChecked || areAllFieldsFilled()
    }

    /**
     * The static-address fields are editable only while DHCP is off; the caller passes the negated
     * switch state.
     */
    private fun setIpFieldsEnabled(enabled: Boolean) {
        requireBinding().networkConfigurationIpAddressEditText1.isEnabled = enabled
        requireBinding().networkConfigurationIpAddressEditText2.isEnabled = enabled
        requireBinding().networkConfigurationIpAddressEditText3.isEnabled = enabled
        requireBinding().networkConfigurationIpAddressEditText4.isEnabled = enabled
        requireBinding().networkConfigurationSubnetMaskEditText1.isEnabled = enabled
        requireBinding().networkConfigurationSubnetMaskEditText2.isEnabled = enabled
        requireBinding().networkConfigurationSubnetMaskEditText3.isEnabled = enabled
        requireBinding().networkConfigurationSubnetMaskEditText4.isEnabled = enabled
        requireBinding().networkConfigurationDefaultGatewayEditText1.isEnabled = enabled
        requireBinding().networkConfigurationDefaultGatewayEditText2.isEnabled = enabled
        requireBinding().networkConfigurationDefaultGatewayEditText3.isEnabled = enabled
        requireBinding().networkConfigurationDefaultGatewayEditText4.isEnabled = enabled
    }

    /**
     * Called from onViewCreated before any refresh. As a result, the switch and spinner updates
     * made later by refreshViews already reach these listeners, which write their values back into
     * dorviVik.status.
     */
    private fun bindListeners() {
        with(requireBinding()) {
            networkConfigurationDhcpSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onDhcpSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            // Every octet field gets a text watcher. Only a field whose nextFocusDown target does
            // not exist also gets the Enter-to-apply key handling.
            networkConfigurationIpAddressEditText1.bindIpField()
            networkConfigurationIpAddressEditText2.bindIpField()
            networkConfigurationIpAddressEditText3.bindIpField()
            networkConfigurationIpAddressEditText4.bindIpField()
            networkConfigurationSubnetMaskEditText1.bindIpField()
            networkConfigurationSubnetMaskEditText2.bindIpField()
            networkConfigurationSubnetMaskEditText3.bindIpField()
            networkConfigurationSubnetMaskEditText4.bindIpField()
            networkConfigurationDefaultGatewayEditText1.bindIpField()
            networkConfigurationDefaultGatewayEditText2.bindIpField()
            networkConfigurationDefaultGatewayEditText3.bindIpField()
            networkConfigurationDefaultGatewayEditText4.bindIpField()
            showDetailSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onGatewaySwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            dhcpTimeoutSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onDhcpTimeoutSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            disconnectMessageSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onDisconnectMessageSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            multiSessionSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onMultiSessionSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            // Can fire after refreshViews installs an adapter or sets a selection, not only on
            // user picks. It reads selectedItem rather than position, so the stored value is
            // whatever the spinner currently shows.
            dataTimeoutSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Only dataTimeout changes. No redraw follows, because no other view depends
                    // on this value.
                    dorviVik.status = (
                        dorviVik.status.copy(
                            dataTimeout =
                                dataTimeoutSpinner.selectedItem as DataTimeout
                        )
                    )
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            steadyLanSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // This listener updates only its two notices and does not call refreshViews,
                    // which would replace the adapter this listener is attached to.
                    dorviVik.status = (
                        dorviVik.status.copy(
                            steadyLanType =
                                steadyLanSpinner.selectedItem as SteadyLanType
                        )
                    )
                    // The notice appears only for the Windows type on a printer where isCompatible
                    // is false; every other combination hides it.
                    val text: View = noticeSteadyLanText
                    if (dorviVik.status.steadyLanType == SteadyLanType.Windows) {
                        if (!dorviVik.isCompatible) {
                            text.visibility = View.VISIBLE
                        } else {
                            text.visibility = View.GONE
                        }
                    } else {
                        text.visibility = View.GONE
                    }

                    // When usbCFunction is null, the message keeps its current visibility.
                    // Otherwise it is shown unless the spinner is on Disable or the function is
                    // PowerCommunication. For example, Windows with any other function shows it.
                    dorviVik.status.usbCFunction
                        .takeIf { it != null }
                        ?.let {
                            when {
                                steadyLanSpinner.selectedItem == SteadyLanType.Disable
                                        || it == UsbCFunction.PowerCommunication -> {
                                    usbCToPowerCommSteadyLanMessage.visibility = View.GONE
                                }

                                else -> usbCToPowerCommSteadyLanMessage.visibility = View.VISIBLE
                            }
                        }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            }
            steadyLanSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onSteadyLanSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            galmeTiaSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onGalmeTiaSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            networkProtocolSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onNetworkProtocolSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            // Each of the four port switches goes to a handler that writes one isTelnet or isTcp
            // flag and then redraws. The doc comment on each handler names the field it writes.
            telnetSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
                onUsbSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            tcp80Switch.setOnCheckedChangeListener { buttonView, isChecked ->
                onLanSwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            tcp443Switch.setOnCheckedChangeListener { buttonView, isChecked ->
                onSteadySwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            tcp22222Switch.setOnCheckedChangeListener { buttonView, isChecked ->
                onDiscoverySwitchChanged(
                    buttonView,
                    isChecked
                )
            }
            // Both buttons only open a confirmation dialog; the actual work starts in
            // onDialogResult after a positive answer.
            networkConfigurationInitializeButton.setOnClickListener { view ->
                onInitializeClicked(
                    view
                )
            }
            networkConfigurationApplyButton.setOnClickListener { view ->
                onApplyClicked(
                    view
                )
            }
        }
    }

    /**
     * Stores telnetSwitch into isTelnetEnabled. buttonView!!.isChecked holds the same value as
     * isChecked, and the listener always passes the button.
     */
    private fun onUsbSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Copies the status instead of mutating it, and refreshViews then redraws every control
        // from the new copy.
        dorviVik.status = (
            dorviVik.status.copy(
                isTelnetEnabled =
                    buttonView!!.isChecked
            )
        )
        refreshViews()
    }

    /**
     * Stores tcp80Switch into isTcp80Enabled.
     */
    private fun onLanSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isTcp80Enabled =
                    buttonView!!.isChecked
            )
        )
        refreshViews()
    }

    /**
     * Stores tcp443Switch into isTcp443Enabled.
     */
    private fun onSteadySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isTcp443Enabled =
                    buttonView!!.isChecked
            )
        )
        refreshViews()
    }

    /**
     * Stores tcp22222Switch into isTcp22222Enabled.
     */
    private fun onDiscoverySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isTcp22222Enabled =
                    buttonView!!.isChecked
            )
        )
        refreshViews()
    }

    /**
     * The dialog's request code is this string resource id, which onDialogResult matches to run
     * initializeDevice on Yes.
     */
    private fun onInitializeClicked(view: View) {
        val dialog: AlertDialogFragment =
            AlertDialogFragment.create2(
                requireActivity(),
                R.string.NetworkConfigurationInitializeConfirmDialog
            )
        dialog.setMessage(getString(R.string.InterfaceSetting_AskInitializeMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Yes))
        dialog.setNegativeLabel(getString(R.string.Common_No))
        dialog.showDialog(childFragmentManager)
    }

    private fun onApplyClicked(view: View) {
        showApplyConfirmDialog()
    }


    /**
     * Uses the isChecked argument directly and does not call refreshViews. It only toggles the
     * octet fields, recomputes the apply button and changes focus behaviour.
     */
    private fun onDhcpSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (dorviVik.status.copy(isDhcpEnabled = isChecked))

        setIpFieldsEnabled(!isChecked)

        updateApplyButton()

        // With DHCP on, FOCUS_BLOCK_DESCENDANTS stops every view inside linearLayout from taking
        // focus. Turning DHCP off restores the normal focus order.
        requireBinding().linearLayout.descendantFocusability =
            if (isChecked) ViewGroup.FOCUS_BLOCK_DESCENDANTS
            else ViewGroup.FOCUS_BEFORE_DESCENDANTS

    }

    /**
     * refreshViews then shows or hides detailLayout according to dorviVik.isResetPending.
     */
    private fun onGatewaySwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.setResetPending(buttonView!!.isChecked)
        refreshViews()
    }

    /**
     * This handler and the next two store their flag without calling refreshViews. The only thing
     * refreshViews draws from these fields is the switch that just changed.
     */
    private fun onDhcpTimeoutSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isDhcpTimeoutEnabled =
                    buttonView!!.isChecked
            )
        )
    }

    private fun onDisconnectMessageSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isDisconnectMessageEnabled =
                    buttonView!!.isChecked
            )
        )
    }

    private fun onMultiSessionSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isMultiSessionEnabled =
                    buttonView!!.isChecked
            )
        )
    }

    /**
     * Steady LAN and tether LAN are exclusive. Turning this on forces tether off, and refreshViews
     * then unchecks galmeTiaSwitch. That fires its handler with false, which changes nothing
     * further. Turning this off leaves tether as it is.
     */
    private fun onSteadyLanSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isSteadyLanControlEnabled =
                    buttonView!!.isChecked
            )
        )
        if (buttonView.isChecked) {
            dorviVik.status = (
                dorviVik.status.copy(
                    isGalmeTiaControlEnabled = false
                )
            )
        }
        refreshViews()
    }

    /**
     * Mirrors onSteadyLanSwitchChanged. Turning galmeTia on clears steady LAN, and refreshViews
     * then unchecks steadyLanSwitch, whose handler stores false again and redraws once more inside
     * this call.
     */
    private fun onGalmeTiaSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.status = (
            dorviVik.status.copy(
                isGalmeTiaControlEnabled
                        =
                    buttonView!!.isChecked
            )
        )
        if (buttonView.isChecked) {
            dorviVik.status = (
                dorviVik.status.copy(
                    isSteadyLanControlEnabled
                            = false
                )
            )
        }
        refreshViews()
    }

    /**
     * The switch state goes to setEnabledFlags. refreshViews then sets the switch from
     * isUsbCFunctionDisabled, so the switch ends up showing whatever that property reports after
     * the call.
     */
    private fun onNetworkProtocolSwitchChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        dorviVik.setEnabledFlags(buttonView!!.isChecked)
        refreshViews()
    }

    /**
     * The key listener is added only when nextFocusDownId finds no view in the activity, for
     * example when it is left at View.NO_ID. For such a field, an Enter key-down with all fields
     * filled opens the apply dialog and consumes the key. Key-up events and incomplete fields
     * return false, so default handling continues.
     */
    private fun EditText.bindIpField() {
        addFieldWatcher(this)
        if (requireActivity().findViewById<View?>(
                nextFocusDownId
            ) == null
        ) {
            setOnKeyListener { _, keyCode, event ->
                when {
                    keyCode == KeyEvent.KEYCODE_ENTER && event?.action == KeyEvent.ACTION_DOWN -> {
                        if (areAllFieldsFilled()) {
                            showApplyConfirmDialog()
                            true
                        } else false
                    }

                    else -> false
                }
            }
        }
    }

    private fun addFieldWatcher(editText: EditText?) {
        editText!!.addTextChangedListener(OctetTextWatcher(editText, this))
    }

    /**
     * Shared by the Apply button and the Enter key. A Yes answer reaches onDialogResult with this
     * resource id and runs applySettings.
     */
    private fun showApplyConfirmDialog() {
        val dialog: AlertDialogFragment =
            AlertDialogFragment.create2(
                requireActivity(),
                R.string.NetworkConfigurationApplyConfirmDialog
            )
        dialog.setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Yes))
        dialog.setNegativeLabel(getString(R.string.Common_No))
        dialog.showDialog(childFragmentManager)
    }

    /**
     * Unlike applySettings, this reads no octet fields. Success goes to ScheduleInitResultAction,
     * a MultipleUsb error to ShowMultipleUsbErrorAction, and any other error to
     * ShowInitErrorAction. Each action is handed to runWhenResumed instead of running directly in
     * the callback.
     */
    private fun initializeDevice() {
        showProgress()
        val printerConnection: PrinterPreferences = printerConnectionHelper
        // Compatibility is checked for every interface type except LAN.
        val shouldCheckCompatibility: Boolean =
            printerConnection.getInterfaceType() != InterfaceType.LAN
        dorviVik.writeSettingsOnly(
            printerConnection,
            shouldCheckCompatibility,
            requireContext(),
            object :
                NetworkModel.NetworkListener {
                // The action receives the isMultipleUsb flag, the fragment and the same
                // PrinterPreferences instance used for the write.
                override fun onSuccess(isMultipleUsb: Boolean) {
                    runWhenResumed(
                        ScheduleInitResultAction(
                            isMultipleUsb,
                            this@DorviVikFragment,
                            printerConnection
                        )
                    )
                }


                override fun onError(
                    networkErrorType: NetworkModel.NetworkErrorType
                ) {
                    val errorAction: () -> Unit =
                        when (networkErrorType) {
                            NetworkModel.NetworkErrorType.MultipleUsb -> ShowMultipleUsbErrorAction(
                                this@DorviVikFragment
                            )

                            else -> ShowInitErrorAction(this@DorviVikFragment)
                        }
                    runWhenResumed(errorAction)
                }
            })
    }


    /**
     * Builds dotted strings from the twelve fields, stores them in the status, then writes
     * everything. The fields are read even when DHCP has disabled them.
     */
    private fun applySettings() {
        showProgress()
        val ip1 = requireBinding().networkConfigurationIpAddressEditText1.text
        val ip2 = requireBinding().networkConfigurationIpAddressEditText2.text
        val ip3 = requireBinding().networkConfigurationIpAddressEditText3.text
        val ip4 = requireBinding().networkConfigurationIpAddressEditText4.text
        // Joins the raw text: for example, 192, 168, 1 and 20 give 192.168.1.20. A blank field
        // yields a string such as 192..1.20, which is passed to setAddress as it is.
        val ipString = "$ip1.$ip2.$ip3.$ip4"
        // Calls setAddress on the address objects already held by status, rather than replacing
        // status with a copy as the switch handlers do.
        dorviVik.status.ipAddress.setAddress(ipString)
        val mask1 = requireBinding().networkConfigurationSubnetMaskEditText1.text
        val mask2 = requireBinding().networkConfigurationSubnetMaskEditText2.text
        val mask3 = requireBinding().networkConfigurationSubnetMaskEditText3.text
        val mask4 = requireBinding().networkConfigurationSubnetMaskEditText4.text
        val subnetString = "$mask1.$mask2.$mask3.$mask4"
        dorviVik.status.subnetMask.setAddress(subnetString)
        val gateway1 = requireBinding().networkConfigurationDefaultGatewayEditText1.text
        val gateway2 = requireBinding().networkConfigurationDefaultGatewayEditText2.text
        val gateway3 = requireBinding().networkConfigurationDefaultGatewayEditText3.text
        val gateway4 = requireBinding().networkConfigurationDefaultGatewayEditText4.text
        val gatewayString = "$gateway1.$gateway2.$gateway3.$gateway4"
        dorviVik.status.defaultGateway.setAddress(gatewayString)
        val printerConnection: PrinterPreferences = printerConnectionHelper
        // LAN never checks compatibility, USB checks unless the steady LAN type is Windows, and
        // every other interface always checks. For example, USB with Windows gives false.
        val shouldCheckCompatibility: Boolean =
            when (printerConnection.getInterfaceType()) {
                InterfaceType.LAN -> {
                    false
                }

                InterfaceType.USB ->                     dorviVik.status.steadyLanType != SteadyLanType.Windows

                else -> {
                    true
                }
            }
        // Captured before the write so that SaveResultAction sees the values that were sent, even
        // if status changes before the result arrives.
        val steadyLanType = dorviVik.status.steadyLanType
        val galmeTiaEnabled =
            dorviVik.status.isGalmeTiaControlEnabled
        dorviVik.writeSettings(
            printerConnection,
            shouldCheckCompatibility,
            requireContext(),
            object :
                NetworkModel.NetworkListener {
                override fun onSuccess(isMultipleUsb: Boolean) {
                    runWhenResumed(
                        SaveResultAction(
                            isMultipleUsb,
                            this@DorviVikFragment,
                            printerConnection,
                            steadyLanType,
                            galmeTiaEnabled
                        )
                    )
                }

                override fun onError(
                    networkErrorType: NetworkModel.NetworkErrorType
                ) {
                    // InvalidParameter and MultipleUsb each get their own action; every other
                    // error type falls through to ShowSaveErrorAction.
                    val errorAction: () -> Unit =
                        when (networkErrorType) {
                            NetworkModel.NetworkErrorType.InvalidParameter -> {
                                ShowInvalidParameterErrorAction(
                                    this@DorviVikFragment
                                )
                            }

                            NetworkModel.NetworkErrorType.MultipleUsb -> {
                                ShowSaveMultipleUsbErrorAction(
                                    this@DorviVikFragment
                                )
                            }

                            else -> {
                                ShowSaveErrorAction(this@DorviVikFragment)
                            }
                        }
                    runWhenResumed(errorAction)
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        setHasOptionsMenu(true)
        // The orientation is locked here and released in onDestroyView.
        lockOrientation()
        // With AldeRo MSW capability, the activity-scoped view model is used and the timeout
        // becomes 10000 + 30000 = 40000. Otherwise dorviVikImpl must be assigned before
        // onCreate, or the lateinit read throws.
        if (printerConnectionHelper.getPrinterModel().aldeRoMswCapability.aldeRoVersion != null) {
            dorviVik = viewModel
            timeoutMs = DEFAULT_TIMEOUT.toLong() + 30000
        } else {
            dorviVik = dorviVikImpl
            timeoutMs = DEFAULT_TIMEOUT.toLong()
        }
        initialLoad = true
    }

    /**
     * Neither inflates a menu nor calls super. It only makes a reloadIcon item visible if one is
     * already in the menu, and does nothing if there is none.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val menuItemCount = menu.size()
        for (i in 0 until menuItemCount) {
            val menuItem = menu.getItem(i)
            if (menuItem.itemId == R.id.reloadIcon) {
                menuItem.setVisible(true)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDorviVikBinding.inflate(inflater, container, false)
        return requireBinding().getRootLayout()
    }

    /**
     * After binding is cleared, every later requireBinding call throws, including calls from
     * results delivered after this point.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        restoreOrientation()
    }

    /**
     * Reload reads again with showError true, the same mode as the first read in onViewCreated.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.reloadIcon) {
            sendConfiguration(true)
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On first creation, the read result fills the view. On a later view recreation, the status
     * already held is drawn at once without contacting the printer.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindListeners()
        if (initialLoad) {
            sendConfiguration(true)
            initialLoad = false
        } else {
            refreshViews()
        }
    }

    /**
     * A result counts as positive only when the intent carries the bundle_label_positive extra;
     * every other result takes the negative branch.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        val positive = data.hasExtra("bundle_label_positive")
        when (requestCode) {
            // The confirm dialog and the multiple-USB retry dialog both run initializeDevice on
            // Yes. Only the first confirmation is logged, so retries add no InitializeYes entry.
            R.string.NetworkConfigurationInitializeConfirmDialog, R.string.NetworkConfigurationInitializeErrorMultipleUsbTag -> {
                if (positive) {
                    initializeDevice()
                    if (requestCode == R.string.NetworkConfigurationInitializeConfirmDialog) {
                        logOperation(LoggerOperation.InitializeYes)
                    }
                }
            }

            // Applying follows the same pattern: both tags run applySettings, and only the confirm
            // dialog logs ApplyYes.
            R.string.NetworkConfigurationApplyConfirmDialog, R.string.NetworkConfigurationApplyErrorMultipleUsbTag -> {
                if (positive) {
                    applySettings()
                    if (requestCode == R.string.NetworkConfigurationApplyConfirmDialog) {
                        logOperation(LoggerOperation.ApplyYes)
                    }
                }
            }

            // After a successful save over USB, a Windows steady LAN type or galmeTia control
            // being on ends with only hideProgress and no re-read. Every other case, including all
            // non-USB interfaces, reads the settings back with showError false.
            R.string.NetworkConfigurationSuccessDialog -> {
                if (positive) {
                    when (printerConnectionHelper.getInterfaceType()) {
                        InterfaceType.USB -> {


                            if (dorviVik.status.steadyLanType == SteadyLanType.Windows) {
                                hideProgress()
                            } else {
                                if (dorviVik.status.isGalmeTiaControlEnabled == true) {
                                    hideProgress()
                                } else {
                                    sendConfiguration(false)
                                }
                            }
                        }

                        else -> {
                            sendConfiguration(false)
                        }
                    }
                }
            }

            R.string.NetworkConfigurationReadErrorDialog -> {
                if (positive) {
                    sendConfiguration(false)
                }
            }

            // Yes retries the read with showError true; No calls sendAction with
            // PrinterCommunicateError.
            R.string.NetworkConfigurationReadErrorWithFinishActivityDialog -> {
                if (positive) {
                    sendConfiguration(true)
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }

            // These plain error dialogs retry the same operation on Yes and do nothing on No.
            // Unknown request codes are ignored.
            R.string.NetworkConfigurationInitializeErrorDialog -> {
                if (positive) {
                    initializeDevice()
                }
            }

            R.string.NetworkConfigurationApplyErrorDialog -> {
                if (positive) {
                    applySettings()
                }
            }

            else -> {}
        }
    }

    /**
     * resultCode and data are ignored, so a search that returns without a selection still triggers
     * a fresh read.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_CODE_USB_PRINTER_SEARCH, REQUEST_CODE_LAN_PRINTER_SEARCH, REQUEST_CODE_STAR_CONFIG_PRINTER_SEARCH -> sendConfiguration(
                false
            )
        }
    }

    /**
     * Starts a read: it shows progress, sets pendingApply and calls queryFirmwareInfo. Success
     * runs LoadLanFieldsAction, and any error runs ShowReadErrorAction carrying showError. Neither
     * isMultipleUsb nor the error type is used here.
     */
    private fun sendConfiguration(showError: Boolean) {
        showProgress()
        pendingApply = true
        val printerConnection: PrinterPreferences = printerConnectionHelper

        // Both actions are built before the call, so the listener only forwards them to
        // runWhenResumed.
        val getFirmwareVersionSuccessActionWithShowError =
            LoadLanFieldsAction(this)

        val showReadErrorActionWithShowError =
            ShowReadErrorAction(this, showError)

        // The read uses the fixed DEFAULT_TIMEOUT of 10000, not timeoutMs. timeoutMs reaches other
        // code only through getTimeoutMs.
        val communicationSettings =
            CommunicationSettings(
                printerConnection.getPortName(),
                printerConnection.getPrinterModel().printCapability.portSettings,
                DEFAULT_TIMEOUT, requireContext()
            )
        dorviVik.queryFirmwareInfo(
            printerConnection,
            communicationSettings,
            object :
                NetworkModel.NetworkListener {
                override fun onSuccess(isMultipleUsb: Boolean) {
                    runWhenResumed(
                        getFirmwareVersionSuccessActionWithShowError
                    )
                }

                override fun onError(networkErrorType: NetworkModel.NetworkErrorType) {
                    runWhenResumed(
                        showReadErrorActionWithShowError
                    )
                }
            })
    }


    /**
     * The AldeRo code sets both the USB and LAN keys. The LAN and AldeRo codes also filter
     * the search by the stored MAC address. Any other code sets only the UNKNOWN key.
     */
    private fun launchPrinterSearch(requestCode: Int) {
        // Example: 768 yields USB and LAN both true, plus FILTER_PATTERN set to the stored MAC
        // address. 256 yields only USB true with no filter, and 512 yields LAN true with the
        // filter.
        val bundle = Bundle()
        val extraKey = when (requestCode) {
            REQUEST_CODE_USB_PRINTER_SEARCH -> PrinterSearchFragment.BundleKey.USB
            REQUEST_CODE_LAN_PRINTER_SEARCH -> PrinterSearchFragment.BundleKey.LAN
            REQUEST_CODE_STAR_CONFIG_PRINTER_SEARCH -> {
                bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
                PrinterSearchFragment.BundleKey.LAN
            }

            else -> PrinterSearchFragment.BundleKey.UNKNOWN
        }
        bundle.putBoolean(extraKey.key, true)
        if (requestCode == REQUEST_CODE_LAN_PRINTER_SEARCH || requestCode == REQUEST_CODE_STAR_CONFIG_PRINTER_SEARCH) {
            bundle.putString(
                PrinterSearchFragment.BundleKey.FILTER_PATTERN.key,
                printerConnectionHelper.getMacAddress()
            )
        }
        // The search result comes back to onActivityResult with the same request code, which
        // starts a new read.
        startActivityForResult(
            Intent(
                requireActivity().applicationContext,
                PrinterSearchActivity::class.java
            )
                .putExtras(bundle)
                .putExtra(
                    BaseActivity.BaseBundle.Title.key,
                    getString(R.string.Menu_SelectPrinter)
                ), requestCode
        )
    }


    /**
     * The adapters are rebuilt on every call. The steady LAN options depend on isWifiDirect, isCloudPrnt,
     * isNtp and isCompatible, so they change with the printer's capabilities.
     */
    private fun refreshViews() {
        // Setting a new adapter resets the spinner's selection, so both positions are set again
        // further down from the status.
        dataTimeoutAdapter = ArrayAdapter<DataTimeout>(
            requireContext(), android.R.layout.simple_spinner_item,
            DataTimeout.values()
        )
        dataTimeoutAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireBinding().dataTimeoutSpinner.adapter = dataTimeoutAdapter
        steadyLanAdapter =
            ArrayAdapter<SteadyLanType>(
                requireContext(), android.R.layout.simple_spinner_item,
                SteadyLanType.getSupportedTypes(
                    dorviVik.isWifiDirect,
                    dorviVik.isCloudPrnt,
                    dorviVik.isNtp,
                    dorviVik.isCompatible
                )
            )
        steadyLanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        requireBinding().steadyLanSpinner.adapter = steadyLanAdapter

        // Switch states
        requireBinding().dhcpTimeoutSwitch.isChecked =
            dorviVik.status.isDhcpTimeoutEnabled == true
        // A comparison with == true treats a null flag as unchecked. CompoundButton calls its
        // listener only when the state actually changes, so a changed value here re-enters the
        // handlers above, which may call refreshViews again before this call finishes.
        requireBinding().disconnectMessageSwitch.isChecked =
            dorviVik.status.isDisconnectMessageEnabled == true
        requireBinding().multiSessionSwitch.isChecked =
            dorviVik.status.isMultiSessionEnabled == true
        requireBinding().steadyLanSwitch.isChecked =
            dorviVik.status.isSteadyLanControlEnabled == true
        requireBinding().galmeTiaSwitch.isChecked =
            dorviVik.status.isGalmeTiaControlEnabled == true

        // Spinner positions
        requireBinding().dataTimeoutSpinner.setSelection(
            dataTimeoutAdapter.getPosition(
                dorviVik.status.dataTimeout
            )
        )
        // ArrayAdapter.getPosition returns -1 when the status value is not among the supported
        // types passed to this adapter.
        requireBinding().steadyLanSpinner.setSelection(
            steadyLanAdapter.getPosition(
                dorviVik.status.steadyLanType
            )
        )

        // Protocol switches
        requireBinding().networkProtocolSwitch.isChecked =
            dorviVik.isUsbCFunctionDisabled
        requireBinding().telnetSwitch.isChecked = dorviVik.status.isTelnetEnabled == true
        requireBinding().tcp80Switch.isChecked = dorviVik.status.isTcp80Enabled == true
        requireBinding().tcp443Switch.isChecked = dorviVik.status.isTcp443Enabled == true
        requireBinding().tcp22222Switch.isChecked =
            dorviVik.status.isTcp22222Enabled == true

        // Visibility
        if (dorviVik.isUsb) {
            requireBinding().showDetailSwitch.visibility = View.VISIBLE
        } else {
            requireBinding().detailLayout.visibility = View.GONE
            requireBinding().showDetailSwitch.visibility = View.GONE
        }
        // This check sets detailLayout in every case, so the GONE applied above for non-USB
        // printers is overridden whenever isResetPending is true.
        if (dorviVik.isResetPending) {
            requireBinding().detailLayout.visibility = View.VISIBLE
        } else {
            requireBinding().detailLayout.visibility = View.GONE
        }
        if (dorviVik.isEthernet) {
            requireBinding().disconnectMessageLayout.visibility = View.VISIBLE
        } else {
            requireBinding().disconnectMessageLayout.visibility = View.GONE
        }
        // Within the protocol layout, the notice is shown only while isUsbCFunctionDisabled is
        // false.
        if (dorviVik.isLogin) {
            requireBinding().networkProtocolLayout.visibility = View.VISIBLE
            requireBinding().noticeProtocolText.visibility =
                if (dorviVik.isUsbCFunctionDisabled) View.GONE else View.VISIBLE
        } else {
            requireBinding().networkProtocolLayout.visibility = View.GONE
        }
        // Exactly one of the two protocol titles is visible, chosen by isRaw.
        if (dorviVik.isRaw) {
            requireBinding().networkProtocolTitle.visibility = View.VISIBLE
            requireBinding().networkProtocolTitle2.visibility = View.GONE
        } else {
            requireBinding().networkProtocolTitle.visibility = View.GONE
            requireBinding().networkProtocolTitle2.visibility = View.VISIBLE
        }
        // Each port row follows its own capability flag, whether or not its switch is on: isHttp
        // for telnet, isSnmp for tcp80, isSteady for tcp443 and isCloudCert for tcp22222.
        if (dorviVik.isHttp) {
            requireBinding().networkTelnetLayout.visibility = View.VISIBLE
        } else {
            requireBinding().networkTelnetLayout.visibility = View.GONE
        }
        if (dorviVik.isSnmp) {
            requireBinding().networkTcp80Layout.visibility = View.VISIBLE
        } else {
            requireBinding().networkTcp80Layout.visibility = View.GONE
        }
        if (dorviVik.isSteady) {
            requireBinding().networkTcp443Layout.visibility = View.VISIBLE
        } else {
            requireBinding().networkTcp443Layout.visibility = View.GONE
        }
        if (dorviVik.isCloudCert) {
            requireBinding().networkTcp22222Layout.visibility = View.VISIBLE
        } else {
            requireBinding().networkTcp22222Layout.visibility = View.GONE
        }
        // When none of the four capabilities holds, both steady LAN layouts are hidden. Otherwise
        // the AldeRo layout and the plain layout are shown one at a time.
        if (!dorviVik.isWifiDirect && !dorviVik.isCloudPrnt && !dorviVik.isNtp && !dorviVik.isCompatible) {
            requireBinding().detailSteadyLanAldeRoLayout.visibility = View.GONE
            requireBinding().detailSteadyLanLayout.visibility = View.GONE
        } else if (!dorviVik.isSmcs) {
            requireBinding().detailSteadyLanAldeRoLayout.visibility = View.GONE
            requireBinding().detailSteadyLanLayout.visibility = View.VISIBLE
        } else {
            requireBinding().detailSteadyLanAldeRoLayout.visibility = View.VISIBLE
            requireBinding().detailSteadyLanLayout.visibility = View.GONE
        }
        // Uses the switch state just set from the status. The all-ports message shows when steady
        // LAN is on and the function is not PowerCommunication; a null function leaves the message
        // as it was.
        dorviVik.status.usbCFunction
            .takeIf { it != null }
            ?.let {
                when {
                    requireBinding().steadyLanSwitch.isChecked
                            && (it != UsbCFunction.PowerCommunication) -> {
                        requireBinding().usbCToPowerCommunicationSteadyLanAllMessage.visibility =
                            View.VISIBLE
                    }

                    else -> requireBinding().usbCToPowerCommunicationSteadyLanAllMessage.visibility =
                        View.GONE
                }
            }
        if (dorviVik.isLoggedIn) {
            requireBinding().detailGalmeTiaAldeRoLayout.visibility = View.VISIBLE
            // The tether notice and message depend on galmeTiaSwitch, which was set from the
            // status earlier in this method.
            if (requireBinding().galmeTiaSwitch.isChecked) {
                // The notice appears only when galmeTiaSwitch is on and isSslEnabled is true.
                if (dorviVik.isSslEnabled) {
                    requireBinding().noticeGalmeTiaText.setVisibility(View.VISIBLE)
                } else {
                    requireBinding().noticeGalmeTiaText.setVisibility(View.GONE)
                }
            } else {
                requireBinding().noticeGalmeTiaText.setVisibility(View.GONE)
            }

            val usbCFunction = dorviVik.status.usbCFunction
            // Follows the same rule as the steady LAN message: it is shown when galmeTia is on and
            // the function is not PowerCommunication, and left untouched when the function is
            // null.
            if (usbCFunction != null) {
                when {
                    requireBinding().galmeTiaSwitch.isChecked
                            && (usbCFunction != UsbCFunction.PowerCommunication) -> {
                        requireBinding().usbCToPowerCommunicationGalmeTiaMessage.setVisibility(View.VISIBLE)
                    }

                    else -> requireBinding().usbCToPowerCommunicationGalmeTiaMessage.setVisibility(View.GONE)
                }
            }
        } else {
            // Without isLoggedIn, the whole galmeTia section is hidden, and its notice and message
            // keep whatever visibility they last had.
            requireBinding().detailGalmeTiaAldeRoLayout.visibility = View.GONE
        }
    }
}
