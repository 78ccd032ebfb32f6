/*
 * Runs a Wi-Fi setup screen. It reads the phone's current access point and a list of printer
 * access point names, fills them into the form, and on confirmation passes the entered values to
 * McwEasySetup.applyEasySetup. After a successful apply it rescans and confirms the result. Each
 * step opens an AlertDialogFragment whose tag comes back through onDialogResult, which picks the
 * next step: applying, retrying, opening system settings or leaving the screen. Coroutines run on
 * Main plus a Job created in onCreate and cancelled in onDestroy. The fields mcwList,
 * searchEnabled and returnedFromWifiSettings carry state between these callbacks, and several
 * steps branch on whether the device runs Android 9 (P) or newer.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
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
import android.widget.Toast
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.MainActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment.BundleKey
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.McwEasySetup
import com.starmicronics.starquicksetuputility.model.WifiNetworkHelper
import com.starmicronics.starquicksetuputility.model.entities.WifiKeyType
import app.binding.McwEasySetupBinding
import dialog.AlertDialogFragment
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util2.PrinterNameValidator

/**
 * Also receives the button results and list clicks of every dialog it shows, using the
 * string-resource tag passed to AlertDialogFragment.create2 to tell them apart.
 */
class McwEasySetupFragment : BaseFragment(), CoroutineScope,
    AlertDialogFragment.DialogResultListener, AlertDialogFragment.DialogItemClickListener {

    companion object {
        /**
         * Request code matched in onRequestPermissionsResult to pick out the fine-location request
         * made by getApInfo.
         */
        private const val PERMISSION_REQUEST_CODE = 37
        /**
         * Request code matched in onActivityResult when the Wi-Fi settings panel closes.
         */
        private const val TURN_ON_WIFI_REQUEST_CODE = 8738
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so a view binding exists only between
     * those two calls.
     */
    private var _binding: McwEasySetupBinding? = null

    /**
     * checkNotNull throws IllegalStateException if this is read while no view exists, for example
     * after onDestroyView.
     */
    private val binding: McwEasySetupBinding
        get() = checkNotNull(_binding)

    /**
     * Parent of every coroutine this fragment launches. It is created in onCreate and cancelled in
     * onDestroy, and that cancellation stops pending delays and polling loops.
     */
    private lateinit var job: Job

    /**
     * Main plus job, so launches with no dispatcher run on the main thread and are all cancelled
     * together with job.
     */
    override val coroutineContext: CoroutineContext
        get() = Dispatchers.Main + job

    /**
     * Taken from the application context in onCreate and read by checkWifiAndApply and
     * checkWifiState.
     */
    private lateinit var wifiManager: WifiManager

    private lateinit var mcwEasySetup: McwEasySetup

    /**
     * Replaced only by WifiSearchCallback.onScanResults. Its first entry is prefilled into mcwText
     * by showSsid, and onItemClick indexes it by the position picked in the list dialog.
     */
    private var mcwList = arrayListOf<String>()

    /**
     * Lets checkWifiState run getApInfo only once per arming. checkWifiState clears it first, and
     * the reload menu item and the location-settings dialog set it again.
     */
    private var searchEnabled = true

    /**
     * Set when the user agrees to open Wi-Fi settings from the different-network dialog. onResume
     * clears it and starts a new scan.
     */
    private var returnedFromWifiSettings = false

    /**
     * A single instance shared by every getApInfo run. It feeds scan results into mcwList and the
     * form.
     */
    private val wifiSearchCallback = WifiSearchCallback()

    /**
     * Toggles only maskButton. The progress dialog is handled separately by showProgress and
     * hideProgress.
     */
    private fun setProgressVisibility(isVisible: Boolean) {
        val visibility = if (isVisible) View.VISIBLE else View.GONE
        binding.maskButton.visibility = visibility
    }

    /**
     * Applies the form values. Any Wi-Fi state other than DISABLED or DISABLING counts as on. When
     * Wi-Fi is off, it falls through to checkWifiState, which asks the user to turn Wi-Fi on.
     */
    private fun checkWifiAndApply() {
        if (!(wifiManager.wifiState == WifiManager.WIFI_STATE_DISABLED ||
                    wifiManager.wifiState == WifiManager.WIFI_STATE_DISABLING)
        ) {
            // On Android 9 and older an empty mcwList means no printer access point is known to
            // switch to, so an error is shown and nothing is applied.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P && mcwList.isEmpty()) {
                val dialog = AlertDialogFragment.create2(requireContext(),
                    R.string.McwSetting_DialogApplyFailedTag)
                dialog.setTitle(getString(R.string.Common_Error))
                dialog.setMessage(getString(R.string.McwSetting_NotConnected))
                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                dialog.showDialog(childFragmentManager)
                return
            }

            showProgress()

            // On versions newer than P, dialogs are disabled while the apply runs. onResult
            // enables them again before handling any result.
            if (Build.VERSION_CODES.P < Build.VERSION.SDK_INT) {
                setEnabledDialog(false)
            }

            // Arguments in order: the chosen printer access point name, the target SSID and the
            // pass phrase, all read from the text fields when this line runs.
            mcwEasySetup.applyEasySetup(binding.mcwText.text.toString(),
                binding.ssidEditText.text.toString(), binding.passPhraseEditText.text.toString(),
                requireContext(), this@McwEasySetupFragment.coroutineContext,
                object : McwEasySetup.ResultCallback {
                    override fun onResult(result: McwEasySetup.ResultEasySetup) {
                        if (Build.VERSION_CODES.P < Build.VERSION.SDK_INT) {
                            setEnabledDialog(true)
                        }

                        // On success it waits 30000 ms (30 s) before rescanning. The coroutine is
                        // a child of job, so destroying the fragment during the wait cancels the
                        // rescan.
                        if (result == McwEasySetup.ResultEasySetup.SUCCESS) {
                            CoroutineScope(this@McwEasySetupFragment.coroutineContext).launch(Dispatchers.Main) {
                                delay(30000)
                                searchMcwAp()
                            }
                        } else {
                            // Two errors show their own dialogs and return early. The remaining
                            // results only choose a message id for the shared error dialog below.
                            val messageId = when (result) {
                                // The Retry button of this dialog comes back as
                                // McwSetting_DialogSwitchFailedTag, and onDialogResult then calls
                                // checkWifiAndApply again.
                                McwEasySetup.ResultEasySetup.ERROR_NOT_CONNECT_MCW_AP -> {
                                    runWhenResumed {
                                        hideProgress()
                                        val dialog =
                                            AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogSwitchFailedTag)
                                        dialog.setTitle(getString(R.string.Common_Error))
                                        dialog.setMessage(getString(R.string.McwSetting_NotConnected))
                                        dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                        dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                        dialog.showDialog(childFragmentManager)
                                    }
                                    // This return leaves onResult itself, not just the when, so
                                    // the shared error dialog below is skipped.
                                    return
                                }
                                McwEasySetup.ResultEasySetup.ERROR_MCW_PASSWORD -> {
                                    R.string.McwSetting_PassChanged
                                }
                                // The positive button of this dialog opens the system Wi-Fi
                                // settings through onDialogResult.
                                McwEasySetup.ResultEasySetup.ERROR_MCW_NOT_DISCOVERED -> {
                                    runWhenResumed {
                                        hideProgress()
                                        val dialog =
                                            AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogNotDiscoveredTag)
                                        dialog.setTitle(getString(R.string.Common_Error))
                                        dialog.setMessage(getString(R.string.McwSetting_NotDiscovered))
                                        dialog.setPositiveLabel(getString(R.string.McwSetting_SelectSettings))
                                        dialog.showDialog(childFragmentManager)
                                    }
                                    return
                                }
                                McwEasySetup.ResultEasySetup.ERROR_ALREADY_CONNECT_MCW_AP -> {
                                    R.string.McwSetting_DialogAlreadyConnectMessage
                                }
                                McwEasySetup.ResultEasySetup.ERROR_MCW_MULTIPLE_DISCOVERED -> {
                                    R.string.McwSetting_DialogMultipleDiscoveredMessage
                                }
                                else -> {
                                    R.string.McwSetting_FailedApply
                                }
                            }
                            val message = getString(messageId)

                            runWhenResumed {
                                hideProgress()
                                val dialog = AlertDialogFragment.create2(requireContext(),
                                    R.string.McwSetting_DialogApplyFailedTag)
                                dialog.setTitle(getString(R.string.Common_Error))
                                dialog.setMessage(message)
                                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                    }
                })
        } else {
            // Wi-Fi is off or turning off, so checkWifiState shows the enable-Wi-Fi dialog instead
            // of applying.
            checkWifiState()
        }
    }

    /**
     * Rescans after an apply, or after the user returns from Wi-Fi settings. If the phone's SSID
     * is not the current target, it asks the user to switch networks; otherwise it goes on to
     * startEasySetup. A failed scan still goes on to startEasySetup. The list passed to
     * onScanResults is not stored here, unlike in WifiSearchCallback.
     */
    private fun searchMcwAp() {
        runWhenResumed {
            mcwEasySetup.findMcwAccessPoint(
                requireContext(),
                object : WifiNetworkHelper.ScanCallback {
                    override fun onSsidReady(ssid: String) {
                        if (!mcwEasySetup.isCurrentTargetSsid(ssid)) {
                            runWhenResumed {
                                val dialog =
                                    AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogDifferentNetworkTag)
                                dialog.setMessage(getString(R.string.McwSetting_DialogDifferentNetworkMessage))
                                dialog.setPositiveLabel(getString(R.string.McwSetting_SelectSettings))
                                dialog.setNegativeLabel(getString(R.string.McwSetting_NotSelectSettings))
                                // Not cancelable, so the user must choose. Select-settings opens
                                // Wi-Fi settings and sets returnedFromWifiSettings; the other
                                // button runs startEasySetup on the current network.
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                                hideProgress()
                            }
                        } else {
                            startEasySetup()
                        }
                    }

                    override fun onScanFailed() {
                        startEasySetup()
                    }

                    override fun onScanResults(
                        ssid: String,
                        key: WifiKeyType,
                        mcwList: List<String>
                    ) {
                        if (!mcwEasySetup.isCurrentTargetSsid(ssid)) {
                            runWhenResumed {
                                val dialog =
                                    AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogDifferentNetworkTag)
                                dialog.setMessage(getString(R.string.McwSetting_DialogDifferentNetworkMessage))
                                dialog.setPositiveLabel(getString(R.string.McwSetting_SelectSettings))
                                dialog.setNegativeLabel(getString(R.string.McwSetting_NotSelectSettings))
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                                hideProgress()
                            }
                        } else {
                            startEasySetup()
                        }
                    }
                })
        }
    }

    /**
     * Waits for Wi-Fi to be usable, then checks location access before scanning. The ENABLING loop
     * has no upper bound. The IP loop makes at most 30 checks 100 ms apart, about 3 s, and the
     * code continues whether or not an address appears.
     */
    private fun getApInfo() {
        showProgress()

        CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
            // This local WifiManager hides the field of the same name inside this coroutine.
            val wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

            // Wait until Wi-Fi is enabled and an IP address has been assigned
            while(wifiManager.wifiState == WifiManager.WIFI_STATE_ENABLING) {
                delay(100)
            }

            for (index in 1..30) {
                // An ipAddress of 0 means no address has been assigned yet. For example, an
                // address that arrives at 450 ms is seen on the sixth check, at about 500 ms.
                if (wifiManager.connectionInfo.ipAddress != 0) break
                delay(100)
            }

            // The scan and the dialogs need the main thread. This launch runs inside the IO
            // coroutine's scope, so it is also cancelled with job.
            CoroutineScope(coroutineContext).launch (Dispatchers.Main) {
                if (hasFineLocationPermission()) {
                    val locationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager

                    // A scan is started if either the general location switch or the network
                    // provider is on. Otherwise a non-cancelable dialog offers location settings
                    // or Back, and Back finishes the activity.
                    if (locationManager.isLocationEnabled || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                        showProgress()
                        mcwEasySetup.findMcwAccessPoint(requireContext(), wifiSearchCallback)
                    } else {
                        hideProgress()
                        val dialog = AlertDialogFragment.create2(
                            requireContext(),
                            R.string.WifiSetting_LocationInfoOffTag
                        )
                        dialog.setMessage(getString(R.string.WifiSetting_LocationInfoOff))
                        dialog.setPositiveLabel(getString(R.string.McwSetting_SelectSettings))
                        dialog.setNegativeLabel(getString(R.string.Common_Back))
                        dialog.setCancelable(false)
                        dialog.showDialog(childFragmentManager)
                    }
                } else {
                    hideProgress()
                    // On grant, onRequestPermissionsResult calls getApInfo again. On denial it
                    // shows a dialog whose result finishes the activity.
                    requestPermissions(
                        arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
                        PERMISSION_REQUEST_CODE
                    )
                }
            }
        }
    }

    /**
     * With no attached context the comparison is null == GRANTED, so the result is false.
     */
    private fun hasFineLocationPermission(): Boolean = context?.checkSelfPermission(
        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED

    /**
     * Wired to mcwSelectButton only on Android 9 and older, where the access point group is shown.
     */
    private fun onSettingsClick(view: View) {
        showMcwList()
    }

    /**
     * Asks for confirmation with a version-specific message. A Yes answer comes back as
     * McwSetting_DialogConnectTag and runs checkWifiAndApply.
     */
    private fun onApplyClick(view: View) {
        val dialog = AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogConnectTag)
        dialog.setMessage(if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            getString(R.string.McwSetting_EasySetupApplyUntil9Message)
        } else {
            getString(R.string.McwSetting_EasySetupApplyMessage)
        })
        dialog.setPositiveLabel(getString(R.string.Common_Yes))
        dialog.setNegativeLabel(getString(R.string.Common_No))
        dialog.setCancelable(true)
        dialog.showDialog(childFragmentManager)
    }

    /**
     * The caret position is captured before and set again after the input type changes, so showing
     * or hiding the pass phrase keeps the cursor in place.
     */
    private fun onShowPasswordToggle(view: View) {
        val editText = binding.passPhraseEditText

        val selectionStart = editText.selectionStart
        val inputType = if (binding.showPwCheckBox.isChecked) {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
        } else {
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        editText.inputType = inputType
        editText.setSelection(selectionStart)
    }

    /**
     * Shows a pick list when printer access points are known, otherwise a not-found notice. The
     * position picked in the list comes back to onItemClick as an index into mcwList.
     */
    private fun showMcwList() {
        runWhenResumed {
            val list = ArrayList(mcwList)
            if (list.size > 0) {
                val dialog =
                    AlertDialogFragment.create2(requireContext(), R.string.McwSetting_SelectMcwDialogTag)
                dialog.setTitle(getString(R.string.McwSetting_SelectMcwDialog))
                dialog.setCustomLayout(R.layout.dialog_list)
                dialog.setList(list)
                dialog.showDialog(childFragmentManager)
            } else {
                val dialog =
                    AlertDialogFragment.create2(requireContext(), R.string.McwSetting_McwAPNotFoundTag)
                dialog.setMessage(getString(R.string.McwSetting_McwAPNotFound))
                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                dialog.setCancelable(true)
                dialog.showDialog(childFragmentManager)
            }
        }
    }

    /**
     * If Wi-Fi is off, a non-cancelable dialog offers OK, which turns Wi-Fi on, or Back, which
     * leaves the screen. If Wi-Fi is on, it hides the mask and starts getApInfo only when
     * searchEnabled is armed.
     */
    private fun checkWifiState() {
        runWhenResumed {
            if (wifiManager.wifiState == WifiManager.WIFI_STATE_DISABLED ||
                wifiManager.wifiState == WifiManager.WIFI_STATE_DISABLING) {
                val dialog =
                    AlertDialogFragment.create2(requireContext(), R.string.WifiSetting_EnableDialogResultTag)
                dialog.setMessage(getString(R.string.WifiSetting_SuggestTurnOnWiFi))
                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                dialog.setNegativeLabel(getString(R.string.Common_Back))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            } else {
                setProgressVisibility(false)

                if (searchEnabled) {
                    searchEnabled = false
                    getApInfo()
                }
            }
        }
    }

    /**
     * Puts the scan result into the form. An empty SSID shows the not-found text in
     * accessPointText, but ssidEditText still gets the empty string. Setting ssidEditText fires
     * the TextWatcher, so an empty SSID leaves Apply disabled.
     */
    private fun showSsid(ssid: String) {
        runWhenResumed {
            if (mcwList.size != 0) {
                binding.mcwText.setText(mcwList[0])
            }
            binding.accessPointText.text = if (ssid == "") {
                getString(R.string.WifiSetting_NotFound)
            } else {
                ssid
            }
            binding.ssidEditText.setText(ssid)

            hideProgress()
            setProgressVisibility(false)
        }
    }

    /**
     * retainInstance keeps this instance, including job, mcwList and the flags, across
     * configuration changes while only the view is rebuilt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        retainInstance = true
        job = Job()

        wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager

        mcwEasySetup = McwEasySetup()
    }

    /**
     * Inflates nothing. It only makes reloadIcon visible if the menu passed in already contains
     * that item.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        val count = menu.size()
        for (i in 0 until count) {
            val item = menu.getItem(i)
            when (item.itemId) {
                R.id.reloadIcon -> {
                    item.isVisible = true
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = McwEasySetupBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Cancelling job first stops the polling, the 30-second wait and any other child coroutines
     * before the fragment is torn down.
     */
    override fun onDestroy() {
        job.cancel()
        super.onDestroy()
    }

    /**
     * Final confirmation step after the phone reaches the target network. onStart changes the
     * progress text, and hideProgress restores it. The result dialog's Yes or No comes back as
     * McwSetting_DialogApplyResultTag.
     */
    fun startEasySetup() {
        mcwEasySetup.confirmationSetup(
            coroutineContext,
            object : McwEasySetup.ConfirmationCallback {
                override fun onStart() {
                    getProgressDialog()?.setMessage(getString(R.string.McwSetting_DialogWaitingApply))
                }

                override fun onComplete() {
                    runWhenResumed {
                        val dialog =
                            AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogApplyResultTag)
                        dialog.setTitle(getString(R.string.McwSetting_CompleteTitle))
                        dialog.setMessage(getString(R.string.McwSetting_SuccessMessage))
                        dialog.setPositiveLabel(getString(R.string.Common_Yes))
                        dialog.setNegativeLabel(getString(R.string.Common_No))
                        dialog.setCancelable(false)
                        dialog.showDialog(childFragmentManager)
                        hideProgress()
                    }
                }

                override fun onError() {
                    runWhenResumed {
                        val dialog =
                            AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogApplyFailedTag)
                        dialog.setMessage(getString(R.string.McwSetting_DialogCouldNotConfirmMessage))
                        dialog.setPositiveLabel(getString(R.string.Common_Ok))
                        dialog.setCancelable(true)
                        dialog.showDialog(childFragmentManager)
                        hideProgress()
                    }
                }
            })
    }

    /**
     * Reload shows the mask, arms searchEnabled again and checks Wi-Fi, so a fresh getApInfo runs
     * when Wi-Fi is on.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reloadIcon -> {
                setProgressVisibility(true)
                searchEnabled = true
                checkWifiState()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            PERMISSION_REQUEST_CODE -> {
                // A single granted entry counts as granted. Only one permission is requested, so
                // this is simply that permission's result.
                if (grantResults.any { it == PackageManager.PERMISSION_GRANTED }) {
                    getApInfo()
                } else {
                    val ad = AlertDialogFragment.create2(requireContext(), R.string.McwSetting_DialogPermissionDenyTag)
                    ad.setMessage(getString(R.string.McwSetting_DialogPermissionDeny))
                    ad.setPositiveLabel(getString(R.string.Common_Ok))
                    ad.setCancelable(true)
                    ad.showDialog(childFragmentManager)
                }
            }
            else -> super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onResume() {
        super.onResume()

        // The flag is cleared before the rescan, so later resumes do not rescan again.
        if (returnedFromWifiSettings) {
            returnedFromWifiSettings = false
            showProgress()
            searchMcwAp()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only a fresh start triggers the Wi-Fi check and scan. A restored state just hides the
        // mask and keeps the retained fields.
        if (savedInstanceState == null) {
            checkWifiState()
        } else {
            setProgressVisibility(false)
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            binding.printerAccessPointGroup.visibility = View.VISIBLE
            binding.mcwSelectButton.setOnClickListener { onSettingsClick(it) }
        }
        binding.applyButton.setOnClickListener { onApplyClick(it) }
        binding.ssidEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            // Apply is enabled only for a non-empty name that PrinterNameValidator accepts. The
            // hint colours follow validity alone, so an empty field can keep the normal colour
            // while Apply stays disabled.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val value = s.toString()
                val isValid = PrinterNameValidator.isValidName(value)
                binding.applyButton.isEnabled = value.isNotEmpty() && isValid

                val color = if (isValid) { R.color.text } else { R.color.textInvalid }
                binding.inputLimitation1a.setTextColor(requireContext().getColor(color))
                binding.inputLimitation1b.setTextColor(requireContext().getColor(color))
                binding.inputLimitation2a.setTextColor(requireContext().getColor(color))
                binding.inputLimitation2b.setTextColor(requireContext().getColor(color))
                binding.inputLimitation3.setTextColor(requireContext().getColor(color))
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
        binding.showPwCheckBox.setOnClickListener { onShowPasswordToggle(it) }
    }

    /**
     * Also resets the progress text that startEasySetup's onStart changed, so the next
     * showProgress starts with the default message.
     */
    override fun hideProgress() {
        super.hideProgress()
        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))
    }

    override fun onItemClick(tag: Int, parent: AdapterView<*>, view: View, position: Int, id: Long) {
        when (tag) {
            // position indexes into the live mcwList, which matches the copy shown by showMcwList
            // as long as no scan has replaced it in between.
            R.string.McwSetting_SelectMcwDialogTag -> binding.mcwText.setText(mcwList[position])
        }
    }

    override fun onDialogResult(tag: Int, intent: Intent) {
        // A positive press is detected only by the presence of this extra key, so every other way
        // of closing the dialog counts as not positive.
        val isPositive = intent.hasExtra("bundle_label_positive")

        when (tag) {
            // Yes opens printer search for LAN with media setting and a go-home flag. No returns
            // to MainActivity with CLEAR_TOP.
            R.string.McwSetting_DialogApplyResultTag -> {
                if (isPositive) {
                    val bundle = Bundle().apply {
                        putBoolean(BundleKey.LAN.key, true)
                        putBoolean(BundleKey.CONFIGURE_MEDIA_SETTING.key, true)
                    }
                    val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java).apply {
                        // The title and GoHome flag are added to bundle inside this apply block,
                        // before putExtras copies it into the intent, so both reach
                        // PrinterSearchActivity.
                        bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
                        bundle.putBoolean(PrinterSearchActivity.SelectBundle.GoHome.key, true)
                        putExtras(bundle)
                    }
                    startActivity(intent)
                } else {
                    val intent = Intent(requireContext().applicationContext, MainActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    }
                    startActivity(intent)
                }
            }
            R.string.McwSetting_DialogConnectTag -> {
                if (isPositive) {
                    checkWifiAndApply()
                    logOperation(LoggerOperation.ApplyYes)
                }
            }
            R.string.McwSetting_DialogDifferentNetworkTag -> {
                if (isPositive) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_WIFI_SETTINGS
                    }
                    intent.resolveActivity(requireContext().packageManager)?.also {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }

                    // Set even if no settings activity resolves, so the next onResume rescans in
                    // either case.
                    returnedFromWifiSettings = true
                } else {
                    showProgress()
                    startEasySetup()
                }
            }
            R.string.McwSetting_DialogNotDiscoveredTag  -> {
                if (isPositive) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_WIFI_SETTINGS
                    }
                    intent.resolveActivity(requireContext().packageManager)?.also {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                    }
                }
            }
            R.string.WifiSetting_EnableDialogResultTag -> {
                if (isPositive) {
                    // On Android 9 and older Wi-Fi is switched on directly, and getApInfo's
                    // ENABLING loop waits for it. Newer versions open the Wi-Fi panel, and its
                    // result comes back in onActivityResult.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                        val wifi =
                            requireContext().applicationContext.getSystemService(
                                Context.WIFI_SERVICE) as WifiManager
                        wifi.isWifiEnabled = true
                        getApInfo()
                    } else {
                        val intent = Intent(Settings.Panel.ACTION_WIFI)
                        startActivityForResult(intent, TURN_ON_WIFI_REQUEST_CODE)
                    }
                } else {
                    activity?.finish()
                }
            }
            R.string.WifiSetting_LocationInfoOffTag -> {
                if (isPositive) {
                    val intent = Intent().apply {
                        action = Settings.ACTION_LOCATION_SOURCE_SETTINGS
                    }
                    intent.resolveActivity(requireContext().packageManager)?.also {
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        // searchEnabled is set again only when the location settings screen
                        // actually opens, so the next checkWifiState call can run getApInfo again.
                        searchEnabled = true
                    }
                } else {
                    activity?.finish()
                }
            }
            R.string.McwSetting_DialogPermissionDenyTag  -> {
                // Any button on the permission-denied dialog closes the activity.
                activity?.finish()
            }
            R.string.McwSetting_DialogSwitchFailedTag -> {
                if (isPositive) {
                    checkWifiAndApply()
                }
            }
        }
    }

    /**
     * resultCode is ignored. Wi-Fi state is checked again, which shows the enable dialog again or
     * goes on to getApInfo.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            TURN_ON_WIFI_REQUEST_CODE -> {
                checkWifiState()
                return
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Scan callback used by getApInfo. Results go into mcwList and the form, and a failure shows a
     * wait-a-minute toast and hides progress.
     */
    private inner class WifiSearchCallback : WifiNetworkHelper.ScanCallback {
        override fun onSsidReady(ssid: String) {
            showSsid(ssid)
        }

        override fun onScanFailed() {
            Toast.makeText(
                context,
                getString(R.string.WifiSetting_WaitOneMinute),
                Toast.LENGTH_LONG
            ).show()
            runWhenResumed {
                hideProgress()
            }
        }

        override fun onScanResults(
            ssid: String,
            key: WifiKeyType,
            mcwList: List<String>
        ) {
            // A copy replaces mcwList, so later changes to the caller's list do not reach this
            // fragment.
            this@McwEasySetupFragment.mcwList = ArrayList(mcwList)
            showSsid(ssid)
        }
    }
}
