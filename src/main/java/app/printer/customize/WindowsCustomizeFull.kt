/*
 * Builds the full set of printer settings, filling region, character, printer-control, status and
 * other groups from a shared MswSettings factory. Some items depend on the multi-byte font names
 * passed in, the firmware version, or a mounted USB-C interface. Construction builds the groups,
 * copies the settings from its own UtilityCustomize into currentSettings, then calls the inherited
 * applyCustomizeSettings. allItems and selectableItems join the five groups in a fixed order.
 * bitOptions adds an R entry to the 0 to F entries.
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

class WindowsCustomizeFull(
    private val printerDetail: PrinterDetailModel,
    override val firmwareVersion: Version?,
    private val hardwareVersion: Version?,
    private val multiByteNames: String?,
) : BaseCustomizer() {

    private val utilityCustomize: UtilityCustomize =
        UtilityCustomize()

    private val baseVersion: Version = Version("1.0")

    /**
     * Must stay above the init block: initializers and init blocks run in source order, and
     * buildGroups reads this factory.
     */
    private val itemFactory: MswSettings = MswSettings()

    private var currentSettings: UtilityCustomizeRequest.CustomizeSettings? = null
    /**
     * Consulted by buildGroups to decide on the USB-C status items, so it has to be initialized
     * before the init block runs.
     */
    private val mountedInterfaces: MountedInterfaces = detailModel.mountedInterfaces
    private var enabled: Boolean = false

    /**
     * buildGroups runs before the settings are copied in and applied, so all five group lists are
     * filled when applyCustomizeSettings is called.
     */
    init {
        buildGroups()
        setCustomizeSettings(customize.customizeSettings)
        applyCustomizeSettings()
    }

    override val isEnabled: Boolean
        get() = enabled
    override val detailModel: PrinterDetailModel
        get() = printerDetail
    override val customizeSettings: UtilityCustomizeRequest.CustomizeSettings?
        get() = currentSettings

    override fun setCustomizeSettings(settings: UtilityCustomizeRequest.CustomizeSettings?) {
        currentSettings = settings
    }

    /**
     * Returns the multiByteNames constructor argument, which buildGroups searches for each font's
     * search string.
     */
    protected fun multiByteFontNames(): String? = multiByteNames

    override val customize: UtilityCustomize
        get() = utilityCustomize

    override val supportedVersion: Version
        get() = baseVersion

    override val range: Pair<Int, Int>?
        get() = null

    /**
     * Replaces all five group lists with new ones, so calling it again rebuilds them rather than
     * appending. Items go in display order, each group starting with a SettingItem built only from
     * its title string.
     */
    fun buildGroups() {
        regionItems = ArrayList()
        charItems = ArrayList()
        printerCtrlItems = ArrayList()
        statusItems = ArrayList()
        otherItems = ArrayList()

        regionItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupRegion)))

        regionItems.add(itemFactory.characterSet)

        // Each entry pairs one FirmwareInfo font type's search string with the option it enables.
        // The GB18030 option carries two values, 0x000 and 0x300, while the other two carry one
        // each.
        val fontBits = listOf(
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.JAPANESE.searchString,
                ValueBitSpec(0x100, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Japanese), "Japanese"),
            ),
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.BIG5.searchString,
                ValueBitSpec(0x200, context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Big5), "TraditionalChineseBig5"),
            ),
            FontSearchEntry(
                FirmwareInfo.MultiByteFontType.GB18030.searchString,
                ValueBitSpec(intArrayOf(0x000, 0x300), context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_GB18030), "SimplifiedChineseGB18030"),
            ),
        )

        // Only offer the multi-byte fonts that the printer reports as installed
        val validBits = ArrayList<ValueBitSpec>()
        for (entry in fontBits) {
            // A substring test on the reported names. A null string gives null, which == true
            // turns into false, so no font is offered. For example, names containing only the
            // Japanese search string yield one option with value 0x100.
            if (multiByteFontNames()?.contains(entry.searchString) == true) {
                validBits.add(entry.item)
            }
        }
        // When no font matches, the MbcsFontSet item is left out entirely rather than shown with
        // no options. Otherwise it is built with '0' and 0x700, and every option value, 0x000 to
        // 0x300, has bits only inside 0x700. Options keep the Japanese, Big5, GB18030 order.
        if (validBits.isNotEmpty()) {
            regionItems.add(
                SettingItem(
                    context.getString(R.string.MSWFunction_Setting0_MultiByteCharacter_Title),
                    '0', 0x700, validBits,
                    id = "MbcsFontSet", visible = true,
                ),
            )
        }
        regionItems.add(itemFactory.specialRegion)

        charItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupChar)))
        charItems.add(itemFactory.shiftJisKanjiMode)
        charItems.add(itemFactory.fontType)
        charItems.add(itemFactory.zeroCharacterFont)
        charItems.add(itemFactory.internationalCharacter)
        charItems.add(itemFactory.codePage)
        charItems.add(itemFactory.characterSizeKanji)
        charItems.add(itemFactory.characterSize)

        printerCtrlItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupPrinterCtrl)))
        printerCtrlItems.add(itemFactory.rotation180)
        printerCtrlItems.add(itemFactory.blockPrintStartTiming)
        printerCtrlItems.add(itemFactory.printSpeedMiddle)
        printerCtrlItems.add(itemFactory.printDensity)
        printerCtrlItems.add(itemFactory.lineFeedAmount)
        printerCtrlItems.add(itemFactory.cutterOperation)
        printerCtrlItems.add(itemFactory.printableAreaAll)
        printerCtrlItems.add(itemFactory.reducedSizeHorizontalAlt)
        printerCtrlItems.add(itemFactory.reducedSizeVertical)
        printerCtrlItems.add(itemFactory.barcodePrintOperationUnderCompressMode)
        printerCtrlItems.add(itemFactory.paperReductionHorizontal)
        printerCtrlItems.add(itemFactory.paperReductionVertical)
        printerCtrlItems.add(itemFactory.soundOnError)
        // A null firmwareVersion makes the whole expression null, which is not true, so the item
        // is skipped.
        if (firmwareVersion?.isAtLeast(Version("2.2")) == true) {
            printerCtrlItems.add(itemFactory.automaticExternalDeviceDrive)
        }

        statusItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupStatus)))
        statusItems.add(itemFactory.asbLan)
        // Each USB-C item goes right after its LAN counterpart, so with USB-C the group reads
        // asbLan, asbUsbC, nsbLan, nsbUsbC. Without it, only the two LAN items follow the title.
        if (mountedInterfaces.hasUsbC()) {
            statusItems.add(itemFactory.asbUsbC)
        }
        statusItems.add(itemFactory.nsbLan)
        if (mountedInterfaces.hasUsbC()) {
            statusItems.add(itemFactory.nsbUsbC)
        }

        otherItems.add(SettingItem(context.getString(R.string.MSWFunctionGroupOther)))
        otherItems.add(itemFactory.errorRecovery)
        otherItems.add(itemFactory.hardwareConnectionCheck)
        otherItems.add(itemFactory.usbSerialNumber)
        otherItems.add(itemFactory.ifSwitchWaitingTime)
        otherItems.add(itemFactory.feedButton)
    }

    /**
     * A new list on every read: the sixteen entries 0 to F plus R, seventeen in all, each keyed by
     * the character's code.
     */
    override val bitOptions: List<HexDigitEntry>
        get() {
            val options = ArrayList<HexDigitEntry>()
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
            options.add(HexDigitEntry('R'.code, R.string.MSWBit_SettingR))
            return options
        }

    /**
     * Passes each group through the inherited filterNamed in region, character, printer control,
     * status, other order; selectableItems keeps the same order with filterSelectable.
     */
    override val allItems: List<SettingItem>
        get() {
            val items = ArrayList<SettingItem>()
            items.addAll(filterNamed(regionItems))
            items.addAll(filterNamed(charItems))
            items.addAll(filterNamed(printerCtrlItems))
            items.addAll(filterNamed(statusItems))
            items.addAll(filterNamed(otherItems))
            return items
        }

    override val selectableItems: List<SettingItem>
        get() {
            val items = ArrayList<SettingItem>()
            items.addAll(filterSelectable(regionItems))
            items.addAll(filterSelectable(charItems))
            items.addAll(filterSelectable(printerCtrlItems))
            items.addAll(filterSelectable(statusItems))
            items.addAll(filterSelectable(otherItems))
            return items
        }
}
