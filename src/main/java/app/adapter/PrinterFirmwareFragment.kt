/*
 * Shows a list of a connected printer's firmware version, its mounted interfaces and which
 * optional functions that firmware supports, and offers a button to start a firmware update.
 * Loading runs in two steps: reloadFirmwareInfo connects and obtains a GalsaRioStatus, then
 * loadFirmwareInfo reads firmware data into the shared firmwareInfo object. When that read
 * finishes or times out, showFirmwareDetails fills the list adapter with separator and status
 * rows. The isLoading flag keeps these steps from overlapping, and every result is applied through
 * runWhenResumed. The reload menu icon and the return from the update screen both restart the
 * whole sequence.
 */
package app.adapter

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import app.binding.FragmentAvailableFunctionBinding
import app.connect.CommunicationSettings
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import com.starmicronics.stario.GalsaRioStatus
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateActivity
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.fragment.common.BaseListFragment
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.FirmwareInfo.RequestType
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel

/**
 * The fragment is retained and loads in onCreate, so a load can finish while no view exists;
 * results go through runWhenResumed rather than touching the view directly.
 */
class PrinterFirmwareFragment : BaseListFragment() {
    private var binding: FragmentAvailableFunctionBinding? = null
    /**
     * Non-null view-binding accessor; it throws if used before onCreateView or after
     * onDestroyView, so only call it while the view exists.
     */
    private val b get() = binding!!
    /**
     * One FirmwareInfo instance is kept for the fragment's lifetime, and each reload reads into it
     * again; showFirmwareDetails also reads its version through this field.
     */
    private val firmwareInfo = FirmwareInfo()
    /**
     * True from the start of reloadFirmwareInfo until a connect failure or a read result arrives;
     * while it is set, further reload requests are ignored.
     */
    private var isLoading = false
    lateinit var printerConfiguration: PrinterPreferences

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // Keeps this instance, including firmwareInfo and isLoading, across configuration changes,
        // so an in-flight load is not started a second time when the activity is recreated.
        retainInstance = true
        printerConfiguration = PrinterPreferences(requireContext())

        // The first load starts here, before any view exists, so the list is filled later through
        // the asynchronous callbacks.
        reloadFirmwareInfo()
    }

    /**
     * Nothing is inflated here; the method only makes an existing reloadIcon item visible in the
     * menu it is given.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (0 until menu.size()).forEach { i ->
            menu.getItem(i).let { menuItem ->
                if (menuItem.itemId == R.id.reloadIcon) {
                    menuItem.isVisible = true
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAvailableFunctionBinding.inflate(inflater, container, false)
        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here matters because the retained fragment outlives its views, and
        // holding the old binding would keep the destroyed view alive.
        binding = null
    }

    /**
     * The reload icon starts a fresh load, which the isLoading guard ignores while another load is
     * still running; other items go to the default handling.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
        R.id.reloadIcon -> {
            reloadFirmwareInfo()
            true
        }
        else -> {
            super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        b.moveToFirmwareUpdateButton.setOnClickListener {
            // Repeated quick taps are dropped, so only one update screen is launched and one
            // operation logged.
            if (isDoubleClick) return@setOnClickListener
            launchFirmwareUpdate()
            logOperation(LoggerOperation.UpdateFirmware)
        }
    }

    /**
     * Adds a normal-size two-column row: the key in statusListItem and the value, in the given
     * color, in statusListStatus; the image list is always empty.
     */
    private fun addStatusRow(key: String, value: String, color: Int) {
        val imgs = ArrayList<ItemListAdapter.ImgInfo>()
        val texts = ArrayList<ItemListAdapter.TextInfo>()
        texts.add(ItemListAdapter.TextInfo(key, R.id.statusListItem))
        texts.add(
            ItemListAdapter.TextInfo(
                value,
                R.id.statusListStatus,
                color
            )
        )

        adapter.add(ListItem(R.layout.list_status_row, texts, imgs, true))
    }

    /**
     * Same as addStatusRow but uses the small-font row layout; showFirmwareDetails uses it for the
     * "not available" entries.
     */
    private fun addSmallStatusRow(key: String, value: String, color: Int) {
        val imgs = ArrayList<ItemListAdapter.ImgInfo>()
        val texts = ArrayList<ItemListAdapter.TextInfo>()
        texts.add(ItemListAdapter.TextInfo(key, R.id.statusListItem))
        texts.add(
            ItemListAdapter.TextInfo(
                value,
                R.id.statusListStatus,
                color
            )
        )

        adapter.add(ListItem(R.layout.list_status_row_small_font, texts, imgs, true))
    }

    /**
     * Adds a section heading row; unlike the status rows it passes false as the last ListItem
     * argument.
     */
    private fun addSeparatorRow(keyword: String) {
        val imgs = ArrayList<ItemListAdapter.ImgInfo>()
        val texts = ArrayList<ItemListAdapter.TextInfo>()
        texts.add(ItemListAdapter.TextInfo(keyword, R.id.separateTextView))
        adapter.add(ListItem(R.layout.list_separate_row, texts, imgs, false))
    }

    /**
     * Despite its name, this toggles moveToFirmwareUpdateButton, so it decides whether the user
     * can open the update screen.
     */
    private fun setReloadButtonEnabled(enabled: Boolean) {
        b.moveToFirmwareUpdateButton.let { view ->
            view.isEnabled = enabled
        }
    }

    private fun launchFirmwareUpdate() {
        val intent = Intent(context, FirmwareUpdateActivity::class.java)
        val bundle = Bundle().apply {
            putString(BaseActivity.BaseBundle.Title.key, getString(R.string.MenuSettings_FirmwareUpdate))
        }
        intent.putExtras(bundle)
        // The request code 4096 is the value onActivityResult matches to reload once the update
        // screen returns.
        startActivityForResult(intent, 4096)
    }

    /**
     * Appends rows to the adapter in a fixed order: firmware version, then the interface section,
     * then the function availability section. It does not clear the adapter, which relies on
     * reloadFirmwareInfo having cleared it. It ends by setting the update button state, except on
     * the early returns below, which disable it directly.
     */
    private fun showFirmwareDetails(firmwareInfo: FirmwareInfo, status: GalsaRioStatus) {
        var colorResId: Int; var keyword: String

        addSeparatorRow(getString(R.string.Status_FirmwareInformation))
        addStatusRow(
            getString(R.string.Status_FirmwareVersion),
            firmwareInfo.versionNumber,
            requireContext().getColor(R.color.textValid)
        )

        // The interface heading and rows appear only when the printer detail model reports at
        // least one mounted interface, and they are added whether or not the firmware is
        // supported.
        printerConfiguration.getPrinterDetailModel().mountedInterfaces.let { mountedInterfaces ->
            if (mountedInterfaces.isAnyInterfaceSet()) {
                addSeparatorRow(
                    getString(R.string.SupportInterfaceInformation)
                )

                if (mountedInterfaces.hasAnyUsb()) {
                    // A status.interfaceStatus value of 4 labels the row "USB (PD Ready)" in green. Any other
                    // value shows plain "USB".
                    if (status.interfaceStatus == 4) {
                        keyword = "USB (PD Ready)"
                        colorResId = requireContext().getColor(R.color.textGreen)
                    } else {
                        keyword = "USB"
                        colorResId = requireContext().getColor(R.color.textValid)
                    }
                    addStatusRow("", keyword, colorResId)
                }

                // Either Bluetooth variant produces the same single "Bluetooth" row.
                if (mountedInterfaces.hasBluetooth() || mountedInterfaces.hasBluetoothNoMfi()) {
                    keyword = "Bluetooth"
                    colorResId = requireContext().getColor(R.color.textValid)
                    addStatusRow("", keyword, colorResId)
                }

                if (mountedInterfaces.hasEthernet()) {
                    keyword = "Ethernet"
                    colorResId = requireContext().getColor(R.color.textValid)
                    addStatusRow("", keyword, colorResId)
                }
            }
        }

        var reloadEnable = false

        // Unsupported firmware adds no function rows and leaves reloadEnable false, so the update
        // button ends up disabled.
        if (!firmwareInfo.isSupported) {
            hideProgress()
        } else {
            val firmwareVersion = this.firmwareInfo.version

            // An UNKNOWN printer model returns at once and disables the button, so no function
            // rows are added for it.
            printerConfiguration.getPrinterDetailModel().let { printerModel ->
                if (printerModel == PrinterDetailModel.UNKNOWN) return setReloadButtonEnabled(false)

                // A null firmware version also returns from showFirmwareDetails, skipping the
                // availability rows and disabling the button.
                firmwareVersion ?: return setReloadButtonEnabled(false)

                // Each value is the lowest firmware version a function needs, or null when the
                // model does not offer that function at all.
                val cloudPrntVersion = printerModel.cloudPrntCapability.cloudPrntVersion
                val mvonSoundVersion = printerModel.mcSoundCapability.mcs10Version
                val steadyLanVersion = printerModel.networkCapability.steadyLanAllVersion
                val steadyLanForIosVersion = printerModel.networkCapability.steadyLanIosVersion
                val steadyLanForAndroidVersion = printerModel.networkCapability.steadyLanAndroidVersion
                val galmeTiaVersion = printerModel.networkCapability.galmeTiaVersion
                val hidVersion = printerModel.usbCapability.firmware
                val smcsVersion = printerModel.smcsCapability.smcsVersion

                // The "available functions" heading is added only if at least one requirement is
                // non-null, so no empty section appears.
                if (
                    cloudPrntVersion != null || mvonSoundVersion != null || steadyLanVersion != null ||
                    steadyLanForIosVersion != null || steadyLanForAndroidVersion != null ||
                    galmeTiaVersion != null || hidVersion != null || smcsVersion != null
                ) {
                    addSeparatorRow(getString(R.string.AvailableFunctionInformation))
                }

                // A function counts as available when its required version is less than or equal
                // to the firmware version; for example, a requirement equal to the firmware
                // version gives a normal "available" row, while a higher requirement gives a
                // small-font "not available" row in the invalid color.
                cloudPrntVersion?.let {
                    if (cloudPrntVersion <= firmwareVersion) {
                        addStatusRow(
                            "CloudPRNT",
                            getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    } else {
                        addSmallStatusRow(
                            "CloudPRNT",
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    }
                }
                mvonSoundVersion?.let {
                    if (mvonSoundVersion <= firmwareVersion) {
                        addStatusRow(
                            "mC-Sound",
                            getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    } else {
                        addSmallStatusRow(
                            "mC-Sound",
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    }
                }
                // The let block yields Unit, which is non-null, so the run branch executes only
                // when steadyLanVersion is null; the iOS and Android rows are therefore shown only
                // when no general SteadyLAN requirement exists.
                steadyLanVersion?.let {
                    if (steadyLanVersion > firmwareVersion) {
                        addSmallStatusRow(
                            "SteadyLAN",
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    } else {
                        addStatusRow(
                            "SteadyLAN",
                            getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    }
                } ?: run {
                    steadyLanForIosVersion?.let {
                        if (steadyLanForIosVersion <= firmwareVersion) {
                            addStatusRow(
                                "SteadyLAN for iOS",
                                getString(R.string.FunctionAvailable),
                                requireContext().getColor(R.color.textValid)
                            )
                        } else {
                            addSmallStatusRow(
                                "SteadyLAN for iOS",
                                getString(R.string.FunctionNotAvailable),
                                requireContext().getColor(R.color.textInvalid)
                            )
                        }
                    }
                    steadyLanForAndroidVersion?.let {
                        if (steadyLanForAndroidVersion > firmwareVersion) {
                            addSmallStatusRow(
                                "SteadyLAN for Android",
                                getString(R.string.FunctionNotAvailable),
                                requireContext().getColor(R.color.textInvalid)
                            )
                        } else {
                            addStatusRow(
                                "SteadyLAN for Android",
                                getString(R.string.FunctionAvailable),
                                requireContext().getColor(R.color.textValid)
                            )
                        }
                    }
                }
                galmeTiaVersion?.let {
                    if (galmeTiaVersion <= firmwareVersion) {
                        addStatusRow("GalmeTia",getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    } else {
                        addSmallStatusRow(
                            "GalmeTia",
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    }
                }
                hidVersion?.let {
                    if (hidVersion <= firmwareVersion) {
                        addStatusRow(
                            getString(R.string.FunctionHidDevice),
                            getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    } else {
                        addSmallStatusRow(
                            getString(R.string.FunctionHidDevice),
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    }
                }
                smcsVersion?.let {
                    if (smcsVersion <= firmwareVersion) {
                        addStatusRow(
                            getString(R.string.FunctionStarMicronicsCloudServices),
                            getString(R.string.FunctionAvailable),
                            requireContext().getColor(R.color.textValid)
                        )
                    } else {
                        addSmallStatusRow(
                            getString(R.string.FunctionStarMicronicsCloudServices),
                            getString(R.string.FunctionNotAvailable),
                            requireContext().getColor(R.color.textInvalid)
                        )
                    }
                }
            }
            // Reached only when the firmware is supported and both early returns were passed, so
            // the update button is enabled only after the function rows have been built.
            reloadEnable = true
        }

        setReloadButtonEnabled(reloadEnable)
    }

    /**
     * Starts a load unless one is already running: it clears the list and shows progress,
     * connects, and on success hands the status to loadFirmwareInfo. The flag is cleared later by
     * the failure handler or by a firmwareInfo listener, not here.
     */
    private fun reloadFirmwareInfo() {
        if (isLoading) return
        isLoading = true
        adapter.clear()
        showProgress()

        // Port name and port settings come from the stored printer preferences; this connection
        // step uses an ioTimeout of 10000, shorter than the 15000 used for the firmware read.
        val settings = CommunicationSettings(
            portName = printerConfiguration.getPortName(),
            portSetting = printerConfiguration.getPrinterModel().printCapability.portSettings,
            ioTimeout = 10000,
            context = requireContext()
        )

        // Both subscribe handlers build a closure first and pass it to runWhenResumed, so the UI
        // work runs through that helper instead of directly in the subscription callback.
        Communication.connect(settings = settings)
            .let { e ->
                val onLoadStatus: (GalsaRioStatus) -> () -> Unit = { status ->
                    {
                        loadFirmwareInfo(status)
                    }
                }

                // On connect failure, loading ends, progress is hidden, the update button is
                // disabled and a toast is shown; the Throwable is ignored.
                val onLoadStatusFailed: (Throwable?) -> () -> Unit = {
                    {
                        isLoading = false
                        hideProgress()
                        setReloadButtonEnabled(false)
                        Toast.makeText(activity, getString(R.string.Status_CommunicationFailed), Toast.LENGTH_LONG).show()
                    }
                }

                e.subscribe(
                    { status: GalsaRioStatus -> onLoadStatus.invoke(status).run { runWhenResumed(this) } },
                    { throwable: Throwable? -> onLoadStatusFailed.invoke(throwable).run { runWhenResumed(this) } }
                )
            }
    }

    /**
     * Second loading step: it reads firmware, printer, mounted-interface and external-device
     * information into firmwareInfo, and keeps the status from the connect step for the USB row in
     * showFirmwareDetails.
     */
    private fun loadFirmwareInfo(status: GalsaRioStatus) {
        val settings = CommunicationSettings(
            portName = printerConfiguration.getPortName(),
            portSetting = printerConfiguration.getPrinterModel().printCapability.portSettings,
            ioTimeout = 15000,
            context = requireActivity()
        )

        firmwareInfo.readFirmwareInfo(communicationSettings = settings,

            requestTypeList = arrayListOf(
                RequestType.FirmwareInformation,
                RequestType.PrinterInformation,
                RequestType.MountedInterfaceInformation,
                RequestType.ExternalDeviceInformation,
            ),

            listener = object : FirmwareInfo.FirmwareInfoListener {
                // The timedOut argument is ignored; the outcome depends only on whether a firmware
                // version was read before the timeout.
                override fun onTimeout(timedOut: Boolean) {
                    runWhenResumed {
                        isLoading = false
                        hideProgress()

                        // With a version, the partial data is shown as on completion; without one,
                        // only the failure toast is shown and the update button keeps its earlier
                        // state.
                        val showDetails = firmwareInfo.version != null
                        // the error is only reported when nothing could be shown
                        val showError = !showDetails

                        if (showDetails) {
                            showFirmwareDetails(firmwareInfo, status)
                        }

                        if (showError) {
                            Toast.makeText(context, getString(R.string.Status_FailedToGetPrinterInfo), Toast.LENGTH_LONG).show()
                        }
                    }
                }
                // Completion always calls showFirmwareDetails, which itself disables the button
                // and stops early if the version is still null.
                override fun onComplete() {
                    runWhenResumed {
                        isLoading = false
                        hideProgress()
                        showFirmwareDetails(firmwareInfo, status)
                    }
                }
            })
    }

    /**
     * The reload runs for request code 4096 whatever the result code is, so the list is refreshed
     * even if the update was cancelled.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            4096 -> {
                reloadFirmwareInfo()
            }
        }
    }

    companion object
}
