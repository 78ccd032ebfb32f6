/*
 * Builds the settings rows for a customizer that reports supported version 2.0, where only two
 * printer control rows depend on the firmware version. Construction fills the base-class group
 * lists, then copies customizeSettings from its own UtilityCustomize and calls
 * applyCustomizeSettings. The status group always holds just its header and asbReversed. The other
 * group always holds its header, data timeout and hardware connection check. allItems and
 * selectableItems flatten the groups in printer control, status, other order.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.Version
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest.CustomizeSettings
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/**
 * Customizer whose supported version is 2.0. The reduced-size and cutter
 * rows are only registered for firmware 2.0 or later.
 */
class FirmwareV2Customizer(
    detailModel: PrinterDetailModel,
    firmwareVersion: Version?,
    hardwareVersion: Version?,
    multiByteNames: String?,
) : BaseCustomizer() {

    private val printerDetail = detailModel

    override val firmwareVersion = firmwareVersion

    private val hardwareVersion = hardwareVersion

    private val multiByteNames = multiByteNames

    private val utilityCustomize = UtilityCustomize()

    /**
     * Fixed at 2.0 for supportedVersion, independent of the firmware check in buildFunctionGroups.
     */
    private val defaultVersion = Version("2.0")

    private val commands = MswSettings()

    private val interfaces = detailModel.mountedInterfaces

    /**
     * Null until init copies the value from customize; only this class or setCustomizeSettings can
     * replace it.
     */
    override var customizeSettings: CustomizeSettings? = null
        private set

    private var enabled: Boolean = false




    /**
     * Because initializers run in declaration order, this block sees commands and utilityCustomize
     * already set. The groups are built before the settings are loaded and applyCustomizeSettings
     * runs.
     */
    init {
        buildFunctionGroups()
        customizeSettings = customize.customizeSettings
        applyCustomizeSettings()
    }

    override val detailModel get() = printerDetail


    /**
     * Replaces the stored settings without rebuilding the groups or applying them again.
     */
    override fun setCustomizeSettings(settings: CustomizeSettings?) {
        customizeSettings = settings
    }
    override val isEnabled get() = enabled


    override val supportedVersion get() = defaultVersion

    /**
     * No range is offered by this customizer; the getter always returns null.
     */
    override val range: Pair<Int, Int>? get() = null

    /**
     * Backs the customize read in init, so utilityCustomize must be initialized before the init
     * block runs.
     */
    override val customize: UtilityCustomize get() = utilityCustomize

    /**
     * Starts from new lists on each call, so rows never duplicate across calls.
     */
    fun buildFunctionGroups() {
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        // Group: Printer Control
        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        printerCtrlItems.add(commands.blockPrintStartTiming)
        printerCtrlItems.add(commands.printSpeedStandard)
        printerCtrlItems.add(commands.printDensity)
        printerCtrlItems.add(commands.printableAreaNarrow)

        // Copied to a local before the null-safe comparison; a null version becomes -1 and fails
        // the >= 0 test.
        val fwVersion = firmwareVersion
        // A version comparing equal to 2.0 yields 0 and adds the two rows below. A null version
        // yields -1 and leaves printer control at its header plus four rows.
        if ((fwVersion?.compareTo(Version("2.0")) ?: -1) >= 0) {
            // Firmware 2.0 or later only.
            printerCtrlItems.add(commands.reducedSizeVertical)
            printerCtrlItems.add(commands.cutterOperationAlt)
        }

        // Group: Status
        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(commands.asbReversed)

        // Group: Other
        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        otherItems.add(commands.dataTimeout)
        otherItems.add(commands.hardwareConnectionCheck)
    }

    /**
     * Sixteen entries, rebuilt on every read, with the codes ascending and jumping from 0x39 to
     * 0x41.
     */
    override val bitOptions: List<HexDigitEntry> get() {
        // Hex digit characters '0'..'F' with their labels.
        return arrayListOf(
            HexDigitEntry(0x30, R.string.MSWBit_Setting0),
            HexDigitEntry(0x31, R.string.MSWBit_Setting1),
            HexDigitEntry(0x32, R.string.MSWBit_Setting2),
            HexDigitEntry(0x33, R.string.MSWBit_Setting3),
            HexDigitEntry(0x34, R.string.MSWBit_Setting4),
            HexDigitEntry(0x35, R.string.MSWBit_Setting5),
            HexDigitEntry(0x36, R.string.MSWBit_Setting6),
            HexDigitEntry(0x37, R.string.MSWBit_Setting7),
            HexDigitEntry(0x38, R.string.MSWBit_Setting8),
            HexDigitEntry(0x39, R.string.MSWBit_Setting9),
            HexDigitEntry(0x41, R.string.MSWBit_SettingA),
            HexDigitEntry(0x42, R.string.MSWBit_SettingB),
            HexDigitEntry(0x43, R.string.MSWBit_SettingC),
            HexDigitEntry(0x44, R.string.MSWBit_SettingD),
            HexDigitEntry(0x45, R.string.MSWBit_SettingE),
            HexDigitEntry(0x46, R.string.MSWBit_SettingF),
        )
    }

    /**
     * Returns a fresh list of the filterNamed rows from printer control, status and other, in that
     * order; adding to or removing from it does not alter the groups.
     */
    override val allItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterNamed(printerCtrlItems))
        all.addAll(filterNamed(statusItems))
        all.addAll(filterNamed(otherItems))
        return all
    }

    /**
     * Follows the same group order as allItems, but through filterSelectable.
     */
    override val selectableItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterSelectable(printerCtrlItems))
        all.addAll(filterSelectable(statusItems))
        all.addAll(filterSelectable(otherItems))
        return all
    }
}
