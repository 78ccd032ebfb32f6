/*
 * Drives a settings screen that finds network devices, loads one device's current wireless
 * configuration into a shared McwAdvancedSetting model, lets the user edit access-point or
 * infrastructure values, and then writes them back or restores defaults. Discovery runs on an IO
 * coroutine and ends in selectMcw, whose callback hops to the main thread and calls populateViews
 * to copy the model into the widgets. The listeners and TextWatchers set up in setupListeners push
 * every edit back into the same model. The Apply and Initialize buttons open confirmation dialogs
 * whose answers arrive in onDialogResult and start the matching write. All coroutines hang off one
 * Job that is cancelled in onDestroy, and setupSpinners and setupListeners must run before
 * populateViews because it relies on their adapters and listeners.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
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
import android.widget.RadioGroup
import app.barcode.settings.NetworkDeviceInfo
import app.binding.McwAdvancedSettingBinding
import app.util2.PrinterNameValidator
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.McwAdvancedSetting
import dialog.AlertDialogFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.ArrayList
import kotlin.coroutines.CoroutineContext

/**
 * Implements CoroutineScope so the fragment can launch its own device work, and implements both
 * dialog listener interfaces so dialogs shown on childFragmentManager report back here. Each
 * dialog is identified by the string-resource id passed to create2, which comes back as
 * requestCode.
 */
class McwAdvancedSettingFragment :
    BaseFragment(),
    CoroutineScope,
    AlertDialogFragment.DialogResultListener,
    AlertDialogFragment.DialogItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView. The binding getter throws through !!
     * outside that window, so any code that touches views after the view is destroyed will crash.
     */
    private var _binding: McwAdvancedSettingBinding? = null
    private val binding get() = _binding!!
    /**
     * Holds the single source of truth for discovered devices, the selected device, its status and
     * every editable field. Widgets only mirror it, through populateViews and the change
     * listeners.
     */
    private lateinit var mcwAdvancedSetting: McwAdvancedSetting

    private lateinit var job: Job
    /**
     * Main plus the fragment-wide job. Every CoroutineScope(coroutineContext).launch in this class
     * becomes a descendant of job, so cancelling job stops discovery waits and delayed result
     * dialogs together.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so the host delivers onCreateOptionsMenu and onOptionsItemSelected to this
        // fragment.
        setHasOptionsMenu(true)
        // With a retained instance, onCreate runs once per fragment object, so job and
        // mcwAdvancedSetting survive a configuration change. onViewCreated relies on this when it
        // repopulates from the kept model instead of searching again.
        retainInstance = true
        job = Job()
        // Created once here and never replaced. The reset calls elsewhere clear its contents in
        // place.
        mcwAdvancedSetting = McwAdvancedSetting()
    }

    /**
     * Inflates nothing itself: it only reveals the reload item if that item already exists in the
     * menu built by the host. Any other items keep whatever visibility they had.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = McwAdvancedSettingBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the old view hierarchy be collected while the retained
        // fragment lives on.
        _binding = null
    }

    override fun onDestroy() {
        // Cancelled before super so no child coroutine resumes to touch a fragment that is being
        // torn down.
        job.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reloadIcon -> {
                // Clearing these fields also fires their TextWatchers, which blank the matching
                // passwords and uplink SSID in the model before the reload.
                binding.mcwApPasswordEditText.setText("")
                binding.mcwInfSsidEditText.setText("")
                binding.mcwInfPasswordEditText.setText("")
                // With a device already selected, reload simply reads that same device again.
                // Without one, the model is cleared and the user is told that nothing is selected.
                if (mcwAdvancedSetting.deviceInfo != null) {
                    showProgress()
                    selectMcw(mcwAdvancedSetting.deviceInfo!!)
                } else {
                    mcwAdvancedSetting.reset()
                    populateViews()
                    // The dialog is shown through runWhenResumed because a fragment transaction on
                    // childFragmentManager is involved.
                    runWhenResumed {
                        AlertDialogFragment.create2(
                            requireContext(), R.string.McwSetting_DialogApplyResultTag
                        ).apply {
                            setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogNotSelectMessage))
                            setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                        }.showDialog(childFragmentManager)
                    }
                }
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupSpinners()
        setupListeners()

        // A null bundle means this is the first creation of the view, so a search starts
        // automatically. On recreation the retained model already holds the data.
        if (savedInstanceState == null) {
            showProgress()
            // Discovery blocks, so it runs on an IO thread. selectMcw is then called from that
            // thread, and its callback moves back to Main on its own.
            CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
                mcwAdvancedSetting.discoverDevices()
                if (mcwAdvancedSetting.devices().isNotEmpty()) {
                    // Auto-selects the first device found. For example, with three devices, the
                    // device at index 0 is loaded without asking the user.
                    selectMcw(mcwAdvancedSetting.devices()[0])
                } else {
                    // Inside launch, coroutineContext is the IO coroutine's own context. This Main
                    // launch is therefore its child, and it is still cancelled through job.
                    CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                        mcwAdvancedSetting.reset()
                        hideProgress()
                        AlertDialogFragment.create2(
                            requireContext(), R.string.McwSetting_DialogApplyResultTag
                        ).apply {
                            setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogSearchFailureMessage))
                            setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                        }.showDialog(childFragmentManager)
                    }
                }
            }
        } else {
            // Rebuilds the widgets from the model kept alive by retainInstance.
            populateViews()
        }
    }

    /**
     * After hiding, the progress message goes back to the generic communicating text. The apply
     * methods swap in their waiting message before showing progress again, so that message lasts
     * only for one write.
     */
    override fun hideProgress() {
        super.hideProgress()
        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))
    }

    override fun onItemClick(
        requestCode: Int,
        parent: AdapterView<*>,
        view: View,
        position: Int,
        id: Long,
    ) {
        // Only the device list built by showMcwSelectDialog carries this tag. Its rows are added
        // in the same order as devices(), so position maps directly onto the model's device list.
        if (requestCode == R.string.McwSetting_SelectMcwDialogTag) {
            showProgress()
            selectMcw(mcwAdvancedSetting.devices()[position])
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // AlertDialogFragment marks the positive button with this extra, so a missing extra means
        // No, cancel or dismiss.
        val result = intent.hasExtra("bundle_label_positive")
        // Only a positive answer to the Apply or Initialize dialog starts a write and gets logged.
        // A negative answer or any other tag, such as the result dialogs, returns early and logs
        // nothing.
        val operation = when (requestCode) {
            R.string.McwSetting_DialogApplyTag -> {
                if (result) {
                    applyAdvancedSetting()
                    LoggerOperation.ApplyYes
                } else {
                    return
                }
            }
            R.string.McwSetting_DialogFactoryTag -> {
                if (result) {
                    applyDefaultSetting()
                    LoggerOperation.InitializeYes
                } else {
                    return
                }
            }
            else -> return
        }
        // Logged after the write is started, not after it finishes, so the log records the user's
        // choice regardless of the outcome.
        logOperation(operation)
    }

    private fun selectMcw(selectedDevice: NetworkDeviceInfo) {
        mcwAdvancedSetting.setSelecting(false)
        // The device is read asynchronously, and the callback may arrive on any thread. That is
        // why both outcomes launch onto Main before touching progress or views.
        mcwAdvancedSetting.setPortInfoMcw(
            requireContext(),
            selectedDevice,
            object : McwAdvancedSetting.ResultCallback {
                override fun onResult(result: McwAdvancedSetting.ResultCode) {
                    // On any non-success code, the partly loaded state is discarded and the screen
                    // falls back to its no-device state, with a search-failure message.
                    if (result != McwAdvancedSetting.ResultCode.SUCCESS) {
                        CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                            runWhenResumed {
                                hideProgress()
                                mcwAdvancedSetting.reset()
                                populateViews()

                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogSearchFailureMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                        // Returns from onResult only, which skips the success path below. The
                        // launched failure coroutine still runs.
                        return
                    }

                    // Success means the model now holds the device's settings, and populateViews
                    // copies them into every widget.
                    CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                        runWhenResumed {
                            hideProgress()
                            populateViews()
                        }
                    }
                }
            },
        )
    }

    /**
     * Writes the edited model to the selected device. The flow is: a waiting message is set,
     * progress is shown, and one of five result dialogs follows.
     */
    private fun applyAdvancedSetting() {
        // Set before showProgress so the dialog opens with the waiting text. hideProgress restores
        // the default text later.
        getProgressDialog()?.setMessage(getString(R.string.McwSetting_DialogWaitingApply))
        showProgress()
        mcwAdvancedSetting.applyAdvancedSetting(
            requireContext(),
            object : McwAdvancedSetting.ResultCallback {
                override fun onResult(result: McwAdvancedSetting.ResultCode) {
                    // Error dialogs touch the views, so every result is handled on the main thread.
                    CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                    when (result) {
                        // After success, the progress dialog stays up for a fixed 5000 ms before
                        // the result dialog appears. The model is then reset and the screen shows
                        // no device, so the user must search again before another change.
                        McwAdvancedSetting.ResultCode.SUCCESS -> {
                            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                                delay(5000L)
                                runWhenResumed {
                                    hideProgress()
                                    AlertDialogFragment.create2(
                                        requireContext(),
                                        R.string.McwSetting_DialogApplyResultTag,
                                    ).apply {
                                        setTitle(this@McwAdvancedSettingFragment.getString(R.string.Common_Success))
                                        setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogAdvancedSuccessMessage))
                                        setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                    }.showDialog(childFragmentManager)
                                    mcwAdvancedSetting.reset()
                                    // Only disables the inputs and shows the no-device labels. The
                                    // field contents are not refreshed here because populateViews
                                    // is not called.
                                    updateSelectedMcw(false)
                                }
                            }
                        }
                        // Each format error maps to its own message, and the selection and model
                        // are kept so the user can correct the fields and apply again.
                        McwAdvancedSetting.ResultCode.ERROR_MCW_FORMAT_SSID_PW -> {
                            runWhenResumed {
                                hideProgress()
                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogFormatErrorSsidPwMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                        McwAdvancedSetting.ResultCode.ERROR_MCW_FORMAT_STATIC -> {
                            runWhenResumed {
                                hideProgress()
                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogFormatErrorStaticMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                        McwAdvancedSetting.ResultCode.ERROR_MCW_FORMAT -> {
                            runWhenResumed {
                                hideProgress()
                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogFormatErrorMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                        else -> {
                            // Every other non-success code, including any code added later, is
                            // reported as a write failure.
                            runWhenResumed {
                                hideProgress()
                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogCouldNotWriteMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                    }
                    }
                }
            },
        )
    }

    private fun applyDefaultSetting() {
        // Uses the same waiting message and progress handling as applyAdvancedSetting.
        getProgressDialog()?.setMessage(getString(R.string.McwSetting_DialogWaitingApply))
        showProgress()
        mcwAdvancedSetting.applyDefaultSetting(
            requireContext(),
            object : McwAdvancedSetting.ResultCallback {
                override fun onResult(result: McwAdvancedSetting.ResultCode) {
                    // onResult is handled in the thread it is called on. Only the success branch
                    // launches onto Main.
                    when (result) {
                        // After success, the same 5000 ms wait, success dialog, model reset and
                        // deselection follow as for an applied setting.
                        McwAdvancedSetting.ResultCode.SUCCESS -> {
                            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                                delay(5000L)
                                runWhenResumed {
                                    hideProgress()
                                    AlertDialogFragment.create2(
                                        requireContext(),
                                        R.string.McwSetting_DialogApplyResultTag,
                                    ).apply {
                                        setTitle(this@McwAdvancedSettingFragment.getString(R.string.Common_Success))
                                        setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogAdvancedSuccessMessage))
                                        setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                    }.showDialog(childFragmentManager)
                                    mcwAdvancedSetting.reset()
                                    updateSelectedMcw(false)
                                }
                            }
                        }
                        else -> {
                            runWhenResumed {
                                hideProgress()
                                AlertDialogFragment.create2(
                                    requireContext(),
                                    R.string.McwSetting_DialogApplyResultTag,
                                ).apply {
                                    setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogCouldNotWriteMessage))
                                    setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                }.showDialog(childFragmentManager)
                            }
                        }
                    }
                }
            },
        )
    }

    /**
     * Switches the whole form between a selected device and no device. With no device, the labels
     * show the not-selected text and a zeroed MAC, and every input is disabled so no edit can be
     * made without a target.
     */
    private fun updateSelectedMcw(hasDevice: Boolean) {
        if (hasDevice) {
            binding.mcwSelectedIpTextView.text = mcwAdvancedSetting.deviceInfo?.ipAddress
            binding.mcwSelectedMacTextView.text = mcwAdvancedSetting.deviceInfo?.macAddress
        } else {
            binding.mcwSelectedIpTextView.text = getString(R.string.McwSetting_NotSelectedText)
            binding.mcwSelectedMacTextView.text = "00:00:00:00:00:00"
        }
        // Set the entry of the network setting
        binding.mcwApRadioButton.isEnabled = hasDevice // AP mode
        binding.mcwApBandSpinner.isEnabled = hasDevice
        binding.mcwApBandWidthSpinner.isEnabled = hasDevice
        binding.mcwApChannelSpinner.isEnabled = hasDevice
        binding.mcwApSsidEditText.isEnabled = hasDevice
        binding.mcwApSecurityKeySpinner.isEnabled = hasDevice
        binding.mcwApPasswordEditText.isEnabled = hasDevice
        binding.mcwInfRadioButton.isEnabled = hasDevice // Infrastructure mode
        binding.mcwInfSsidSwitch.isEnabled = hasDevice
        binding.mcwInfSsidEditText.isEnabled = hasDevice
        binding.mcwInfPasswordEditText.isEnabled = hasDevice
        binding.mcwInfDhcpSwitch.isEnabled = hasDevice
        binding.mcwInfStaticIpEditText.isEnabled = hasDevice
        binding.mcwInfStaticSubnetMaskEditText.isEnabled = hasDevice
        binding.mcwInfStaticDefaultGatewayEditText.isEnabled = hasDevice
        binding.mcwInfStaticDnsEditText.isEnabled = hasDevice
        // Apply gets the same flag here, but populateViews calls updateFieldColors afterwards,
        // which may set Apply's enabled state again.
        binding.mcwSettingsInitializeButton.isEnabled = hasDevice
        binding.mcwAdvancedApplyButton.isEnabled = hasDevice
    }

    private fun setupSpinners() {
        // The security and band spinners keep these full enum lists for good, so an enum's ordinal
        // equals its spinner position. populateViews depends on that when it calls setSelection
        // with ordinal.
        val securityAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, McwAdvancedSetting.SecurityType.values())
        securityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApSecurityKeySpinner.adapter = securityAdapter

        val bandAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, McwAdvancedSetting.BandType.values())
        bandAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApBandSpinner.adapter = bandAdapter

        // The channel and band-width adapters set here are temporary. populateViews replaces them
        // with the model's channels() and bandWidths() lists.
        val channelAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, McwAdvancedSetting.ChannelType.values())
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApChannelSpinner.adapter = channelAdapter

        val bandWidthAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, McwAdvancedSetting.BandWidthType.values())
        bandWidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApBandWidthSpinner.adapter = bandWidthAdapter
    }

    private fun setupListeners() {
        binding.mcwSearchButton.setOnClickListener { onDiscoveryClicked(it) }
        binding.mcwAdvancedApplyButton.setOnClickListener { onApplyClicked(it) }
        binding.mcwSettingsInitializeButton.setOnClickListener { onResetClicked(it) }
        // The checkedId argument is passed on, but onNetworkTypeChanged reads the group's checked
        // id itself.
        binding.mcwRadioGroup.setOnCheckedChangeListener { group, checkedId ->
            onNetworkTypeChanged(group, checkedId)
        }
        binding.mcwApSecurityKeySpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Reads the enum straight from the spinner. The cast holds because the adapter was
                // built from SecurityType values.
                mcwAdvancedSetting.setSecurityType(binding.mcwApSecurityKeySpinner.selectedItem as McwAdvancedSetting.SecurityType)
                // With security NONE, the password row is hidden. Any other type shows it.
                binding.mcwApPasswordLayout.visibility = if (mcwAdvancedSetting.securityType() == McwAdvancedSetting.SecurityType.NONE) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }
        binding.mcwApBandSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long,
            ) {
                // A band change is written to the model first, and then the whole form is
                // repopulated. This rebuilds the channel and band-width adapters from the model
                // after the new band is stored.
                mcwAdvancedSetting.setBandType(binding.mcwApBandSpinner.selectedItem as McwAdvancedSetting.BandType)
                populateViews()
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        binding.mcwApBandWidthSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mcwAdvancedSetting.setBandWidthType(binding.mcwApBandWidthSpinner.selectedItem as McwAdvancedSetting.BandWidthType)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        binding.mcwApChannelSpinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                mcwAdvancedSetting.setChannelType(binding.mcwApChannelSpinner.selectedItem as McwAdvancedSetting.ChannelType)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {
            }
        }
        // Turning DHCP on hides the static address fields, and turning it off shows them.
        binding.mcwInfDhcpSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onDhcpChanged(buttonView, isChecked)
        }
        // This switch drives uplink enablement and the visibility of the uplink SSID and password
        // rows.
        binding.mcwInfSsidSwitch.setOnCheckedChangeListener { buttonView, isChecked ->
            onStaticIpToggled(buttonView, isChecked)
        }
        // Each TextWatcher copies its field into the model after every edit. They also fire when
        // populateViews calls setText, so filling the form writes the same values back.
        binding.mcwApSsidEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // SSID edits re-run the validity check at once, so Apply and the hint colours
                // follow each keystroke.
                mcwAdvancedSetting.setDownlinkSsid(s.toString())
                updateFieldColors()
            }
        })
        binding.mcwInfSsidEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setUplinkSsid(s.toString())
                updateFieldColors()
            }
        })
        // Password edits only update the model. They never change Apply or any colours.
        binding.mcwApPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setDownlinkPassword(s.toString())
            }
        })
        binding.mcwInfPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setUplinkPassword(s.toString())
            }
        })
        // The static IP, subnet mask, gateway and DNS fields are stored as raw text. No check
        // happens at this point.
        binding.mcwInfStaticIpEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setStaticIpAddress(s.toString())
            }
        })
        binding.mcwInfStaticSubnetMaskEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setSubnetMask(s.toString())
            }
        })
        binding.mcwInfStaticDefaultGatewayEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setGateway(s.toString())
            }
        })
        binding.mcwInfStaticDnsEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                mcwAdvancedSetting.setDnsServer(s.toString())
            }
        })
        // Both show-password boxes act on click, so isChecked already holds the new state when the
        // handler runs.
        binding.showApPwCheckBox.setOnClickListener { onTogglePasswordClicked(it) }
        binding.showInfPwCheckBox.setOnClickListener { onToggleInfKeyClicked(it) }
    }

    private fun onDiscoveryClicked(view: View) {
        // The search runs asynchronously, so the discovery log entry is written before any result
        // is known.
        showMcwSelectDialog()
        logOperation(LoggerOperation.Discovery)
    }

    /**
     * Only opens the confirmation dialog. The write itself starts in onDialogResult, after a
     * positive answer to this tag.
     */
    private fun onApplyClicked(view: View) {
        AlertDialogFragment.create2(
            requireContext(),
            R.string.McwSetting_DialogApplyTag,
        ).apply {
            setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_AdvancedApplyMessage))
            setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_No))
            isCancelable = true
        }.showDialog(childFragmentManager)
    }

    /**
     * Same confirmation pattern as Apply, but under the factory tag, which leads to
     * applyDefaultSetting.
     */
    private fun onResetClicked(view: View) {
        AlertDialogFragment.create2(
            requireContext(),
            R.string.McwSetting_DialogFactoryTag,
        ).apply {
            setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogFactoryResetMessage))
            setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_No))
            isCancelable = true
        }.showDialog(childFragmentManager)
    }

    /**
     * Mode is taken from the group's current checked id. If neither button is checked, the model
     * and panels stay unchanged, but the colours are still refreshed.
     */
    private fun onNetworkTypeChanged(group: RadioGroup, checkedId: Int) {
        when {
            binding.mcwRadioGroup.checkedRadioButtonId == binding.mcwInfRadioButton.id -> {
                mcwAdvancedSetting.setNetworkType(McwAdvancedSetting.NetworkType.INFRASTRUCTURE)
                binding.mcwInfSettings.visibility = View.VISIBLE
                binding.mcwApSettings.visibility = View.GONE
                // Entering infrastructure mode re-derives the static section from the DHCP switch,
                // because the section's visibility is not restored anywhere else on this path.
                if (binding.mcwInfDhcpSwitch.isChecked) {
                    binding.mcwInfStaticLayout.visibility = View.GONE
                } else {
                    binding.mcwInfStaticLayout.visibility = View.VISIBLE
                }
                logOperation(LoggerOperation.SelectInfrastructure)
            }
            binding.mcwRadioGroup.checkedRadioButtonId == binding.mcwApRadioButton.id -> {
                mcwAdvancedSetting.setNetworkType(McwAdvancedSetting.NetworkType.AP)
                binding.mcwInfSettings.visibility = View.GONE
                binding.mcwApSettings.visibility = View.VISIBLE
                logOperation(LoggerOperation.SelectAccessPoint)
            }
        }
        // Runs for both modes, since the validity rules differ between the downlink SSID and the
        // uplink SSID.
        updateFieldColors()
    }

    /**
     * Keeps the model's DHCP flag and the static layout's visibility in step: checked means DHCP,
     * and the static fields are hidden.
     */
    private fun onDhcpChanged(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            binding.mcwInfStaticLayout.visibility = View.GONE
            mcwAdvancedSetting.setDhcp(true)
        } else {
            binding.mcwInfStaticLayout.visibility = View.VISIBLE
            mcwAdvancedSetting.setDhcp(false)
        }
    }

    /**
     * Checked enables the uplink and shows its SSID and password rows. Unchecked disables the
     * uplink and hides both rows.
     */
    private fun onStaticIpToggled(buttonView: CompoundButton, isChecked: Boolean) {
        if (isChecked) {
            mcwAdvancedSetting.setUplinkEnabled(true)
            binding.mcwInfSsidPasswordLayout.visibility = View.VISIBLE
            binding.mcwInfPasswordLayout.visibility = View.VISIBLE
        } else {
            mcwAdvancedSetting.setUplinkEnabled(false)
            binding.mcwInfSsidPasswordLayout.visibility = View.GONE
            binding.mcwInfPasswordLayout.visibility = View.GONE
        }
        updateFieldColors()
    }

    private fun onTogglePasswordClicked(view: View) {
        // Changing inputType can move the caret, so its position is saved first and restored
        // afterwards. For example, a caret after the fourth character stays there when the
        // password is revealed.
        val selectionStart = binding.mcwApPasswordEditText.selectionStart
        val inputType = if (binding.showApPwCheckBox.isChecked) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        binding.mcwApPasswordEditText.inputType = inputType
        binding.mcwApPasswordEditText.setSelection(selectionStart)
    }

    private fun onToggleInfKeyClicked(view: View) {
        val selectionStart = binding.mcwInfPasswordEditText.selectionStart
        val inputType = if (binding.showInfPwCheckBox.isChecked) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        binding.mcwInfPasswordEditText.inputType = inputType
        binding.mcwInfPasswordEditText.setSelection(selectionStart)
    }

    /**
     * Starts a fresh search. The typed secrets and the uplink SSID are cleared, and the model is
     * reset, so the form shows no device while discovery runs.
     */
    private fun showMcwSelectDialog() {
        binding.mcwApPasswordEditText.setText("")
        binding.mcwInfSsidEditText.setText("")
        binding.mcwInfPasswordEditText.setText("")
        mcwAdvancedSetting.reset()
        populateViews()
        showProgress()
        // Discovery runs on IO, and the follow-up hops to Main through a child of the IO
        // coroutine, so it stays under job.
        CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
            mcwAdvancedSetting.discoverDevices()
            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                hideProgress()
                // With no devices, a search-failure message is shown. Otherwise a selectable list
                // opens, and the choice arrives in onItemClick.
                if (mcwAdvancedSetting.devices().isEmpty()) {
                    AlertDialogFragment.create2(
                        requireContext(),
                        R.string.McwSetting_DialogApplyResultTag,
                    ).apply {
                        setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_DialogSearchFailureMessage))
                        setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                    }.showDialog(childFragmentManager)
                } else {
                    val list = ArrayList<String>()
                    for (device in mcwAdvancedSetting.devices()) {
                        // Each row is two lines, the IP address above the MAC address, in
                        // devices() order. onItemClick relies on that order.
                        list.add(device.ipAddress + "\n" + device.macAddress)
                    }
                    runWhenResumed {
                        if (list.size > 0) {
                            AlertDialogFragment.create2(
                                requireContext(), R.string.McwSetting_SelectMcwDialogTag
                            ).apply {
                                setTitle(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_SelectMcwDialog))
                                setCustomLayout(R.layout.dialog_list)
                                setList(list)
                            }.showDialog(childFragmentManager)
                        } else {
                            AlertDialogFragment.create2(
                                requireContext(),
                                R.string.McwSetting_McwAPNotFoundTag,
                            ).apply {
                                setTitle(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_NotFound))
                                setMessage(this@McwAdvancedSettingFragment.getString(R.string.McwSetting_McwAPNotFound))
                                setPositiveLabel(this@McwAdvancedSettingFragment.getString(R.string.Common_Ok))
                                isCancelable = true
                            }.show(childFragmentManager, getString(R.string.WifiSetting_EnableDialogResultTag))
                        }
                    }
                }
            }
        }
    }

    /**
     * Sets Apply's enabled state and the colour of the limitation hints from the SSID for the
     * current mode. Invalid names use the textInvalid colour.
     */
    private fun updateFieldColors() {
        when (mcwAdvancedSetting.networkType()) {
            McwAdvancedSetting.NetworkType.AP -> {
                // In AP mode, an empty SSID disables Apply even if the validator accepts it. The
                // hint colour follows the validator alone.
                val validSsid = PrinterNameValidator.isValidName(mcwAdvancedSetting.downlinkSsid)
                // Apply is only enabled for a non-empty, valid SSID
                binding.mcwAdvancedApplyButton.isEnabled = mcwAdvancedSetting.downlinkSsid.isNotEmpty() && validSsid
                val ssidColor = if (validSsid) R.color.text else R.color.textInvalid
                binding.inputApLimitationText1_1.setTextColor(requireContext().getColor(ssidColor))
                binding.inputApLimitationText1_2.setTextColor(requireContext().getColor(ssidColor))
                binding.inputApLimitationText2_1.setTextColor(requireContext().getColor(ssidColor))
                binding.inputApLimitationText2_2.setTextColor(requireContext().getColor(ssidColor))
                binding.mcwApBandWidthText.setTextColor(requireContext().getColor(ssidColor))
            }
            McwAdvancedSetting.NetworkType.INFRASTRUCTURE -> {
                if (mcwAdvancedSetting.isStaticIpMode() && !mcwAdvancedSetting.isStaticComplete()) {
                    binding.mcwAdvancedApplyButton.isEnabled = true
                    return
                }
                // In infrastructure mode, Apply depends only on the validator's verdict for the
                // uplink SSID. Unlike AP mode, there is no separate non-empty check.
                val validSsid = PrinterNameValidator.isValidName(mcwAdvancedSetting.uplinkSsid)
                binding.mcwAdvancedApplyButton.isEnabled = validSsid
                val ssidColor = if (validSsid) R.color.text else R.color.textInvalid
                binding.mcwInfModeDescriptionText.setTextColor(requireContext().getColor(ssidColor))
                binding.mcwInfPasswordText.setTextColor(requireContext().getColor(ssidColor))
                binding.inputInfLimitationText2_1.setTextColor(requireContext().getColor(ssidColor))
                binding.inputInfLimitationText2_2.setTextColor(requireContext().getColor(ssidColor))
                binding.inputInfLimitationText3.setTextColor(requireContext().getColor(ssidColor))
            }
            else -> {}
        }
    }

    /**
     * Copies the entire model into the widgets. Because the listeners are already attached, many
     * of these assignments call back into the model and into updateFieldColors.
     */
    private fun populateViews() {
        // Called first so the enabled states are set before the values. The device counts as
        // selected whenever deviceInfo is non-null.
        updateSelectedMcw(mcwAdvancedSetting.deviceInfo != null)

        // Shows "-" when either the status or its version is missing.
        binding.mcwStatusFirmwareVersionText.text = mcwAdvancedSetting.mcwStatus?.version ?: "-"
        binding.mcwSignalPercentage.text = mcwAdvancedSetting.mcwStatus?.signal.toString()

        // New adapters are built on every call, so changing the band rebuilds the channel and
        // band-width choices from the model.
        val channelAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, mcwAdvancedSetting.channels())
        channelAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApChannelSpinner.adapter = channelAdapter
        val bandWidthAdapter = ArrayAdapter(requireContext(), android.R.layout.simple_spinner_item, mcwAdvancedSetting.bandWidths())
        bandWidthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        binding.mcwApBandWidthSpinner.adapter = bandWidthAdapter

        // Positions are looked up in the model's own lists, because these spinners no longer hold
        // the full enum lists after the adapters are replaced.
        binding.mcwApChannelSpinner.setSelection(mcwAdvancedSetting.channels().indexOf(mcwAdvancedSetting.channelType()))
        binding.mcwApBandWidthSpinner.setSelection(mcwAdvancedSetting.bandWidths().indexOf(mcwAdvancedSetting.bandWidthType()))

        // Checking a radio button fires the group listener, which calls onNetworkTypeChanged. That
        // sets the model's network type and logs the selection when the check changes.
        if (mcwAdvancedSetting.networkType() == McwAdvancedSetting.NetworkType.INFRASTRUCTURE) {
            binding.mcwInfRadioButton.isChecked = true
        } else {
            binding.mcwApRadioButton.isChecked = true
        }
        // Relies on the security and band spinners still holding the full enum lists from
        // setupSpinners, so ordinal equals position.
        binding.mcwApSecurityKeySpinner.setSelection(mcwAdvancedSetting.securityType().ordinal)
        binding.mcwApBandSpinner.setSelection(mcwAdvancedSetting.bandType().ordinal)
        binding.mcwApSsidEditText.setText(mcwAdvancedSetting.downlinkSsid)
        binding.mcwApSecurityKeySpinner.setSelection(mcwAdvancedSetting.securityType().ordinal)
        binding.mcwApPasswordEditText.setText(mcwAdvancedSetting.downlinkPassword)

        // In static IP mode, the uplink switch is shown and unchecked. Otherwise it is hidden and
        // checked. A change in its state runs onStaticIpToggled and updates uplink enablement in
        // the model.
        if (mcwAdvancedSetting.isStaticIpMode()) {
            binding.mcwInfSsidSwitch.isChecked = false
            binding.mcwInfSsidSwitch.visibility = View.VISIBLE
            binding.mcwInfSsidText.visibility = View.VISIBLE
        } else {
            binding.mcwInfSsidSwitch.isChecked = true
            binding.mcwInfSsidSwitch.visibility = View.GONE
            binding.mcwInfSsidText.visibility = View.GONE
        }
        // Changing the DHCP switch runs onDhcpChanged, which writes the same flag back and sets
        // the static layout's visibility.
        binding.mcwInfDhcpSwitch.isChecked = mcwAdvancedSetting.isDhcp()
        // Outside static mode these fields are blanked. Their TextWatchers then store empty
        // strings in the model; for example, setText("") calls setStaticIpAddress("").
        binding.mcwInfStaticIpEditText.setText(if (mcwAdvancedSetting.isStaticIpMode()) mcwAdvancedSetting.staticIpAddress else "")
        binding.mcwInfStaticSubnetMaskEditText.setText(if (mcwAdvancedSetting.isStaticIpMode()) mcwAdvancedSetting.subnetMask else "")
        binding.mcwInfStaticDefaultGatewayEditText.setText(if (mcwAdvancedSetting.isStaticIpMode()) mcwAdvancedSetting.gateway else "")
        binding.mcwInfStaticDnsEditText.setText(if (mcwAdvancedSetting.isStaticIpMode()) mcwAdvancedSetting.dnsServer else "")

        // Runs last, after every field and switch has settled, so its decision on Apply replaces
        // the one made by updateSelectedMcw.
        updateFieldColors()
    }
}
