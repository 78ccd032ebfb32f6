/*
 * Builds the grouped list of MSW function settings for one printer and exposes it to the
 * customizing framework through BaseCustomizer overrides. At construction, buildFunctionLists
 * fills five groups: region, character, printer control, status and other. Each group is headed by
 * a title-only SettingItem and holds mostly fixed entries taken from MswSettings. The multi-byte
 * font choice depends on the font names the printer reports, and the status entries depend on its
 * mounted interfaces. allItems and selectableItems then flatten the groups in that order, and
 * bitOptions supplies a fixed list of HexDigitEntry codes.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.ValueBitSpec
import app.barcode.settings.Version
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest.CustomizeSettings
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

class MswFunctionSettings(
    override val detailModel: PrinterDetailModel,
    override val firmwareVersion: Version?,
    private val hardwareVersion: Version?,
    protected val multiByteNames: String?
) : BaseCustomizer() {
    /**
     * Owned by this instance. Its customizeSettings seeds this.customizeSettings in init, and
     * customize returns this same object.
     */
    private val utilityCustomize = UtilityCustomize()
    /**
     * Callers can change it only through setCustomizeSettings, because the setter is private.
     */
    override var customizeSettings: CustomizeSettings? = null
        private set
    private var enabled = false
    private val defaultVersion = Version("1.0")
    private val mswSettings = MswSettings()
    private val mountedInterfaces: MountedInterfaces

    /**
     * Order matters here. The property initializers above run first, so mswSettings exists when
     * buildFunctionLists reads it. mountedInterfaces must be assigned before that call because the
     * status group queries it; read earlier, it would be null and hasEthernet would fail.
     * customizeSettings is set before applyCustomizeSettings runs.
     */
    init {
        mountedInterfaces = detailModel.mountedInterfaces
        buildFunctionLists()
        setCustomizeSettings(utilityCustomize.customizeSettings)
        applyCustomizeSettings()
    }

    override fun setCustomizeSettings(customizeSettings: CustomizeSettings?) {
        this.customizeSettings = customizeSettings
    }

    override val customize: UtilityCustomize get() {
        return utilityCustomize
    }

    override val isEnabled: Boolean get() {
        return enabled
    }

    /**
     * Fixed at 1.0, whatever firmwareVersion is.
     */
    override val supportedVersion: Version get() {
        return defaultVersion
    }

    /**
     * No numeric range applies, so this returns null.
     */
    override val range: Pair<Int, Int>?
        get() = null

    /**
     * Builds a new list on every access, giving 17 entries: ten digits, A to F, and R. Each code
     * is the ASCII value of its resource suffix, for example 0x30 for '0', 0x41 for 'A' and 0x52
     * for 'R'.
     */
    public override val bitOptions: MutableList<HexDigitEntry> get() {
        val list: MutableList<HexDigitEntry> = ArrayList()
        list.add(HexDigitEntry(0x30, R.string.MSWBit_Setting0))
        list.add(HexDigitEntry(0x31, R.string.MSWBit_Setting1))
        list.add(HexDigitEntry(0x32, R.string.MSWBit_Setting2))
        list.add(HexDigitEntry(0x33, R.string.MSWBit_Setting3))
        list.add(HexDigitEntry(0x34, R.string.MSWBit_Setting4))
        list.add(HexDigitEntry(0x35, R.string.MSWBit_Setting5))
        list.add(HexDigitEntry(0x36, R.string.MSWBit_Setting6))
        list.add(HexDigitEntry(0x37, R.string.MSWBit_Setting7))
        list.add(HexDigitEntry(0x38, R.string.MSWBit_Setting8))
        list.add(HexDigitEntry(0x39, R.string.MSWBit_Setting9))
        list.add(HexDigitEntry(0x41, R.string.MSWBit_SettingA))
        list.add(HexDigitEntry(0x42, R.string.MSWBit_SettingB))
        list.add(HexDigitEntry(0x43, R.string.MSWBit_SettingC))
        list.add(HexDigitEntry(0x44, R.string.MSWBit_SettingD))
        list.add(HexDigitEntry(0x45, R.string.MSWBit_SettingE))
        list.add(HexDigitEntry(0x46, R.string.MSWBit_SettingF))
        list.add(HexDigitEntry(0x52, R.string.MSWBit_SettingR))
        return list
    }

    /**
     * Joins the five groups in a fixed order, passing each through filterNamed. A new list is
     * built on every access, so adding to or removing from it leaves the groups unchanged.
     */
    public override val allItems: MutableList<SettingItem> get() {
        val list: MutableList<SettingItem> = ArrayList()
        list.addAll(filterNamed(this.regionItems))
        list.addAll(filterNamed(this.charItems))
        list.addAll(filterNamed(this.printerCtrlItems))
        list.addAll(filterNamed(this.statusItems))
        list.addAll(filterNamed(this.otherItems))
        return list
    }

    /**
     * Uses the same group order as allItems, but passes each group through filterSelectable
     * instead.
     */
    public override val selectableItems: MutableList<SettingItem> get() {
        val list: MutableList<SettingItem> = ArrayList()
        list.addAll(filterSelectable(this.regionItems))
        list.addAll(filterSelectable(this.charItems))
        list.addAll(filterSelectable(this.printerCtrlItems))
        list.addAll(filterSelectable(this.statusItems))
        list.addAll(filterSelectable(this.otherItems))
        return list
    }

    /**
     * Replaces all five lists before filling them, so calling this again rebuilds the groups
     * rather than appending duplicates.
     */
    fun buildFunctionLists() {
        regionItems = ArrayList<SettingItem>()
        charItems = ArrayList<SettingItem>()
        printerCtrlItems = ArrayList<SettingItem>()
        statusItems = ArrayList<SettingItem>()
        otherItems = ArrayList<SettingItem>()
        this.regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))
        this.regionItems.add(mswSettings.characterSet)

        // Each entry pairs a font search string with the option to offer when that string is
        // found. The bit values 0x100, 0x200 and 0x300 all fall within the 0x700 mask used by the
        // item below.
        val searchStrings: MutableList<FontSearchEntry> = ArrayList<FontSearchEntry>()
        searchStrings.add(
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.JAPANESE.searchString,
                ValueBitSpec(
                    0x100,
                    context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Japanese),
                    "Japanese"
                )
            )
        )
        searchStrings.add(
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.BIG5.searchString,
                ValueBitSpec(
                    0x200,
                    context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Big5),
                    "TraditionalChineseBig5"
                )
            )
        )
        // Unlike the other two entries, this option carries two values, 0 and 0x300.
        searchStrings.add(
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.GB18030.searchString,
                ValueBitSpec(
                    intArrayOf(0, 0x300),
                    context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030),
                    "SimplifiedChineseGB18030"
                )
            )
        )

        // Only offer the multi-byte fonts the printer reports as installed.
        val matchingItems: MutableList<ValueBitSpec> = ArrayList<ValueBitSpec>()

        for (entry in searchStrings) {
            // A font counts as installed when its search string occurs anywhere in multiByteNames,
            // and nothing matches when multiByteNames is null. For example, a name list containing
            // only the Japanese search string leaves just the 0x100 option.
            if (multiByteNames == null || !multiByteNames.contains(entry.searchString)) continue
            matchingItems.add(entry.item)
        }

        // When no multi-byte font is installed, the MbcsFontSet item is left out entirely and
        // specialRegion directly follows characterSet.
        if (!matchingItems.isEmpty()) {
            this.regionItems.add(
                SettingItem(
                    context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title),
                    '0',
                    0x700,
                    matchingItems!!,
                    id = "MbcsFontSet",
                    visible = true
                )
            )
        }

        this.regionItems.add(mswSettings.specialRegion)


        this.charItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupChar)))
        this.charItems.add(mswSettings.shiftJisKanjiMode)
        this.charItems.add(mswSettings.fontType)
        this.charItems.add(mswSettings.zeroCharacterFont)

        this.charItems.add(mswSettings.internationalCharacterWithIndia)
        this.charItems.add(mswSettings.codePage)
        this.charItems.add(mswSettings.characterSizeKanji)
        this.charItems.add(mswSettings.characterSize)

        this.printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        this.printerCtrlItems.add(mswSettings.rotation180)
        this.printerCtrlItems.add(mswSettings.blockPrintStartTiming)
        this.printerCtrlItems.add(mswSettings.printSpeedMiddle)
        this.printerCtrlItems.add(mswSettings.printDensity)
        this.printerCtrlItems.add(mswSettings.lineFeedAmount)
        this.printerCtrlItems.add(mswSettings.cutterOperation)
        this.printerCtrlItems.add(mswSettings!!.printableAreaAll)

        this.printerCtrlItems.add(mswSettings!!.reducedSizeHorizontalAlt)
        this.printerCtrlItems.add(mswSettings.reducedSizeVertical)

        this.printerCtrlItems.add(mswSettings!!.barcodePrintOperationUnderCompressMode)

        this.printerCtrlItems.add(mswSettings.paperReductionHorizontal)
        this.printerCtrlItems.add(mswSettings.paperReductionVertical)

        this.statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        // LAN entries appear only with Ethernet and USB-C entries only with USB-C, in the order
        // asbLan, asbUsbC, nsbLan, nsbUsbC. A printer with neither interface gets the status
        // header alone.
        if (this.mountedInterfaces.hasEthernet()) {
            this.statusItems.add(mswSettings.asbLan)
        }
        if (this.mountedInterfaces.hasUsbC()) {
            this.statusItems.add(mswSettings.asbUsbC)
        }
        if (this.mountedInterfaces.hasEthernet()) {
            this.statusItems.add(mswSettings.nsbLan)
        }
        if (this.mountedInterfaces.hasUsbC()) {
            this.statusItems.add(mswSettings.nsbUsbC)
        }


        this.otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        this.otherItems.add(mswSettings.errorRecovery)
        this.otherItems.add(mswSettings.hardwareConnectionCheck)
        this.otherItems.add(mswSettings.usbSerialNumber)
        this.otherItems.add(mswSettings.ifSwitchWaitingTime)
        this.otherItems.add(mswSettings.feedButton)
    }

    /**
     * Returns the constructor's detailModel under a nullable type.
     */
    val printerDetailModel: PrinterDetailModel?
        get() {
            return detailModel
        }
}
