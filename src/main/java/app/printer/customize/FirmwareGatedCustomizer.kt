/*
 * Builds the settings rows for a printer whose firmware version decides which rows and whole
 * groups exist, then exposes them as flat lists. The constructor first fills the three group lists
 * held by the base class, then loads customizeSettings from its own UtilityCustomize and calls
 * applyCustomizeSettings, in that order. Printer control always gets its header and three rows.
 * Rows gated at 1.3 or 2.0, and the entire status and other groups, are added only when the
 * firmware compares at or above the threshold.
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
 * Customizer whose supported version is 2.0. Several rows and whole groups
 * are only registered from firmware 1.3 or 2.0 on.
 */
class FirmwareGatedCustomizer(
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
     * Reported through supportedVersion and fixed at 2.0, whatever firmware is passed in.
     */
    private val defaultVersion = Version("2.0")

    private val commands = MswSettings()
    private val interfaces = detailModel.mountedInterfaces
    /**
     * Anyone can read this, but only this class or setCustomizeSettings can replace it; it stays
     * null until init copies the value from customize.
     */
    override var customizeSettings: CustomizeSettings? = null
        private set
    private var enabled: Boolean = false

    /**
     * Kotlin runs property initializers and init blocks in textual order, so this block must stay
     * below commands and utilityCustomize, which buildFunctionGroups and customize read. The
     * groups are built before applyCustomizeSettings runs.
     */
    init {
        buildFunctionGroups()
        customizeSettings = customize.customizeSettings
        applyCustomizeSettings()
    }

    override val detailModel get() = printerDetail
    override val customize get() = utilityCustomize
    /**
     * Only swaps the stored settings; nothing here rebuilds the groups or calls
     * applyCustomizeSettings again.
     */
    override fun setCustomizeSettings(settings: CustomizeSettings?) {
        customizeSettings = settings
    }
    override val isEnabled get() = enabled
    override val supportedVersion get() = defaultVersion
    /**
     * Always null for this customizer.
     */
    override val range: Pair<Int, Int>? get() = null

    /**
     * Assigns new lists to all three base-class groups on each call, so a second call rebuilds the
     * rows instead of appending duplicates. Every firmware test maps a null firmwareVersion to -1,
     * so unknown firmware gets only the always-present rows.
     */
    fun buildFunctionGroups() {
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        // Group: Printer Control
        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        // Firmware 1.3 or later only.
        if ((firmwareVersion?.compareTo(Version("1.3")) ?: -1) >= 0) {
            printerCtrlItems.add(commands.blockPrintStartTiming)
        }
        printerCtrlItems.add(commands.printSpeedStandard)
        printerCtrlItems.add(commands.printDensity)
        printerCtrlItems.add(commands.printableAreaNarrow)
        // A version comparing equal to 2.0 yields 0 and passes. One comparing equal to 1.3 passes
        // the earlier test but fails this one, so it gets block print start timing without the
        // reduced-size and cutter rows.
        if ((firmwareVersion?.compareTo(Version("2.0")) ?: -1) >= 0) {
            // Firmware 2.0 or later only.
            printerCtrlItems.add(commands.reducedSizeVertical)
            printerCtrlItems.add(commands.cutterOperationAlt)
        }

        // Group: Status (>=1.3 gated).
        if ((firmwareVersion?.compareTo(Version("1.3")) ?: -1) >= 0) {
            // Below 1.3, or with a null version, statusItems stays empty, header included, so the
            // whole group drops out of allItems and selectableItems.
            statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
            statusItems.add(commands.asb)
            statusItems.add(commands.nsb)
        }

        // Group: Other (>=1.3 gated).
        if ((firmwareVersion?.compareTo(Version("1.3")) ?: -1) >= 0) {
            otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
            otherItems.add(commands.dataTimeout)
            otherItems.add(commands.hardwareConnectionCheck)
        }
    }

    /**
     * A new list of sixteen entries is built on every read. The codes ascend with a jump from 0x39
     * to 0x41, and each is paired with its label resource.
     */
    override val bitOptions: List<HexDigitEntry> get() {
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
     * Concatenates the filterNamed rows in fixed group order: printer control, then status, then
     * other. An empty group adds nothing, and callers can add to or remove from the fresh list
     * without touching the groups.
     */
    override val allItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterNamed(printerCtrlItems))
        all.addAll(filterNamed(statusItems))
        all.addAll(filterNamed(otherItems))
        return all
    }

    /**
     * Uses the same group order as allItems but goes through filterSelectable, so keep the two
     * getters visiting the groups alike.
     */
    override val selectableItems: List<SettingItem> get() {
        val all = ArrayList<SettingItem>()
        all.addAll(filterSelectable(printerCtrlItems))
        all.addAll(filterSelectable(statusItems))
        all.addAll(filterSelectable(otherItems))
        return all
    }
}
