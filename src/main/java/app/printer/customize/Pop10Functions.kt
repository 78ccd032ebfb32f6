/*
 * Builds the POP10 printer's MSW function settings. At construction it fills six group lists from
 * a MswSettings catalog, adding some items only for certain firmware and hardware versions or for
 * the multi-byte fonts named in multiByteNames. It then loads the repository's customization
 * settings and lets the base class apply them to those items. allItems and selectableItems expose
 * the groups through the base filters in a fixed group order, and bitOptions lists sixteen
 * hex-digit entries.
 */
package app.printer.customize

import app.barcode.settings.HexDigitEntry
import app.barcode.settings.SettingItem
import app.barcode.settings.ValueBitSpec
import app.barcode.settings.Version
import capability.MountedInterfaces
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize

/** MSW function settings for the POP10 printer. */
class Pop10Functions(
    detailModel: PrinterDetailModel,
    firmwareVersion: Version?,
    hardwareVersion: Version?,
    multiByteNames: String?
) : BaseCustomizer() {

    /**
     * Holds the settings that customizeSettings returns; it is changed only by
     * setCustomizeSettings.
     */
    private var currentSettings: UtilityCustomizeRequest.CustomizeSettings? = null

    override val detailModel: PrinterDetailModel = detailModel
    override val firmwareVersion: Version? = firmwareVersion
    protected val hardwareVersion: Version? = hardwareVersion
    protected val multiByteNames: String? = multiByteNames

    /**
     * Each customizer creates its own repository instance, and the constructor reads settings from
     * it once; displayName reads from it again.
     */
    override val customize: UtilityCustomize = UtilityCustomize()
    override val customizeSettings: UtilityCustomizeRequest.CustomizeSettings?
        get() = currentSettings
    override val isEnabled: Boolean = true
    /**
     * With 1.0 here, isSupportedByFirmware is true for any firmware version of 1.0 or later.
     */
    override val supportedVersion: Version? = Version("1.0")

    /**
     * Declared above the init block so that it is already set when buildItems runs; property
     * initializers and init blocks run in the order they appear.
     */
    private val functionCatalog = MswSettings()

    private val mountedInterfaces: MountedInterfaces?

    init {
        mountedInterfaces = detailModel.mountedInterfaces
        // The order matters: items must exist before settings are applied, and the settings must
        // be loaded first, or applyCustomizeSettings would see null and do nothing.
        buildItems()
        setCustomizeSettings(customize.customizeSettings)
        applyCustomizeSettings()
    }

    override fun setCustomizeSettings(cs: UtilityCustomizeRequest.CustomizeSettings?) {
        currentSettings = cs
    }

    /**
     * Replaces six group lists with new ones and fills each with a title item followed by catalog
     * items. extraItems is left as it is because its setter is private to the base class.
     */
    fun buildItems() {
        regionItems = mutableListOf()
        charItems = mutableListOf()
        printerCtrlItems = mutableListOf()
        cashDrawerItems = mutableListOf()
        statusItems = mutableListOf()
        otherItems = mutableListOf()

        // ---- Region group ----
        regionItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupRegion)
            )
        )
        regionItems.add(functionCatalog.characterSet)

        // Scopes the font list and its matches to this block.
        run {
            val fonts: MutableList<FontSearchEntry> = ArrayList()
            // Each entry pairs a search string with its setting value; the values 0x000 to 0x400
            // all lie within the 0x700 mask used below.
            fonts.add(
                FontSearchEntry(
                    FirmwareInfo.MultiByteFontType.GB2312.searchString,
                    ValueBitSpec(
                        0x00,
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB2312),
                        "SimplifiedChineseGB2312"
                    )
                )
            )
            fonts.add(
                FontSearchEntry(
                    FirmwareInfo.MultiByteFontType.JAPANESE.searchString,
                    ValueBitSpec(
                        0x100,
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Japanese),
                        "Japanese"
                    )
                )
            )
            fonts.add(
                FontSearchEntry(
                    FirmwareInfo.MultiByteFontType.BIG5.searchString,
                    ValueBitSpec(
                        0x200,
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Big5),
                        "TraditionalChineseBig5"
                    )
                )
            )
            fonts.add(
                FontSearchEntry(
                    FirmwareInfo.MultiByteFontType.GB18030.searchString,
                    ValueBitSpec(
                        0x300,
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030),
                        "SimplifiedChineseGB18030"
                    )
                )
            )
            fonts.add(
                FontSearchEntry(
                    FirmwareInfo.MultiByteFontType.KOREA.searchString,
                    ValueBitSpec(
                        0x400,
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Korean),
                        "Korean"
                    )
                )
            )
            // Keeps matches in list order. Example: if the names contain the GB2312 and Korean
            // search strings, matched holds the GB2312 spec and then the Korean spec. A null
            // multiByteNames matches nothing.
            val matched: MutableList<ValueBitSpec> = ArrayList()
            for (entry in fonts) {
                if (multiByteNames != null && multiByteNames.contains(entry.searchString)) {
                    matched.add(entry.item)
                }
            }
            // The multi-byte item is added only when at least one font matched, so it never offers
            // an empty choice list.
            if (!matched.isEmpty()) {
                regionItems.add(
                    SettingItem(
                        context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title),
                        '0', 0x700, matched, false, "MbcsFontSet", true, ""
                    )
                )
            }
        }

        // Added only for firmware 1.2 or later; a null firmware version leaves it out.
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("1.2")) >= 0) {
            regionItems.add(functionCatalog.specialRegion)
        }

        // ---- Char group ----
        charItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupChar)
            )
        )
        charItems.add(functionCatalog.shiftJisKanjiMode)
        charItems.add(functionCatalog.fontType)
        charItems.add(functionCatalog.zeroCharacterFont)
        charItems.add(functionCatalog.internationalCharacter)
        charItems.add(functionCatalog.codePage)
        charItems.add(functionCatalog.characterSizeKanji)
        charItems.add(functionCatalog.characterSize)

        // ---- PrinterCtrl group ----
        printerCtrlItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupPrinterCtrl)
            )
        )
        printerCtrlItems.add(functionCatalog.refreshMode)
        printerCtrlItems.add(functionCatalog.blockPrintStartTiming)
        printerCtrlItems.add(functionCatalog.printSpeed)
        printerCtrlItems.add(functionCatalog.printDensity)
        printerCtrlItems.add(functionCatalog.lineFeedAmount)
        printerCtrlItems.add(functionCatalog.printableAreaCompact)
        printerCtrlItems.add(functionCatalog.reducedSizeHorizontalAlt)
        // Added only for firmware 1.3 or later.
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("1.3")) >= 0) {
            printerCtrlItems.add(functionCatalog.barcodePrintOperationUnderCompressMode)
        }

        // ---- CashDrawer group ----
        cashDrawerItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupCashDrawerControl)
            )
        )
        // Added only for firmware 1.1 or later.
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("1.1")) >= 0) {
            cashDrawerItems.add(functionCatalog.drawerKickWhileError)
        }
        // Each of these three drawer items needs firmware 2.0 or later and hardware from 2.0 up to
        // but not including 4.0. Example: firmware 2.1 with hardware 3.5 adds them; hardware 4.0
        // or a null hardware version does not.
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion != null && hardwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion.compareTo(Version("4.0")) < 0
        ) {
            cashDrawerItems.add(functionCatalog.drawerCommand)
        }
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion != null && hardwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion.compareTo(Version("4.0")) < 0
        ) {
            cashDrawerItems.add(functionCatalog.externalDrawerCommand)
        }
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion != null && hardwareVersion.compareTo(Version("2.0")) >= 0 &&
            hardwareVersion.compareTo(Version("4.0")) < 0
        ) {
            cashDrawerItems.add(functionCatalog.externalDrawerPolarity)
        }
        // Added for every version.
        cashDrawerItems.add(functionCatalog.drawerOpenSwitch)

        // ---- Status group ----
        statusItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupStatus)
            )
        )
        statusItems.add(functionCatalog.asbBluetoothUsb)
        statusItems.add(functionCatalog.nsbUsbA)

        // ---- Other group ----
        otherItems.add(
            SettingItem(
                context.getString(R.string.MSWFunctionGroupOther)
            )
        )
        // Added only for firmware 1.1 or later.
        if (firmwareVersion != null && firmwareVersion.compareTo(Version("1.1")) >= 0) {
            otherItems.add(functionCatalog.dataTimeout)
        }
        otherItems.add(functionCatalog.errorRecovery)
        otherItems.add(functionCatalog.hardwareConnectionCheck)
        otherItems.add(functionCatalog.escRsanCommand)
        otherItems.add(functionCatalog.usbSerialNumber)
    }

    /**
     * Builds a new list on each read: sixteen entries for '0'–'9' and 'A'–'F', each keyed by the
     * character's code, so '0' is 48 and 'A' is 65, and paired with its string resource.
     */
    override val bitOptions: List<HexDigitEntry>
        get() {
            val options = mutableListOf<HexDigitEntry>()
            options.add(HexDigitEntry('0'.code, R.string.MSWBit_Setting0))
            options.add(HexDigitEntry('1'.code, R.string.MSWBit_Setting1))
            options.add(HexDigitEntry('2'.code, R.string.MSWBit_Setting2))
            options.add(HexDigitEntry('3'.code, R.string.MSWBit_Setting3))
            options.add(HexDigitEntry('4'.code, R.string.MSWBit_Setting4))
            options.add(HexDigitEntry('5'.code, R.string.MSWBit_Setting5))
            options.add(HexDigitEntry('6'.code, R.string.MSWBit_Setting6))
            options.add(HexDigitEntry('7'.code, R.string.MSWBit_Setting7))
            options.add(HexDigitEntry('8'.code, R.string.MSWBit_Setting8))
            options.add(HexDigitEntry('9'.code, R.string.MSWBit_Setting9))
            options.add(HexDigitEntry('A'.code, R.string.MSWBit_SettingA))
            options.add(HexDigitEntry('B'.code, R.string.MSWBit_SettingB))
            options.add(HexDigitEntry('C'.code, R.string.MSWBit_SettingC))
            options.add(HexDigitEntry('D'.code, R.string.MSWBit_SettingD))
            options.add(HexDigitEntry('E'.code, R.string.MSWBit_SettingE))
            options.add(HexDigitEntry('F'.code, R.string.MSWBit_SettingF))
            return options
        }

    /**
     * Joins the filterNamed result of each group in the order region, char, printer control, cash
     * drawer, status and other. Each read builds a new list from the current group contents.
     */
    override val allItems: List<SettingItem>
        get() {
            val result = mutableListOf<SettingItem>()
            result.addAll(filterNamed(regionItems))
            result.addAll(filterNamed(charItems))
            result.addAll(filterNamed(printerCtrlItems))
            result.addAll(filterNamed(cashDrawerItems))
            result.addAll(filterNamed(statusItems))
            result.addAll(filterNamed(otherItems))
            return result
        }

    /**
     * Filters each group on its own, so a group whose survivors number fewer than two adds nothing
     * while the other groups still appear.
     */
    override val selectableItems: List<SettingItem>
        get() {
            val result = mutableListOf<SettingItem>()
            result.addAll(filterSelectable(regionItems))
            result.addAll(filterSelectable(charItems))
            result.addAll(filterSelectable(printerCtrlItems))
            result.addAll(filterSelectable(cashDrawerItems))
            result.addAll(filterSelectable(statusItems))
            result.addAll(filterSelectable(otherItems))
            return result
        }

    /**
     * This customizer defines no range.
     */
    override val range: Pair<Int, Int>?
        get() = null
}
