/*
 * Runs a printer firmware update screen. On creation it reads the printer's current firmware
 * information over the saved port. For supported firmware it then asks FirmwareUpdateManager for
 * downloadable files, keyed by a user-entered code, or by "latest" when the code is empty, and
 * lists them. A confirmed choice goes through a connection check and then a write. Dialog answers
 * come back through onDialogResult, keyed by the string resource used as the request code, and
 * lead to retry, update or refresh paths. The fields code and fileName keep the last request so
 * that retry dialogs can reissue it.
 */
package app.firmwareupdate

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import app.barcode.settings.Version
import app.binding.FragmentFirmwareUpdateBinding
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import capability.FirmwareUpdateCapability
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.FirmwareUpdateManager
import com.starmicronics.starquicksetuputility.model.entities.FirmwareDownloadErrorType
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import dialog.AlertDialogFragment

/**
 * Dialogs created here are shown on childFragmentManager and report their buttons back through
 * DialogResultListener.onDialogResult.
 */
class FirmwareUpdateFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {
    /**
     * Non-null only between onCreateView and onDestroyView; the binding getter throws outside that
     * window.
     */
    private var _binding: FragmentFirmwareUpdateBinding? = null
    private lateinit var adapter: ItemListAdapter
    /**
     * Created once per fragment instance. Its password property is read back after a list request
     * to tell whether that request was a "latest" query.
     */
    private val firmwareUpdateManager = FirmwareUpdateManager()
    /**
     * Filled by readFirmwareInfo. Its isSupported, version and versionNumber decide whether
     * "latest" may be used and whether an update is offered.
     */
    private val firmwareInfo = FirmwareInfo()

    private val binding get() = _binding!!

    /**
     * Last code taken from the edit text; starts empty, so the automatic list fetch after the
     * first info read sends "" and, on supported firmware, becomes "latest".
     */
    private var code: String = ""
    /**
     * File to write; set by a list click or by the newer-version prompt, and reused by the confirm
     * and retry dialogs.
     */
    private var fileName: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)

        val context = requireContext()

        // Setup Adapter
        val items: MutableList<ListItem> = ArrayList()
        // The adapter is created here rather than in onViewCreated, so list contents survive view
        // recreation and are simply reattached to the new ListView.
        adapter = ItemListAdapter(context, items)

        // The info read starts once per fragment creation, before any view exists; its callbacks
        // fill in the version text later.
        requestFirmwareInfo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflated without attaching; the fragment framework adds binding.root to the container.
        _binding = FragmentFirmwareUpdateBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view reference so the destroyed view hierarchy is not held while the fragment
        // lives on.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Display firmware information.
        binding.firmwareVersionText.text = firmwareInfo.versionNumber

        val listView: ListView = binding.listView
        listView.adapter = adapter

        // onEditorAction returns false, so the editor action is not consumed and the system still
        // applies its default handling.
        binding.passCodeEditText.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(v, actionId, event)
        }

        binding.passCodeSendButton.setOnClickListener {
            onCodeConfirm(it)
        }

        binding.listView.setOnItemClickListener { parent, view, position, id ->
            onFileItemClick(parent, view, position, id)
        }
    }

    /**
     * requestCode is the string resource id passed to create2; a positive answer is recognised
     * only by the presence of the "bundle_label_positive" extra. Dialogs not listed here, such as
     * the invalid-code, custom-firmware, send-error and no-update dialogs, take no action.
     */
    override fun onDialogResult(@StringRes requestCode: Int, intent: Intent) {
        val isPositive = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            // The file confirmation and the newer-version prompt both write the stored fileName
            // after a fresh connection check.
            R.string.FirmwareUpdateConfirmDialog,
            R.string.FirmwareUpdateShouldUpdateNewFirmwareDialog -> {
                if (isPositive) {
                    // Write the selected firmware file.
                    selectPortThenUpdate(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability, code, fileName)
                    // Only this branch logs the Update operation; the USB and download retries
                    // below do not.
                    logOperation(LoggerOperation.Update)
                }
            }
            // Retry after a failed connection check goes back through selectPortThenUpdate, so the
            // check runs again.
            R.string.FirmwareUpdateMultipleUsbErrorDialog -> {
                if (isPositive) {
                    // Write the selected firmware file.
                    selectPortThenUpdate(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability, code, fileName)
                }
            }
            R.string.FirmwareUpdateFirmwareInfoErrorDialog -> {
                if (isPositive) {
                    // Request firmware information
                    requestFirmwareInfo()
                } else {
                    // Cancelling the firmware-info error hands control to the base class via a
                    // named action instead of retrying.
                    sendAction("PrinterCommunicateError")
                }
            }
            // Retries the list request with the same stored code.
            R.string.FirmwareUpdateGetListErrorDialog -> {
                if (isPositive) {
                    // Get the firmware list.
                    fetchFirmwareList(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability.requestName, code)
                }
            }
            // Reached on any button of the completion dialog, so the version shown is re-read from
            // the printer.
            R.string.FirmwareUpdateCompleteDialog -> {
                // Refresh firmware info.
                refreshFirmwareInfo()
            }
            // A download or conversion error retries the whole path: connection check, download
            // and write.
            R.string.FirmwareUpdateDownloadErrorDialog -> {
                if (isPositive) {
                    // Get the firmware files again.
                    selectPortThenUpdate(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability, code, fileName)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Returning from the USB printer search.
        if (256 == requestCode) {
            refreshFirmwareInfo()
        }
    }

    /**
     * Adds one file row whose text goes into R.id.fileName, where onFileItemClick reads it back.
     * isCurrentFile only picks the highlighted layout, and the one call here passes false.
     */
    private fun addFileItem(contents: String, isCurrentFile: Boolean) {

        val imgInfos: MutableList<ItemListAdapter.ImgInfo> = ArrayList()

        val textInfos: MutableList<ItemListAdapter.TextInfo> = ArrayList()
        textInfos.add(ItemListAdapter.TextInfo(contents, R.id.fileName))

        val resourceLayoutId =
            if (isCurrentFile) {
                R.layout.list_firmware_update_selected
            } else {
                R.layout.list_firmware_update
            }

        // Rows are enabled so that clicks reach onFileItemClick.
        val isEnabled = true
        val fileItem = ListItem(resourceLayoutId, textInfos, imgInfos, isEnabled)
        adapter.add(fileItem)
    }

    /**
     * Adds a header row with the text in R.id.separateTextView. It is built disabled, unlike file
     * rows, so it is not meant to act as a selectable file.
     */
    private fun addSeparatorItem(contents: String) {
        val imgInfos = ArrayList<ItemListAdapter.ImgInfo>()

        val textData = ArrayList<ItemListAdapter.TextInfo>()
        textData.add(ItemListAdapter.TextInfo(contents, R.id.separateTextView))

        val enabled = false
        val setDate = ListItem(R.layout.list_separate_row, textData, imgInfos, enabled)

        adapter.add(setDate)
    }

    /**
     * Asks PrinterConnectionChecker for a usable port first; only a connected result leads to
     * performUpdate, using the port name it returns rather than the saved one.
     */
    private fun selectPortThenUpdate(capability: FirmwareUpdateCapability, code: String, fileName: String) {
        val context = requireContext()
        val preferences = PrinterPreferences(context)

        PrinterConnectionChecker.checkPrinterConnection(preferences, true, requireContext(), object : PrinterConnectionChecker.ConnectionListener {
            override fun onResult(connected: Boolean, portName: String) {
                runWhenResumed {
                    if (connected) {
                        val printCapability = preferences.getPrinterModel().printCapability.portSettings
                        // The write uses a 10000 timeout, while both firmware info reads use
                        // 15000.
                        val communicationSettings = CommunicationSettings(portName, printCapability, 10000, requireContext())

                        performUpdate(communicationSettings, capability, code, fileName)
                    } else {
                        // A failed check shows the multiple-USB dialog, whose Retry re-enters this
                        // method through onDialogResult.
                        AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateMultipleUsbErrorDialog).also {
                            it.setMessage(getString(R.string.FirmwareUpdate_DetectMultipleUsbPrinter))
                            it.setPositiveLabel(getString(R.string.Common_Retry))
                            it.setNegativeLabel(getString(R.string.Common_Cancel))
                            it.setCancelable(false)
                            it.showDialog(childFragmentManager)
                        }
                    }
                }
            }
        })
    }

    private fun fetchFirmwareList(requestName: String, code: String) {
        // Shadowing keeps the field code as the user typed it, while the request may send "latest"
        // instead.
        @Suppress("NAME_SHADOWING") var code = code

        // Standard firmware may fetch the latest files without a code.
        if (firmwareInfo.isSupported) {
            if (code == "") {
                code = "latest"
            }
        }

        // isBlank also rejects whitespace such as "  ", which the check above leaves as is, so
        // that input gets the invalid-code dialog and no request is sent.
        if (code.isBlank()) {
            runWhenResumed {
                AlertDialogFragment.create2(requireContext(), R.string.PasswordErrorDialogTag).also {
                    it.setMessage(getString(R.string.FirmwareUpdate_InvalidCode))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                    it.setCancelable(false)
                    it.showDialog(childFragmentManager)
                }
            }

            return
        }

        // Old rows are cleared and the header added before the request, so a failed request leaves
        // only the header.
        adapter.clear()

        val filesSeparator = getString(R.string.FirmwareUpdate_ContentsSeparator)
        addSeparatorItem(filesSeparator)

        showProgress()

        // Every callback wraps its UI work in runWhenResumed before touching views or dialogs.
        firmwareUpdateManager.requestFirmwareList(requestName, code, object : FirmwareUpdateManager.FirmwareListListener {
            override fun onFirmwareList(firmwareInfoList: List<FirmwareDownloadRequest.FirmwareInfoDetail>) {
                runWhenResumed {
                    hideProgress()

                    for (info in firmwareInfoList) {
                        // Rows follow the order of firmwareInfoList and use each entry's FileName.
                        addFileItem(info.FileName, false)
                    }

                    // A single result may be the latest version; prompt to update if it is newer.
                    if (1 == firmwareInfoList.size) {
                        val remoteVersion = firmwareInfoList[0].MainVersion

                        // Tests the manager's password property rather than the local code to
                        // decide whether this request was a "latest" query; the version check
                        // applies only then.
                        if ("latest" == firmwareUpdateManager.password) {
                            // A null MainVersion shows no dialog at all. A null local version
                            // falls to the else branch and shows the no-update dialog.
                            if (null != remoteVersion) {
                                val localVersion = firmwareInfo.version
                                // If current version is lower.
                                if (localVersion != null && localVersion < Version(remoteVersion)) {
                                    // Set latest version file name.
                                    this@FirmwareUpdateFragment.fileName = firmwareInfoList[0].FileName
                                    val promptFormat = getString(R.string.FirmwareUpdate_ShouldUpdate)
                                    // The prompt is filled with the current versionNumber first
                                    // and the remote MainVersion second.
                                    val prompt = String.format(promptFormat, firmwareInfo.versionNumber, firmwareInfoList[0].MainVersion)
                                    AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateShouldUpdateNewFirmwareDialog).also {
                                        it.setMessage(prompt)
                                        it.setPositiveLabel(getString(R.string.FirmwareUpdate_Update))
                                        it.setNegativeLabel(getString(R.string.Common_Cancel))
                                        it.setCancelable(false)
                                        it.showDialog(childFragmentManager)
                                    }
                                } else {
                                    AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateNotNeedUpdateNewFirmwareDialog).also {
                                        it.setMessage(getString(R.string.FirmwareUpdate_NotNeedUpdate))
                                        it.setPositiveLabel(getString(R.string.Common_Ok))
                                        // This dialog alone may be cancelled; onDialogResult does
                                        // nothing for it either way.
                                        it.setCancelable(true)
                                        it.showDialog(childFragmentManager)
                                    }
                                }
                            }
                        }
                    }
                }
            }

            override fun onError(errorType: FirmwareDownloadErrorType) {
                runWhenResumed {
                    hideProgress()

                    // Each branch assigns dialog, so both cases share the cancelable and show
                    // steps below.
                    val dialog: AlertDialogFragment
                    when (errorType) {
                        // A rejected code gets an OK-only dialog with no follow-up action. Every
                        // other error offers Retry through FirmwareUpdateGetListErrorDialog.
                        FirmwareDownloadErrorType.InvalidPassword -> {
                            // Display an error message
                            dialog = AlertDialogFragment.create2(requireContext(), R.string.PasswordErrorDialogTag).also {
                                it.setMessage(getString(R.string.FirmwareUpdate_InvalidCode))
                                it.setPositiveLabel(getString(R.string.Common_Ok))
                            }
                        }
                        else -> {
                            // Display an error message
                            dialog = AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateGetListErrorDialog).also {
                                it.setMessage(getString(R.string.FirmwareUpdate_FailToCommunicateCloud))
                                it.setPositiveLabel(getString(R.string.Common_Retry))
                                it.setNegativeLabel(getString(R.string.Common_Cancel))
                            }
                        }
                    }

                    dialog.setCancelable(false)
                    dialog.showDialog(childFragmentManager)
                }
            }
        })
    }

    /**
     * Reacts only to IME_ACTION_DONE. Unlike the button path, it has no double-click guard and
     * logs nothing.
     */
    private fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            code = binding.passCodeEditText.text.toString()

            // Get the firmware list.
            fetchFirmwareList(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability.requestName, code)
        }

        return false
    }

    private fun onCodeConfirm(v: View) {
        // isDoubleClick comes from BaseFragment and stops a repeated tap from starting a second
        // request.
        if (isDoubleClick) {
            return
        }

        code = binding.passCodeEditText.text.toString()

        // Get the firmware list.
        fetchFirmwareList(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability.requestName, code)

        // Logged after the request is started, whether or not the code later proves valid.
        logOperation(LoggerOperation.InputCodeYes)
    }

    /**
     * The file name is read from the clicked row's view, not from the adapter data, so it is the
     * text addFileItem put into R.id.fileName.
     */
    private fun onFileItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (isDoubleClick) {
            return
        }

        // Display confirmation dialog.
        val filename = view.findViewById<TextView>(R.id.fileName)
        // Kept in the field because the confirmation answer arrives later, in onDialogResult.
        fileName = filename.text.toString()

        val dialog = AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateConfirmDialog).also {
            it.setTitle(getString(R.string.Common_Confirm))
            it.setMessage(String.format(getString(R.string.FirmwareUpdate_ConfirmUpdateFile), fileName))
            it.setPositiveLabel(getString(R.string.Common_Yes))
            it.setNegativeLabel(getString(R.string.Common_No))
        }

        dialog.showDialog(childFragmentManager)
    }

    /**
     * Uses the port name saved in PrinterPreferences without a connection check, and asks only for
     * FirmwareInformation.
     */
    private fun requestFirmwareInfo() {
        val context = requireContext()
        val preferences = PrinterPreferences(context)

        val portName = preferences.getPortName()
        val printCapability = preferences.getPrinterModel().printCapability.portSettings
        val communicationSettings = CommunicationSettings(
                portName,
                printCapability,
                15000,
                requireContext())

        // Fetch current firmware models.
        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))
        showProgress()

        firmwareInfo.readFirmwareInfo(communicationSettings, listOf(
            FirmwareInfo.RequestType.FirmwareInformation
        ), object : FirmwareInfo.FirmwareInfoListener {
            // Every timeout is treated the same, whatever isError says.
            override fun onTimeout(isError: Boolean) {
                runWhenResumed {
                    hideProgress()
                    reportCommunicationFailure()
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    // Even if the communication was successful,
                    // it should be processed according to the value of the acquired information.
                    val firmwareRawModel = firmwareInfo.firmwareName

                    // A completed read that yields an empty firmware name still counts as a
                    // communication failure.
                    if (firmwareRawModel.isEmpty()) {
                        hideProgress()
                        reportCommunicationFailure()
                    } else if (!firmwareInfo.isSupported) {
                        // Display an error message
                        hideProgress()

                        AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateCustomFirmwareDialog).also {
                            it.setTitle(getString(R.string.FirmwareUpdate_DetectCustomFirmwareTitle))
                            it.setMessage(getString(R.string.FirmwareUpdate_DetectCustomFirmwareMessage))
                            it.setPositiveLabel(getString(R.string.Common_Ok))
                            it.setCancelable(false)
                            it.showDialog(childFragmentManager)
                        }

                        // Display firmware version
                        binding.firmwareVersionText.text = firmwareInfo.versionNumber
                    } else {
                        // Display firmware version
                        binding.firmwareVersionText.text = firmwareInfo.versionNumber

                        // Get the firmware list.
                        fetchFirmwareList(PrinterPreferences(requireContext()).getPrinterDetailModel().firmwareUpdateCapability.requestName, code)
                    }
                }
            }

            // The Retry and Cancel answers route through FirmwareUpdateFirmwareInfoErrorDialog,
            // which re-reads the information or sends "PrinterCommunicateError".
            private fun reportCommunicationFailure() {
                runWhenResumed {
                    AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateFirmwareInfoErrorDialog).also {
                        it.setMessage(getString(R.string.FirmwareUpdate_CommunicationFailed))
                        it.setPositiveLabel(getString(R.string.Common_Retry))
                        it.setNegativeLabel(getString(R.string.Common_Cancel))
                        it.setCancelable(false)
                        it.showDialog(childFragmentManager)
                    }
                }
            }
        })
    }

    /**
     * The code parameter is received here but only fileName, capability and settings are passed on
     * to the manager.
     */
    private fun performUpdate(settings: CommunicationSettings, capability: FirmwareUpdateCapability, code: String, fileName: String) {
        // Display writing progress
        showProgress()
        // Writing...
        firmwareUpdateManager.update(
            settings,
            capability,
            fileName,
            object : FirmwareUpdateManager.UpdateListener {
                // The message changes only while a progress dialog exists. Steps other than
                // GETTING_FILE and WRITING keep the current text.
                override fun onStep(step: FirmwareUpdateManager.UpdateStep) {
                    runWhenResumed {
                        if (null != getProgressDialog()) {
                            when (step) {
                                FirmwareUpdateManager.UpdateStep.GETTING_FILE -> {
                                    getProgressDialog()?.setMessage(getString(R.string.FirmwareUpdate_StateInDownloading))
                                }
                                FirmwareUpdateManager.UpdateStep.WRITING -> {
                                    getProgressDialog()?.setMessage(getString(R.string.FirmwareUpdate_StateInWriting))
                                }
                                else -> {}
                            }
                        }
                    }
                }

                // Progress is hidden and its message reset to "communicating" so the next read
                // shows the right text.
                override fun onError2(errorType: FirmwareUpdateManager.ErrorType) {
                    runWhenResumed {
                        hideProgress()
                        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))

                        val dialog: AlertDialogFragment
                        when (errorType) {
                            // Download and conversion errors offer Retry, which reruns
                            // selectPortThenUpdate. A send error shows an OK-only dialog that
                            // onDialogResult ignores.
                            FirmwareUpdateManager.ErrorType.CONVERT_ERROR,
                            FirmwareUpdateManager.ErrorType.GET_FILE_ERROR -> {
                                // Display an error message
                                dialog = AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateDownloadErrorDialog).also {
                                    it.setMessage(getString(R.string.FirmwareUpdate_FailToCommunicateCloud))
                                    it.setPositiveLabel(getString(R.string.Common_Retry))
                                    it.setNegativeLabel(getString(R.string.Common_Cancel))
                                }
                            }
                            FirmwareUpdateManager.ErrorType.SEND_ERROR -> {
                                // Display an error message
                                dialog = AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateSendErrorDialog).also {
                                    it.setMessage(getString(R.string.FirmwareUpdate_FailToWrite))
                                    it.setPositiveLabel(getString(R.string.Common_Ok))
                                }
                            }
                            else -> {
                                // Other error types end the lambda without any dialog.
                                return@runWhenResumed
                            }
                        }

                        dialog.setCancelable(false)
                        dialog.showDialog(childFragmentManager)
                    }
                }

                override fun onComplete() {
                    runWhenResumed {
                        hideProgress()
                        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))

                        // The non-null assertion throws if the settings carry no port name.
                        val portName = settings.portName!!
                        var msg: Int = R.string.FirmwareUpdate_FinishWriting

                        // Both checks ignore case. If the port name is exactly the USB prefix, a
                        // new USB search is started, because the printer has to be found again. If
                        // the name has more after the prefix, the firmware info is refreshed
                        // directly.
                        if (portName.startsWith(InterfaceType.USB.portNamePrefix, true)) {
                            if (0 == portName.compareTo(InterfaceType.USB.portNamePrefix, true)) {
                                // Start USB searching
                                val bundle = Bundle()
                                bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
                                val appContext = requireActivity().applicationContext
                                val intent = Intent(appContext, PrinterSearchActivity::class.java)
                                bundle.putString(
                                    BaseActivity.BaseBundle.Title.key,
                                    getString(R.string.Menu_SelectPrinter)
                                )
                                intent.putExtras(bundle)
                                // The request code 256 must match the check in onActivityResult,
                                // which refreshes the info on return.
                                startActivityForResult(intent, 256)

                                msg = R.string.FirmwareUpdate_SelectNewUsbDevice
                            } else {
                                // Refresh firmware information
                                refreshFirmwareInfo()
                            }

                            // The toast shows "select new USB device" after starting a search, or
                            // "finish writing" after a direct refresh.
                            Toast.makeText(context, getString(msg), Toast.LENGTH_LONG).show()
                        } else {
                            // Non-USB ports show a completion dialog instead; any answer to it
                            // triggers refreshFirmwareInfo.
                            AlertDialogFragment.create2(requireContext(), R.string.FirmwareUpdateCompleteDialog).also {
                                // Display complete message
                                it.setMessage(getString(R.string.FirmwareUpdate_FinishWriting))
                                it.setPositiveLabel(getString(R.string.Common_Ok))
                                it.showDialog(childFragmentManager)
                            }
                        }
                    }
                }
            })
    }

    /**
     * Repeats the info read of requestFirmwareInfo. On success it only updates the version text
     * and saved version information; it does no support check and no list fetch.
     */
    fun refreshFirmwareInfo() {
        val context = requireContext()
        val preferences = PrinterPreferences(context)

        val portName = preferences.getPortName()
        val printCapability = preferences.getPrinterModel().printCapability.portSettings
        val communicationSettings = CommunicationSettings(portName, printCapability, 15000, requireContext())

        // Fetch current firmware models.
        getProgressDialog()?.setMessage(getString(R.string.Common_Communicating))
        showProgress()

        firmwareInfo.readFirmwareInfo(communicationSettings, listOf(
            FirmwareInfo.RequestType.FirmwareInformation
        ), object : FirmwareInfo.FirmwareInfoListener {
            override fun onTimeout(isError: Boolean) {
                runWhenResumed {
                    hideProgress()
                    reportCommunicationFailure()
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    // Even if the communication was successful,
                    // it should be processed according to the value of the acquired information.
                    val firmwareRawModel = firmwareInfo.firmwareName

                    if (firmwareRawModel.isEmpty()) {
                        hideProgress()
                        reportCommunicationFailure()
                    } else {
                        // Display firmware version
                        binding.firmwareVersionText.text = firmwareInfo.versionNumber

                        // Update firmware information
                        PrinterPreferences(requireContext()).setVersionInformation(firmwareInfo.versionInformation)

                        hideProgress()
                    }
                }
            }

            // Unlike the failure dialog in requestFirmwareInfo, this one has only an OK label and
            // a request code that onDialogResult ignores, so there is no retry.
            private fun reportCommunicationFailure() {
                runWhenResumed {
                    AlertDialogFragment.create2(requireContext(), R.string.CommonFailureDialog).also {
                        it.setMessage(getString(R.string.FirmwareUpdate_CommunicationFailed))
                        it.setNegativeLabel(getString(R.string.Common_Ok))
                        it.setCancelable(false)
                        it.showDialog(childFragmentManager)
                    }
                }
            }
        })
    }
}
