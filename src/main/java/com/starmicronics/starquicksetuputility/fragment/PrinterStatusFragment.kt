/*
 * Shows a printer's live status, firmware details and optionally its error history as one list of
 * rows. onCreate and the reload menu item call refresh, which clears the list and asks
 * FirmwareInfo to read firmware data. When that read completes or times out, requestStatus fetches
 * the live status, appends the status rows unless in error-history mode, and then updateStatusList
 * appends the firmware, external-device and error-history rows from the shared firmwareInfo. Rows
 * therefore appear in call order, status first, and every row goes through addStatusRow or
 * addSeparatorRow into the base class adapter.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.content.ContextCompat
import app.connect.CommunicationSettings
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.fragment.common.BaseListFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.entities.ExternalDevice
import com.starmicronics.starquicksetuputility.model.printer.DetectedPaperWidth

class PrinterStatusFragment : BaseListFragment() {

    /**
     * Argument key read as a Boolean; when it is true, live status rows are skipped and the error
     * history section is added instead.
     */
    enum class BundleKey: NameProvider {
        IsErrorHistory;

        override fun getName(): String = name
    }

    /**
     * Both lateinit properties are assigned in onCreate before refresh runs, so reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var printerConfiguration: PrinterPreferences
    lateinit var communicationSettings: CommunicationSettings
    /**
     * Created once and reused by every refresh; showPrinterStatus and updateStatusList both read
     * the state that readFirmwareInfo leaves in it.
     */
    private val firmwareInfo = FirmwareInfo()

    // region row add
    private fun addStatusRow(title: String, content: String, contentColor: Int) {
        // Puts the title in statusListItem and the coloured content in statusListStatus of
        // list_status_row, with no images; separator rows pass false where status rows pass true.
        val titleId = R.id.statusListItem
        val contentId = R.id.statusListStatus
        val imageList = ArrayList<ItemListAdapter.ImgInfo>()
        val textList = ArrayList<ItemListAdapter.TextInfo>()
        val titleInfo = ItemListAdapter.TextInfo(title, titleId)
        textList.add(titleInfo)
        val contentInfo = ItemListAdapter.TextInfo(content, contentId, contentColor)
        textList.add(contentInfo)
        val item = ListItem(R.layout.list_status_row, textList, imageList, true)
        adapter.add(item)
    }

    /**
     * Appends a section header using list_separate_row with only a title text and no colour.
     */
    private fun addSeparatorRow(title: String) {
        val imageList = ArrayList<ItemListAdapter.ImgInfo>()
        val textList = ArrayList<ItemListAdapter.TextInfo>()
        val titleInfo = ItemListAdapter.TextInfo(title, R.id.separateTextView)
        textList.add(titleInfo)
        val item = ListItem(R.layout.list_separate_row, textList, imageList, false)
        adapter.add(item)
    }
    // endregion

    private fun showPrinterStatus(status: com.starmicronics.stario.GalsaRioStatus?) {
        // The capability flags decide which optional rows appear; rows are appended in the fixed
        // order below, with textInvalid marking a problem and textValid a normal state.
        val statusCapability = printerConfiguration.getPrinterDetailModel().statusCapability
        // A null status or a zero raw length adds no rows at all, not even the section separator.
        if (status == null || status.rawLength == 0) {
            // If we fail to get status, don't show anything
            return
        }
        run {
            val title = getString(R.string.Status_PrinterStatus);
            addSeparatorRow(title);
        }
        run {
            val title = getString(R.string.StatusOnlineStatusTitle);
            val content = if (status.offline) getString(R.string.StatusOffline) else getString(R.string.StatusOnline)
            val color = if (status.offline) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color);
        }
        run {
            val title = getString(R.string.StatusCoverStatusTitle);
            val cover = if (status.coverOpen) getString(R.string.StatusOpen) else getString(R.string.StatusClosed);
            val color = if (status.coverOpen) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, cover, color);
        }
        run {
            val title = getString(R.string.StatusPaperStatusTitle);
            val content: String;
            val color: Int;
            // Checks run in priority order: an empty roll shows Empty in textInvalid even if a
            // near-empty flag is also set, and either near-empty sensor alone gives Near Empty in
            // textAccent.
            if (status.receiptPaperEmpty) {
                content = getString(R.string.StatusPaperEmpty)
                color = requireContext().getColor(R.color.textInvalid)
            } else if (status.receiptPaperNearEmptyInner || status.receiptPaperNearEmptyOuter) {
                content = getString(R.string.StatusPaperNearEmpty)
                color = ContextCompat.getColor(requireContext(), R.color.textAccent)
            } else {
                content = getString(R.string.StatusPaperReady)
                color = requireContext().getColor(R.color.textValid)
            }
            addStatusRow(title, content, color)
        }
        if (statusCapability.supportsDetectedPaperWidth()) {
            val title = getString(R.string.StatusDetectedPaperWidthTitle)
            // Requires that status.detectedPaperWidth matches the status of some
            // DetectedPaperWidth entry, because first throws NoSuchElementException when nothing
            // matches.
            val width = DetectedPaperWidth.values().first { it.status == status.detectedPaperWidth }
            val content = "${width.width} mm"
            val color = requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusCashDrawerStatusTitle)
            // The compulsion switch is shown as the drawer state: set reads Open in textInvalid,
            // clear reads Closed.
            val content = if (status.compulsionSwitch) getString(R.string.StatusOpen) else getString(R.string.StatusClosed)
            val color = if (status.compulsionSwitch) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        if (statusCapability.supportsCashDrawerOpenCloseMethod()) {
            val title = getString(R.string.StatusCashDrawerOpenCloseMethodTitle)
            // Only the value 0 is shown as Manual; any other value is shown as Command.
            val content = if (status.drawerOpenCloseMethod == 0) getString(R.string.StatusManual) else getString(R.string.StatusCommand)
            val color = requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        // Both external device rows are shown or hidden together; connection state does not change
        // their colour.
        if (statusCapability.supportsExternalDevice()) {
            run {
                val title = getString(R.string.StatusExternalDevice1Title);
                val device1 = if (status.externalDevice1Connected) getString(R.string.StatusConnected) else getString(R.string.StatusDisconnected);
                val color = requireContext().getColor(R.color.textValid)
                addStatusRow(title, device1, color);
            }
            run {
                val title = getString(R.string.StatusExternalDevice2Title);
                val device2 = if (status.externalDevice2Connected) getString(R.string.StatusConnected) else getString(R.string.StatusDisconnected);
                val color = requireContext().getColor(R.color.textValid)
                addStatusRow(title, device2, color);
            }
        }
        if (statusCapability.supportsPaperPresent()) {
            val title = getString(R.string.StatusPaperPresentTitle)
            val content = if (status.paperPresent) getString(R.string.StatusPresent) else getString(R.string.StatusNotPresent)
            // Paper being present is coloured as textInvalid and absent paper as textValid.
            val color = if (status.paperPresent) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        if (statusCapability.supportsRollPositionError()) {
            val title = getString(R.string.StatusRollPositionErrorTitle)
            val content = if (status.rollPositionError) getString(R.string.StatusError) else getString(R.string.StatusReady)
            val color = if (status.rollPositionError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        if (statusCapability.supportsPaperSeparatorDetectionError()) {
            val title = getString(R.string.StatusPaperSeparatorDetectionErrorTitle)
            val content = if (status.paperSeparatorError) getString(R.string.StatusError) else getString(R.string.StatusReady)
            val color = if (status.paperSeparatorError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        // The paper jam row needs firmware version data from the earlier firmware read; with a
        // null version, or one older than paperJamErrorVersion, the row is left out.
        val firmwareVersion = firmwareInfo.version
        if (firmwareVersion != null && firmwareVersion.isAtLeast(statusCapability.paperJamErrorVersion())) {
            val title = getString(R.string.StatusPaperJamErrorTitle)
            val content = if (status.paperJamError) getString(R.string.StatusError) else getString(R.string.StatusReady)
            val color = if (status.paperJamError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusHeadTemperatureStatusTitle)
            val content = if (status.overTemp) getString(R.string.StatusHeadTemperatureOccurs) else getString(R.string.StatusNormal)
            val color = if (status.overTemp) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusNonRecoverableErrorStatusTitle)
            val content = if (status.unrecoverableError) getString(R.string.StatusError) else getString(R.string.StatusReady)
            val color = if (status.unrecoverableError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusPaperCutterStatusTitle)
            val content = if (status.cutterError) getString(R.string.StatusError) else getString(R.string.StatusReady)
            val color = if (status.cutterError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusHeadThermistorStatusTitle)
            val content = if (status.headThermistorError) getString(R.string.StatusAbnormal) else getString(R.string.StatusReady)
            val color = if (status.headThermistorError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        run {
            val title = getString(R.string.StatusVoltageStatusTitle)
            val content = if (status.voltageError) getString(R.string.StatusAbnormal) else getString(R.string.StatusReady)
            val color = if (status.voltageError) requireContext().getColor(R.color.textInvalid) else requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
        // The ETB counter row appears only when the status reports it as available, and shows the
        // raw counter number.
        if (status.etbAvailable) {
            val title = getString(R.string.StatusEtbCounterStatusTitle)
            val content = status.etbCounter.toString()
            val color = requireContext().getColor(R.color.textValid)
            addStatusRow(title, content, color)
        }
    }

    private fun requestStatus(settings: CommunicationSettings) {
        // Called only from the FirmwareInfo listener in refresh, so firmwareInfo has already been
        // read or has timed out when this runs.
        val communication = Communication.getPrinterStatus(settings)
        communication.subscribe(
            { status ->
                runWhenResumed {
                    // Null arguments make this comparison null != true, which is true, so the
                    // status rows are shown.
                    if (arguments?.getBoolean(BundleKey.IsErrorHistory.key) != true) {
                        // Printer status rows are left out in error history mode.
                        showPrinterStatus(status)
                    }
                    // The firmware rows are appended after the status rows, and the progress
                    // indicator is hidden inside updateStatusList.
                    updateStatusList()
                }
            },
            {
                // On failure no firmware rows are added; showPrinterStatus(null) returns without
                // adding rows, so only the toast is seen.
                runWhenResumed {
                    hideProgress()
                    showPrinterStatus(null)
                    Toast.makeText(context, getString(R.string.Status_CommunicationFailed), Toast.LENGTH_LONG).show();
                }
            }
        )
    }

    /**
     * Appends the external device section from firmwareInfo; compareTo("") != 0 is used as a
     * non-empty check for both values.
     */
    private fun addExternalDeviceRows(info: FirmwareInfo) {
        val externalDeviceModel = info.externalDeviceValue(FirmwareInfo.ExternalDeviceInformation.ExternalDeviceModel)
        val mcSoundVersion = printerConfiguration.getPrinterDetailModel().mcSoundCapability.mcs10Version

        if (externalDeviceModel.compareTo("") != 0) {
            // Returning here also skips the version row below, so an MCS10 on a printer without an
            // mcs10Version shows no external device rows at all.
            if (externalDeviceModel.contains(ExternalDevice.MCS10.modelName) && mcSoundVersion == null) {
                // An MCS10 is not listed when the printer has no MC-Sound support
                return
            }
            run {
                val title = getString(R.string.Status_ExternalDeviceInformation)
                addSeparatorRow(title)

            }
            run {
                val title = getString(R.string.Status_DrawerKickModel)
                val content = externalDeviceModel
                addStatusRow(title, content, requireContext().getColor(R.color.textValid))
            }
        }
        // Checked apart from the model, so a version with an empty model gives a version row with
        // no separator above it.
        val externalDeviceVersion = info.externalDeviceValue(FirmwareInfo.ExternalDeviceInformation.ExternalDeviceVersion)
        if (externalDeviceVersion.compareTo("") != 0) {
            val title = getString(R.string.Status_DrawerKickVersion)
            val content = externalDeviceVersion
            addStatusRow(title, content, requireContext().getColor(R.color.textValid))
        }
    }

    /**
     * Adds a Firmware Information section and a Printer Information section; the extra printer
     * rows depend on the same capability that refresh uses to request PrinterInformation.
     */
    private fun addFirmwareRows(info: FirmwareInfo) {
            run {
                val title = getString(R.string.Status_FirmwareInformation)
                addSeparatorRow(title)
            }
            run {
                val title = getString(R.string.Status_FirmwareVersion)
                val content = info.versionNumber
                addStatusRow(title, content, requireContext().getColor(R.color.textValid))
            }
            run {
                val title = getString(R.string.Status_PrinterInformation)
                addSeparatorRow(title)
            }
            run {
                val title = getString(R.string.Status_PrinterName)
                val content = info.firmwareName
                addStatusRow(title, content, requireContext().getColor(R.color.textValid))
            }

            if (printerConfiguration.getPrinterDetailModel().statusCapability.supportsPrinterInformation()) {
                run {
                    val title = getString(R.string.Status_HardwareVersion)
                    // Hardware version is always added when supported, even if the value is empty,
                    // unlike the serial number below.
                    val hardwareVersion = info.printerValue(FirmwareInfo.PrinterInformation.PrinterHardwareVersion);
                    addStatusRow(title, hardwareVersion, requireContext().getColor(R.color.textValid))
                }
                val productSerialNumber = info.printerValue(FirmwareInfo.PrinterInformation.PrinterSerialNumber);
                if (productSerialNumber.length > 0) {
                    val title = getString(R.string.Status_ProductSerialNumber)
                    val content = productSerialNumber
                    addStatusRow(title, content, requireContext().getColor(R.color.textValid))
                }
            }
            // Missing arguments count as normal mode here.
            val isErrorHistory = arguments?.getBoolean(BundleKey.IsErrorHistory.key) ?: false
            if (isErrorHistory) {
                run {
                    val title = getString(R.string.status_ErrorHistorySeparateTitle)
                    addSeparatorRow(title)
                }
                // Numbering starts at 1 because index is incremented before use, giving titles
                // such as "<title> 1" and "<title> 2" for two entries.
                var index = 0
                for (type in info.errorHistory) {
                    // The when is used as a value, so Kotlin requires every ErrorHistoryType entry
                    // to have a branch; adding an entry to that enum needs a new string mapping
                    // here.
                    val resId = when (type) {
                        FirmwareInfo.ErrorHistoryType.Unknown -> R.string.status_ErrorHistoryUnknown
                        FirmwareInfo.ErrorHistoryType.None -> R.string.status_ErrorHistoryNone
                        FirmwareInfo.ErrorHistoryType.CutterError -> R.string.status_ErrorHistoryCutter
                        FirmwareInfo.ErrorHistoryType.VoltageError -> R.string.status_ErrorHistoryVoltage
                        FirmwareInfo.ErrorHistoryType.HeadThermistorError -> R.string.status_ErrorHistoryHeadThermistor
                        FirmwareInfo.ErrorHistoryType.BluetoothCommunicateError -> R.string.status_ErrorHistoryBluetoothCommunicate
                        FirmwareInfo.ErrorHistoryType.FlashRomError -> R.string.status_ErrorHistoryFlashRom
                        FirmwareInfo.ErrorHistoryType.EEPROMError -> R.string.status_ErrorHistoryEEPROM
                        FirmwareInfo.ErrorHistoryType.SRAMError -> R.string.status_ErrorHistorySRAM
                        FirmwareInfo.ErrorHistoryType.FWRewriteError -> R.string.status_ErrorHistoryFWRewrite
                        FirmwareInfo.ErrorHistoryType.FWError -> R.string.status_ErrorHistoryFWMalfunction
                    }
                    ++index
                    val title = getString(R.string.status_ErrorHistoryTitle) + " " + index
                    val content = resId
                    addStatusRow(title, getString(content), requireContext().getColor(R.color.textValid))
                }
            }
    }

    /**
     * Decides whether to warn about failed reading: a null firmware version marks failure unless
     * external device info was loaded.
     */
    private fun updateStatusList() {
        hideProgress()
        var isCommFailed = false
        if (firmwareInfo.version != null) {
            addFirmwareRows(firmwareInfo)
        } else {
            isCommFailed = true
        }
        // For example, with version null and hasExternalDeviceInfo true, isCommFailed goes true
        // then back to false, so only the external device rows appear and no toast is shown.
        if (firmwareInfo.hasExternalDeviceInfo) {
            addExternalDeviceRows(firmwareInfo)
            // Loaded external device information counts as a successful read
            isCommFailed = false
        }
        if (isCommFailed) {
            Toast.makeText(activity, getString(R.string.Status_FailedToGetPrinterInfo), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Clearing first keeps repeated reloads from duplicating rows, since every later step only
     * appends.
     */
    private fun refresh() {
        adapter.clear()
        showProgress()
        // Without printer-information support only firmware information is requested, so no
        // printer, interface or external device information is asked for.
        val requestTypes = if (printerConfiguration.getPrinterDetailModel().statusCapability.supportsPrinterInformation()) {
            listOf(
                FirmwareInfo.RequestType.FirmwareInformation,
                FirmwareInfo.RequestType.PrinterInformation,
                FirmwareInfo.RequestType.MountedInterfaceInformation,
                FirmwareInfo.RequestType.ExternalDeviceInformation
            )
        } else {
            listOf(
                FirmwareInfo.RequestType.FirmwareInformation
            )
        }
        firmwareInfo.readFirmwareInfo(communicationSettings, requestTypes, object : FirmwareInfo.FirmwareInfoListener {
            // A timeout still leads to the status request, so live status can be shown even when
            // the firmware read did not finish.
            override fun onTimeout(timedOut: Boolean) {
                runWhenResumed {
                    requestStatus(communicationSettings)
                }
            }

            override fun onComplete() {
                runWhenResumed {
                    requestStatus(communicationSettings)
                }
            }
        })
    }

    /**
     * Sets up the preferences and communication settings that refresh and requestStatus rely on,
     * then starts the first load.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = true // Keep instance on device rotation

        printerConfiguration = PrinterPreferences(requireContext())
        val portName = printerConfiguration.getPortName()
        val portSettings = printerConfiguration.getPrinterModel().printCapability.portSettings
        val timeoutMillis = 15 * 1000 // 15 sec.
        // The port settings come from the printer model's print capability, while the port name
        // comes from the stored preferences.
        communicationSettings = CommunicationSettings(portName, portSettings, timeoutMillis, requireContext())

        refresh()
    }

    /**
     * Inflates nothing and only makes the reload item visible in whatever menu has already been
     * built; other items are left unchanged.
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
        return inflater.inflate(R.layout.fragment_status, container, false)
    }

    /**
     * Reload runs a full refresh, clearing the list and reading firmware and status again; any
     * other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.reloadIcon) {
            refresh()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
