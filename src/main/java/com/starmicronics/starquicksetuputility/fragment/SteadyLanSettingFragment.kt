/*
 * Lets the user view and change a printer's SteadyLAN setting over a USB connection, through a
 * settings backend held in dorviVik. The flow runs in a fixed order. onCreate picks the backend
 * and opens printer selection. Once a printer is chosen, fetchNetworkSettings reads the current
 * state into the switch. Toggling the switch edits dorviVik.status in memory, and Apply asks for
 * confirmation before applyNetworkSettings writes that status to the printer. Every dialog reports
 * back through onDialogResult, which tells dialogs apart by the string-resource id passed as their
 * tag and chooses the next step.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import app.adapter.InjectedSteadyLanSettingFragmentBase
import app.binding.FragmentSteadyLanSettingBinding
import app.connect.CommunicationSettings
import app.logo.PrinterPreferences
import app.galsario.mediatype.ReadStatusCodeUseCase
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.lan.CloudPrntSettingsOperations
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.lan.UsbCCloudPrntModel
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import com.starmicronics.starquicksetuputility.viewmodel.lan.DorviVikAldeRoViewModel
import dialog.AlertDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SteadyLanSettingFragment : InjectedSteadyLanSettingFragmentBase(),  AlertDialogFragment.DialogResultListener {

    /**
     * Set once in onCreate from the stored printer model; it decides which backend dorviVik points
     * to.
     */
    private var isAldeRoMswSupported = false
    @Inject
    lateinit var getInitializeStatusUseCase: ReadStatusCodeUseCase
    @Inject
    lateinit var dorviVikImpl: UsbCCloudPrntModel
    private var _binding: FragmentSteadyLanSettingBinding? = null
    /**
     * Backend for reads and writes; lateinit, so any use before onCreate assigns it throws.
     */
    private lateinit var dorviVik: CloudPrntSettingsOperations

    /**
     * Kept in saved state so that a recreated fragment does not open the printer search a second
     * time.
     */
    private var didMoveToPrinterSelect = false
    /**
     * Holds the switch state as last read from the printer in fetchNetworkSettings.
     */
    private var usbChecked = false
    /**
     * Lives on the fragment, not the view, so a view rebuilt after onDestroyView still hides
     * maskButton once a read has succeeded.
     */
    private var isPanelHidden = false
    /**
     * Scoped to the host activity by activityViewModels, so it is shared with other fragments of
     * that activity.
     */
    private val viewModel: DorviVikAldeRoViewModel by activityViewModels()
    /**
     * Throws if used while _binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val binding get() = _binding!!

    /**
     * Builds a new PrinterPreferences on every call; nothing is cached, so each call reads the
     * stored printer values again.
     */
    private fun createPrinterSession(): PrinterPreferences =
            PrinterPreferences(requireContext())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        lockOrientation()

        isAldeRoMswSupported = createPrinterSession().getPrinterModel().aldeRoMswCapability.aldeRoVersion != null
        // The backend is chosen once per instance. The shared view model is used when the printer
        // reports a AldeRo MSW capability version, otherwise the injected model. It must be
        // set here because every later read and write goes through it.
        dorviVik = if (isAldeRoMswSupported) viewModel else dorviVikImpl

        // On a fresh start savedInstanceState is null and the elvis gives false, which opens the
        // search. After recreation the stored true skips it.
        didMoveToPrinterSelect = savedInstanceState?.getBoolean(SavedStateKey.DID_MOVED_TO_PRINTER_SELECT.key) ?: false
        if (!didMoveToPrinterSelect) {
            launchUsbSearch()
            didMoveToPrinterSelect = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Restores the unmasked panel when the view is rebuilt after settings were already read.
        if (isPanelHidden) {
            binding.maskButton.visibility = View.GONE
        }

        binding.applyButton.setOnClickListener { v -> onApplyClicked(v) }
        binding.enableSwitch.setOnClickListener { v -> onUsbCheckedClicked(v) }

    }

    /**
     * The binding is created here and cleared in onDestroyView, which bounds when binding may be
     * used.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSteadyLanSettingBinding.inflate(inflater, container, false)
        val view = binding.root
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(SavedStateKey.DID_MOVED_TO_PRINTER_SELECT.key, didMoveToPrinterSelect)
    }

    /**
     * Inflates nothing; it only makes an already present reloadIcon item visible. An empty menu
     * gives an empty range and the loop does nothing.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        for (i in 0..menu.size()-1) {
            val item = menu.getItem(i)

            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = true
            }
        }
    }

    /**
     * Reload re-reads the settings from the printer. The method always returns the superclass
     * result, even for reloadIcon.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.reloadIcon) {
            fetchNetworkSettings()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Changes only the in-memory status; nothing is sent until Apply is confirmed. Example: switch
     * on and isCompatible true gives All, on and false gives Android, off gives Disable. The note
     * is shown only when the switch is on and usbCFunction is not PowerCommunication.
     */
    private fun onUsbCheckedClicked(view: View?) {
        binding.communicationMessage.visibility = if (dorviVik.status.usbCFunction != UsbCFunction.PowerCommunication && binding.enableSwitch.isChecked) View.VISIBLE else View.GONE
        dorviVik.status = dorviVik.status.copy(
            steadyLanType = if (binding.enableSwitch.isChecked) {
                if (dorviVik.isCompatible) SteadyLanType.All else SteadyLanType.Android
            } else {
                SteadyLanType.Disable
            },
            isSteadyLanControlEnabled = binding.enableSwitch.isChecked,
        )
    }

    /**
     * Shows progress, queries the printer through dorviVik, and on success fills the switch from
     * dorviVik.status. Each callback hides progress inside runWhenResumed.
     */
    private fun fetchNetworkSettings() {
        showProgress()

        val portName = createPrinterSession().getPortName()
        val portCategory = createPrinterSession().getPrinterModel().printCapability.portSettings
        // Uses the port name and port settings stored for the selected printer.
        val communicationSettings = CommunicationSettings(
            portName,
            portCategory,
            10000,
            requireContext())

        dorviVik.queryFirmwareInfo(createPrinterSession(), communicationSettings, object : NetworkModel.NetworkListener {
            override fun onSuccess(isMultipleUsbDetected: Boolean) = runWhenResumed {
                hideProgress()
                // A printer that is not CloudPRNT gets a non-cancelable dialog, and its result
                // ends the flow through onDialogResult.
                if (dorviVik.isCloudPrnt) {
                    // Example: when compatible, steadyLanType Disable with
                    // isSteadyLanControlEnabled true still gives checked. The == true makes a null
                    // value count as false.
                    binding.enableSwitch.isChecked = if (dorviVik.isCompatible) {
                        dorviVik.status.steadyLanType == SteadyLanType.All || (dorviVik.status.isSteadyLanControlEnabled == true)
                    } else {
                        dorviVik.status.steadyLanType == SteadyLanType.Android
                    }
                    binding.apply {
                        communicationMessage.visibility = if (dorviVik.status.usbCFunction != UsbCFunction.PowerCommunication && binding.enableSwitch.isChecked) View.VISIBLE else View.GONE
                    }
                    usbChecked = binding.enableSwitch.isChecked
                    // The mask is removed only after a successful read, so the controls stay
                    // covered until the real values are shown.
                    binding.maskButton.visibility = View.GONE
                    isPanelHidden = true
                }
                else {
                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.SteadyLanSettingNotSupportedModelDialog)
                    dialog.setTitle(getString(R.string.SteadyLanNotSupportedModelTitle))
                    dialog.setMessage(getString(R.string.SteadyLanNotSupportedModelMessage))
                    dialog.setPositiveLabel(getString(R.string.Common_Ok))
                    dialog.setCancelable(false)
                    dialog.showDialog(childFragmentManager)
                }
            }

            // Retry on this dialog calls fetchNetworkSettings again through onDialogResult; Cancel
            // does nothing further.
            override fun onError(errorType: NetworkModel.NetworkErrorType) = runWhenResumed {
                hideProgress()
                val dialog = AlertDialogFragment.create2(requireContext(), R.string.SteadyLanSettingDialogReadFailureTag)
                dialog.setMessage(getString(R.string.Common_CommunicateError))
                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        })
    }

    /**
     * A second tap flagged by isDoubleClick is ignored. Otherwise nothing is written until the
     * user confirms the dialog.
     */
    private fun onApplyClicked(view: View) {
        if (isDoubleClick) return

        val dialog = AlertDialogFragment.create2(requireContext(), R.string.SteadyLanSettingDialogApplyTag)
        dialog.setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
        dialog.setPositiveLabel(getString(R.string.Common_Yes))
        dialog.setNegativeLabel(getString(R.string.Common_No))
        dialog.showDialog(childFragmentManager)
    }

    override fun onDialogResult(tag: Int, intent: Intent) {
        // A result counts as confirmed only when the intent carries the positive-label extra;
        // negative or other results leave willApply false.
        val willApply = intent.hasExtra("bundle_label_positive")

        when (tag) {
            R.string.SteadyLanSettingDialogApplyTag -> if (willApply) {
                applyNetworkSettings()
                logOperation(LoggerOperation.ApplyYes)
            }
            R.string.SteadyLanSettingDialogReadFailureTag -> if (willApply) fetchNetworkSettings()
            R.string.SteadyLanSettingApplyErrorMultipleUsbTag -> if (willApply) {
                applyNetworkSettings()
                logOperation(LoggerOperation.ApplyYes)
            }
            // Sends the action whatever button was pressed, since this dialog only offers OK.
            R.string.SteadyLanSettingNotSupportedModelDialog -> sendAction("PrinterCommunicateError")
            R.string.SteadyLanSettingApplyErrorDialog -> if (willApply) applyNetworkSettings()
            // Runs after the success dialog is dismissed. Media settings open only if the printer
            // supports them, the menu lists them, and the status code read is exactly 0.
            // Otherwise, or if the read throws, the settings are re-read.
            R.string.CommonSuccessDialog -> {
                lifecycleScope.launch (Dispatchers.Main) {
                    val mediaSettingsCapabilities = createPrinterSession().getPrinterDetailModel().mediaSettingsCapability
                    val isMediaSettingsMenuShown = UtilityMenu().containsMenu(MenuId.MediaSettings)
                    if(mediaSettingsCapabilities.isSupportMediaSettings && isMediaSettingsMenuShown){
                        showProgress()
                        val isNoError = try {
                            getInitializeStatusUseCase.getStatusCode() == 0
                        } catch (e: Exception) {
                            false
                        }
                        hideProgress()
                        if(isNoError){
                            sendAction("ACTION_PRINTER_MEDIA_SETTINGS")
                        }else{
                            fetchNetworkSettings()
                        }
                    }else{
                        fetchNetworkSettings()
                    }
                }
            }
        }
    }

    /**
     * Only REQUEST_PRINTER_SELECT is handled; results for any other request code are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            REQUEST_PRINTER_SELECT -> onActivityResultPrinterSelect(resultCode)
        }
    }

    /**
     * Opens the printer search limited to USB. The result arrives in onActivityResult under
     * REQUEST_PRINTER_SELECT.
     */
    private fun launchUsbSearch() {
        val bundle = Bundle()
        bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)

        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java)
        bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_PRINTER_SELECT)
    }

    /**
     * Same USB search as launchUsbSearch, plus the CONFIGURE_MEDIA_SETTING flag. It reuses the
     * same request code, so its result also goes through onActivityResultPrinterSelect.
     */
    private fun launchPrinterSearch() {
        val bundle = Bundle()
        bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
        bundle.putBoolean(PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true)

        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java)
        bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
        intent.putExtras(bundle)
        startActivityForResult(intent, REQUEST_PRINTER_SELECT)
    }

    private fun onActivityResultPrinterSelect(resultCode: Int) {
        // A cancelled selection shows a toast and ends the activity, since the screen cannot work
        // without a printer.
        if (resultCode == Activity.RESULT_CANCELED) {
            Toast.makeText(context,
                    getString(R.string.InterfaceSetting_FinishOnError),
                    Toast.LENGTH_SHORT).show()
            sendAction("FinishActivity")
        } else {
            // if the firmware info is available, fetch Steady LAN setting directly, otherwise show an error.
            val firmwareInfo = createPrinterSession().getPrinterDetailModel().networkCapability.steadyLanAndroidVersion
            if (firmwareInfo != null) { // Display SteadyLAN setting
                fetchNetworkSettings()
            } else {
                val dialog = AlertDialogFragment.create2(requireContext(), R.string.SteadyLanSettingNotSupportedModelDialog)
                dialog.setTitle(getString(R.string.SteadyLanNotSupportedModelTitle))
                dialog.setMessage(getString(R.string.SteadyLanNotSupportedModelMessage))
                dialog.setPositiveLabel(getString(R.string.Common_Ok))
                dialog.setCancelable(false)
                dialog.showDialog(childFragmentManager)
            }
        }
    }

    /**
     * Writes dorviVik.status to the printer. setResetPending(true) is called before writeSettings
     * starts. The wait that follows depends on isRebootAfterSetting: 10000 ms when true and 50000
     * ms when false, or an immediate new search in one case.
     */
    private fun applyNetworkSettings() {
        showProgress()
        val useVersion2 = createPrinterSession().getPrinterDetailModel().networkCapability.isRebootAfterSetting
        dorviVik.setResetPending(true)
        dorviVik.writeSettings(createPrinterSession(), useVersion2, requireContext(),
            object : NetworkModel.NetworkListener{
                override fun onSuccess(isMultipleUsbDetected: Boolean) = runWhenResumed {
                    // With isRebootAfterSetting true, a USB serial number or an invalid identifier
                    // gives the success dialog after 10000 ms. Otherwise the user is sent straight
                    // to pick the printer again, this time with the media-setting flag.
                    if (useVersion2) {
                        if(createPrinterSession().isUsbSerialNumber() || createPrinterSession().isIdentifierInvalid()){
                            // The delayed block calls runWhenResumed again, because the outer
                            // runWhenResumed has already returned by the time the delay ends.
                            Handler().postDelayed({
                                runWhenResumed {
                                    hideProgress()
                                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                                    dialog.setMessage(getString(R.string.Common_Success))
                                    dialog.setPositiveLabel(getString(R.string.Common_Ok))
                                    dialog.setCancelable(true)
                                    dialog.showDialog(childFragmentManager)
                                }
                            }, 10000)
                        } else {
                            hideProgress()
                            launchPrinterSearch()
                            Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
                        }
                    } else {
                        // With isRebootAfterSetting false, both branches wait 50000 ms before the
                        // success dialog or the new printer search.
                        if(createPrinterSession().isUsbSerialNumber() || createPrinterSession().isIdentifierInvalid()){
                            Handler().postDelayed({
                                runWhenResumed {
                                    hideProgress()
                                    val dialog = AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                                    dialog.setMessage(getString(R.string.Common_Success))
                                    dialog.setPositiveLabel(getString(R.string.Common_Ok))
                                    dialog.setCancelable(true)
                                    dialog.showDialog(childFragmentManager)
                                }
                            }, 50000)
                        } else {
                            Handler().postDelayed({
                                runWhenResumed {
                                    hideProgress()
                                    launchPrinterSearch()
                                    Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
                                }
                            }, 50000)
                        }
                    }
                }

                // Unlike onSuccess, the whole body is not wrapped; each branch calls
                // runWhenResumed itself.
                override fun onError(errorType: NetworkModel.NetworkErrorType) {
                    when (errorType) {
                        // The SteadyLanSettingApplyErrorDialog tag makes Retry call
                        // applyNetworkSettings again, without logging ApplyYes.
                        NetworkModel.NetworkErrorType.InvalidParameter -> {
                            runWhenResumed {
                                hideProgress()
                                val dialog = AlertDialogFragment.create2(requireActivity(), R.string.SteadyLanSettingApplyErrorDialog)
                                dialog.setTitle(getString(R.string.Common_Error))
                                dialog.setMessage(getString(R.string.NetworkSetting_InvalidParameter))
                                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                        // This tag's Retry path in onDialogResult writes again and also logs
                        // ApplyYes.
                        NetworkModel.NetworkErrorType.MultipleUsb -> {
                            runWhenResumed {
                                hideProgress()
                                val dialog = AlertDialogFragment.create2(requireContext(), R.string.SteadyLanSettingApplyErrorMultipleUsbTag)
                                dialog.setMessage(getString(R.string.Common_MultipleUsbDetectedMessage))
                                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                        else -> {
                            runWhenResumed {
                                hideProgress()
                                val dialog = AlertDialogFragment.create2(requireActivity(), R.string.SteadyLanSettingApplyErrorDialog)
                                dialog.setMessage(getString(R.string.Common_CommunicateError))
                                dialog.setPositiveLabel(getString(R.string.Common_Retry))
                                dialog.setNegativeLabel(getString(R.string.Common_Cancel))
                                dialog.setCancelable(false)
                                dialog.showDialog(childFragmentManager)
                            }
                        }
                    }
                }
            })
    }


    /**
     * Represents the key to storing in saved instance state.
     */
    private enum class SavedStateKey : NameProvider {
        /**
         * Stores whether the printer search has already been opened; written in
         * onSaveInstanceState and read in onCreate.
         */
        DID_MOVED_TO_PRINTER_SELECT;
    }

    /**
     * Both launch methods share REQUEST_PRINTER_SELECT, so onActivityResult handles their results
     * the same way.
     */
    companion object {
        // Request code for the printer selection screen
        private const val REQUEST_PRINTER_SELECT = 256
    }

}
