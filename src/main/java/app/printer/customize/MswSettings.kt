/*
 * Builds a fixed catalogue of printer customization settings. Each public property is a
 * SettingItem that takes five things: a localized title, a one-character group code, an integer
 * whose bits contain every value offered, a list of ValueBitSpec choices and a key string. The
 * init block fills the reused vbs array with the choices for one setting, copies it into a fresh
 * ArrayList and hands it to SettingItem, then moves on to the next setting. Every label is fetched
 * through getAppContext, so the application instance must exist before construction. Several
 * properties are variants of one setting that share a key and bits but offer different choice
 * lists.
 */
package app.printer.customize

import android.content.Context
import app.barcode.settings.SettingItem
import app.barcode.settings.ValueBitSpec
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

/**
 * Has no state beyond the properties filled in init. Every label string is resolved once during
 * construction, so two instances built under different locales can carry different text, and a
 * later locale change does not alter an instance already built.
 */
class MswSettings {
    /**
     * Reaches the application context through MyApplication.instance with !!. If instance is still
     * null when the constructor runs, the first label lookup throws NullPointerException and no
     * property is assigned. It is called again for every title and every choice label in init.
     */
    private fun getAppContext(): Context {
        return MyApplication.instance!!.applicationContext
    }

    /**
     * Every property below is a val with no initializer, so Kotlin requires init to assign each
     * one exactly once. Adding a property without a matching assignment in init fails to compile.
     * The assignments in init need not follow the order of these declarations.
     */
    val characterSet: SettingItem
    val specialRegion: SettingItem
    val shiftJisKanjiMode: SettingItem
    val fontType: SettingItem
    val zeroCharacterFont: SettingItem
    /**
     * internationalCharacter and internationalCharacterWithIndia share the title, group '1' and
     * the key "InternationalCharacter". They differ only in their bits, 0x0f versus 0x2f, and in
     * whether value 32 is offered.
     */
    val internationalCharacter: SettingItem
    val internationalCharacterWithIndia: SettingItem
    val codePage: SettingItem
    val characterSizeKanji: SettingItem
    val characterSize: SettingItem
    val refreshMode: SettingItem
    val rotation180: SettingItem
    val blockPrintStartTiming: SettingItem
    /**
     * printSpeed, printSpeedMiddle and printSpeedStandard all use group '2', bits 0x0030 and the
     * key "PrintSpeed". Only their choice lists differ: two entries, three entries and three
     * entries.
     */
    val printSpeed: SettingItem
    val printSpeedMiddle: SettingItem
    val printSpeedStandard: SettingItem
    /**
     * printDensity offers values 0 to 4, while printDensityDetailed also offers 5, 6 and 7. Both
     * use bits 0x0007 and the key "PrintDensity".
     */
    val printDensity: SettingItem
    val printDensityDetailed: SettingItem
    val lineFeedAmount: SettingItem
    /**
     * cutterOperationAlt repeats the choices, bits and key of cutterOperation and differs only by
     * passing true as the fifth argument.
     */
    val cutterOperation: SettingItem
    val cutterOperationAlt: SettingItem
    /**
     * All five printable-area properties use group '4' and the key "PrintableArea".
     * printableAreaNarrow alone uses bits 0x01; the other four use 0x07.
     */
    val printableArea: SettingItem
    val printableAreaCompact: SettingItem
    val printableAreaNarrow: SettingItem
    val printableAreaAll: SettingItem
    val printableAreaSix: SettingItem
    /**
     * reducedSizeHorizontal and reducedSizeHorizontalAlt differ only in the label resource of
     * their 0x1000 choice.
     */
    val reducedSizeVertical: SettingItem
    val reducedSizeHorizontal: SettingItem
    val reducedSizeHorizontalAlt: SettingItem
    val nearEndSensor: SettingItem
    val topMargin: SettingItem
    val barcodePrintOperationUnderCompressMode: SettingItem
    val paperReductionHorizontal: SettingItem
    val paperReductionVertical: SettingItem
    val soundOnError: SettingItem
    val automaticExternalDeviceDrive: SettingItem
    val drawerKickWhileError: SettingItem
    val drawerCommand: SettingItem
    val externalDrawerCommand: SettingItem
    val externalDrawerPolarity: SettingItem
    val drawerOpenSwitch: SettingItem
    /**
     * asb, asbReversed and asbBluetoothUsb share group '7', bit 0x1000 and the key "Asb". asbUsbB
     * and asbUsbC use the same bit under keys of their own.
     */
    val asb: SettingItem
    val asbReversed: SettingItem
    val asbBluetoothUsb: SettingItem
    val asbLan: SettingItem
    val asbBluetooth: SettingItem
    val asbUsbA: SettingItem
    val asbUsbB: SettingItem
    val asbUsbC: SettingItem
    /**
     * nsb, nsbIosNotice and nsbUsbA share the key "Nsb" and bit 0x0100 in group '7'. nsbUsbB and
     * nsbUsbC use the same bit under separate keys, while nsbLan uses 0x0800.
     */
    val nsb: SettingItem
    val nsbIosNotice: SettingItem
    val nsbLan: SettingItem
    val nsbUsbA: SettingItem
    val nsbUsbB: SettingItem
    val nsbUsbC: SettingItem
    val errorRecovery: SettingItem
    val dataTimeout: SettingItem
    val hardwareConnectionCheck: SettingItem
    /**
     * statusSendingCondition and escRsanCommand use the same title, group 'B', bit 0x0020, values
     * and option labels. Only their key strings differ.
     */
    val statusSendingCondition: SettingItem
    val escRsanCommand: SettingItem
    val usbSerialNumber: SettingItem
    val usbCFunction: SettingItem
    val targetModel: SettingItem
    val ifSwitchWaitingTime: SettingItem
    val powerButton: SettingItem
    val feedButton: SettingItem

    /**
     * Runs during construction and builds every SettingItem eagerly, with no lazy step. An
     * exception thrown by any label lookup or SettingItem call aborts construction of the whole
     * object, so no partly filled instance escapes.
     */
    init {

        // vbs is reassigned before each SettingItem and never read after that item is built.
        // listOf(*vbs) spreads the array into a new copy and ArrayList copies it again. Because of
        // that, reassigning vbs or writing into the old array cannot reach an item that has
        // already been built.
        var vbs: Array<ValueBitSpec>

        /*
     * Function:0
     */

        // Asian character display

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting0_AsianChar_Single),"SingleByte"),
            ValueBitSpec(0x10, getAppContext().getString(R.string.MSWFunction_Setting0_AsianChar_Multi),"MultiByte")
        )
        // Group '0', bits 0x10. The two choices, 0x00 and 0x10, are the only two states of that
        // bit, so every possible value has a label. The false fifth argument and true last
        // argument match what most items in this class pass.
        characterSet = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting0_AsianChar_Title),
            '0',
            0x10,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "CharacterSet",
            true
        )

        // Special Region

        vbs = arrayOf(
            ValueBitSpec(0x00000, getAppContext().getString(R.string.MSWFunction_Setting0_SpecialRegion_Standard),"Standard"),
            ValueBitSpec(0x01000, getAppContext().getString(R.string.MSWFunction_Setting0_SpecialRegion_Thai),"Thai1pass")
        )
        // 0x01000 is the same number as 0x1000. It shares group '0' with characterSet (0x10) and
        // shiftJisKanjiMode (0x20) without any overlapping bits.
        specialRegion = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting0_SpecialRegion_Title),
            '0',
            0x01000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "SpecialRegion",
            true
        )

        // Shift JIS kanji

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting0_SJISKanji_Enable), "Enable"),
            ValueBitSpec(0x20, getAppContext().getString(R.string.MSWFunction_Setting0_SJISKanji_Disable), "Disable")
        )
        // Here the set bit 0x20 carries the Disable label and 0x00 carries Enable, so a set bit
        // does not mean on. Items below use both polarities, so check each list before writing
        // logic that treats a set bit as enabled.
        shiftJisKanjiMode = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting0_SJISKanji_Title),
            '0',
            0x20,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ShiftJisKanjiModeDefault",
            true
        )

        /*
     * Function:1
     */

        // FontType

        vbs = arrayOf(
            ValueBitSpec(0x000, getAppContext().getString(R.string.MSWFunction_Setting1_FontType_Normal),"NormalFont"),
            ValueBitSpec(0x040, getAppContext().getString(R.string.MSWFunction_Setting1_FontType_Large),"LargeFont")
        )
        // The choice values are written as 0x000 and 0x040 while the bits argument is 0x40; these
        // are the same numbers.
        fontType = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting1_FontType_Title),
            '1',
            0x40,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "FontType",
            true
        )

        // Slashed zero

        vbs = arrayOf(
            ValueBitSpec(0x000, getAppContext().getString(R.string.MSWFunction_Setting1_ZeroCharacter_Normal),"NormalZero"),
            ValueBitSpec(0x010, getAppContext().getString(R.string.MSWFunction_Setting1_ZeroCharacter_Standard),"SlashedZero")
        )
        // Bit 0x10 in group '1' does not overlap fontType's 0x40 or the international-character
        // bits 0x0f and 0x2f. All group '1' items can therefore live side by side in one value.
        zeroCharacterFont = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting1_ZeroCharacter_Title),
            '1',
            0x10,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ZeroCharacterFont",
            true
        )

        // International Character

        vbs = arrayOf(
            ValueBitSpec(0, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Usa),"Usa"),
            ValueBitSpec(1, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_France),"France"),
            ValueBitSpec(2, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Germany),"Germany"),
            ValueBitSpec(3, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Uk),"Uk"),
            ValueBitSpec(4, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Denmark1),"Denmark1"),
            ValueBitSpec(5, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Sweden),"Sweden"),
            ValueBitSpec(6, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Italy),"Italy"),
            ValueBitSpec(7, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Spain1),"Spain1"),
            ValueBitSpec(8, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Japan),"Japan"),
            ValueBitSpec(9, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Norway),"Norway"),
            ValueBitSpec(10, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Denmark2),"Denmark2"),
            ValueBitSpec(11, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Spain2),"Spain2"),
            ValueBitSpec(12, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_LatinAmerica),"LatinAmerica"),
            ValueBitSpec(13, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Korea),"Korea"),
            ValueBitSpec(14, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Ireland),"Ireland"),
            ValueBitSpec(15, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Legal),"Legal")
        )
        // 0x0f spans four bits, which gives exactly sixteen patterns. The list names all sixteen,
        // values 0 to 15, so every pattern in those bits has a label.
        internationalCharacter = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Title),
            '1',
            0x0f,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "InternationalCharacter",
            true
        )

        // International Character (with India)

        vbs = arrayOf(
            ValueBitSpec(0, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Usa),"Usa"),
            ValueBitSpec(1, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_France),"France"),
            ValueBitSpec(2, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Germany),"Germany"),
            ValueBitSpec(3, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Uk),"Uk"),
            ValueBitSpec(4, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Denmark1),"Denmark1"),
            ValueBitSpec(5, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Sweden),"Sweden"),
            ValueBitSpec(6, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Italy),"Italy"),
            ValueBitSpec(7, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Spain1),"Spain1"),
            ValueBitSpec(8, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Japan),"Japan"),
            ValueBitSpec(9, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Norway),"Norway"),
            ValueBitSpec(10, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Denmark2),"Denmark2"),
            ValueBitSpec(11, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Spain2),"Spain2"),
            ValueBitSpec(12, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_LatinAmerica),"LatinAmerica"),
            ValueBitSpec(13, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Korea),"Korea"),
            ValueBitSpec(14, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Ireland),"Ireland"),
            ValueBitSpec(15, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Legal),"Legal"),
            ValueBitSpec(32, getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_India),"India")
        )
        // 0x2f is 0x20 plus 0x0f, adding bit 0x20 to the sixteen patterns above. The extra choice,
        // India, uses 32, which is 0x20 with the low four bits clear. Patterns such as 0x21 fall
        // inside these bits but match no choice in this list.
        internationalCharacterWithIndia =
            SettingItem(
                getAppContext().getString(R.string.MSWFunction_Setting1_InternationalChar_Title),
                '1',
                0x2f,
                ArrayList(
                    listOf(*vbs)
                ),
                false,
                "InternationalCharacter",
                true
            )

        /*
     * Function:3
     */

        // Code page
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_Normal),"Normal"),
            ValueBitSpec(intArrayOf(0x0100, 0x0300), getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_437),"437"),
            ValueBitSpec(0x0200, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_Katakana),"Katakana"),
            ValueBitSpec(0x0400, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_858),"858"),
            ValueBitSpec(0x0500, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_852),"852"),
            ValueBitSpec(0x0600, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_860),"860"),
            ValueBitSpec(0x0700, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_861),"861"),
            ValueBitSpec(0x0800, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_863),"863"),
            ValueBitSpec(0x0900, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_865),"865"),
            ValueBitSpec(0x0a00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_866),"866"),
            ValueBitSpec(0x0b00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_855),"855"),
            ValueBitSpec(0x0c00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_857),"857"),
            ValueBitSpec(0x0d00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_862),"862"),
            ValueBitSpec(0x0e00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_864),"864"),
            ValueBitSpec(0x0f00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_737),"737"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_851),"851"),
            ValueBitSpec(0x1100, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_869),"869"),
            ValueBitSpec(0x1200, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_928),"928"),
            ValueBitSpec(0x1300, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_772),"772"),
            ValueBitSpec(0x1400, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_774),"774"),
            ValueBitSpec(0x1500, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_874),"874"),
            ValueBitSpec(0x2000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_1252),"1252"),
            ValueBitSpec(0x2100, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_1250),"1250"),
            ValueBitSpec(0x2200, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_1251),"1251"),
            ValueBitSpec(0x4000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3840),"3840"),
            ValueBitSpec(0x4100, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3841),"3841"),
            ValueBitSpec(0x4200, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3843),"3843"),
            ValueBitSpec(0x4300, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3844),"3844"),
            ValueBitSpec(0x4400, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3845),"3845"),
            ValueBitSpec(0x4500, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3846),"3846"),
            ValueBitSpec(0x4600, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3847),"3847"),
            ValueBitSpec(0x4700, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3848),"3848"),
            ValueBitSpec(0x4800, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_1001),"1001"),
            ValueBitSpec(0x4900, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_2001),"2001"),
            ValueBitSpec(0x4a00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3001),"3001"),
            ValueBitSpec(0x4b00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3002),"3002"),
            ValueBitSpec(0x4c00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3011),"3011"),
            ValueBitSpec(0x4d00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3012),"3012"),
            ValueBitSpec(0x4e00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3021),"3021"),
            ValueBitSpec(0x4f00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_3041),"3041"),
            ValueBitSpec(0x6000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_42),"ThaiCode42"),
            ValueBitSpec(0x6100, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_11),"ThaiCode11"),
            ValueBitSpec(0x6200, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_13),"ThaiCode13"),
            ValueBitSpec(0x6600, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_18),"ThaiCode18"),
            ValueBitSpec(0x8000, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_Utf8),"Utf8"),
            ValueBitSpec(0xff00, getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_User),"UserSetting")
        )
        // Values live in the high byte of a 16-bit field covered by 0xff00, one step of 0x0100 per
        // entry. The list is sparse; for example, 0x1600 to 0x1f00 have no entry. 437 is listed
        // with two values, 0x0100 and 0x0300, under one label and one key. The full 0xff00 is the
        // UserSetting choice.
        codePage = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting3_CodePage_Title),
            '3',
            0xff00,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "CodePage",
            true
        )

        // Kanji Character Size

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting3_KanjiCharSize_26),"26dots"),
            ValueBitSpec(0x20, getAppContext().getString(R.string.MSWFunction_Setting3_KanjiCharSize_30),"30dots")
        )
        // Shares group '3' with codePage. Its bit 0x20 lies below codePage's 0xff00 and apart from
        // characterSize's 0x10 and lineFeedAmount's 0x01, so these four group '3' items do not
        // overlap.
        characterSizeKanji = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting3_KanjiCharSize_Title),
            '3',
            0x20,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "CharacterSizeKanji",
            true
        )

        // ANK Character Size

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting3_ANKCharacterSize_12_13),"12dots"),
            ValueBitSpec(0x10, getAppContext().getString(R.string.MSWFunction_Setting3_ANKCharacterSize_15),"15dots")
        )
        // Bit 0x10 in group '3': 0x00 is keyed 12dots and 0x10 is keyed 15dots.
        characterSize = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting3_ANKCharacterSize_Title),
            '3',
            0x10,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "CharacterSize",
            true
        )

        /*
     * Function:2
     */

        // Refresh mode

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_RefreshMode_Enable),"Enable"),
            ValueBitSpec(0x8000, getAppContext().getString(R.string.MSWFunction_Setting2_RefreshMode_Disable),"Disable")
        )
        // The group '2' items use 0x8000, 0x1000, 0x0100, 0x0030 and 0x0007, which are pairwise
        // disjoint, so one group '2' value can hold all of them at once. Here the set bit 0x8000
        // is the Disable choice.
        refreshMode = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_RefreshMode_Title),
            '2',
            0x8000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "RefreshMode",
            true
        )

        // 180 degrees rotation mode

        vbs = arrayOf(
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting2_180Rotation_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_180Rotation_Disable),"Disable")
        )
        // Unlike refreshMode, the set bit 0x1000 is Enable and 0x0000 is Disable. The list also
        // puts Enable first.
        rotation180 = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_180Rotation_Title),
            '2',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "180Rotation",
            true
        )

        // Block print start timing

        vbs = arrayOf(
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting2_PrintStartTiming_Line),"DetectLineEnd"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_PrintStartTiming_Page),"DetectPageEnd")
        )
        // The set bit 0x0100 is keyed DetectLineEnd and 0x0000 is keyed DetectPageEnd; the nonzero
        // choice is listed first.
        blockPrintStartTiming = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintStartTiming_Title),
            '2',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "BlockPrintStartTiming",
            true
        )

        // Print Speed (low / standard)
        vbs = arrayOf(
            ValueBitSpec(0x0020, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Low),"LowSpeed"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_High),"Standard")
        )
        // The bits 0x0030 allow four patterns, but this list names only 0x0020 and 0x0000. 0x0010,
        // which printSpeedMiddle labels MiddleSpeed, has no choice here, and 0x0030 has no choice
        // in any of the three speed lists.
        printSpeed = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Title),
            '2',
            0x0030,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintSpeed",
            true
        )

        // Print Speed (low / middle / high)
        vbs = arrayOf(
            ValueBitSpec(0x0020, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Low),"LowSpeed"),
            ValueBitSpec(0x0010, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Middle),"MiddleSpeed"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_High),"HighSpeed")
        )
        // Same bits and key as printSpeed. Value 0x0000 is keyed HighSpeed here but Standard in
        // the other two speed lists, so code that matches on choice keys sees different names for
        // the same stored value.
        printSpeedMiddle = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Title),
            '2',
            0x0030,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintSpeed",
            true
        )

        // Print Speed (low / middle / standard)
        vbs = arrayOf(
            ValueBitSpec(0x0020, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Low),"LowSpeed"),
            ValueBitSpec(0x0010, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Middle),"MiddleSpeed"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Standard),"Standard")
        )
        // Holds the same three values as printSpeedMiddle: 0x0020, 0x0010 and 0x0000. Only the
        // label and key of 0x0000 differ, using PrintSpeed_Standard and "Standard".
        printSpeedStandard = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintSpeed_Title),
            '2',
            0x0030,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintSpeed",
            true
        )

        // Print density

        vbs = arrayOf(
            ValueBitSpec(intArrayOf(0x0000, 0x0004), getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_Standard),"Standard"),
            ValueBitSpec( 0x0001, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P1),"Plus1"),
            ValueBitSpec( 0x0002, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P2),"Plus2"),
            ValueBitSpec( 0x0003, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P3_Darkest),"Plus3")
        )
        // 0x0007 allows eight patterns. Standard is listed with both 0x0000 and 0x0004, and Plus1
        // to Plus3 are 1 to 3, so 5, 6 and 7 have no choice in this list.
        printDensity = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_Title),
            '2',
            0x0007,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintDensity",
            true
        )

        // Print density (detailed)

        vbs = arrayOf(
            ValueBitSpec(0x0007, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_M3_Lightest),"Minus3"),
            ValueBitSpec(0x0006, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_M2),"Minus2"),
            ValueBitSpec(0x0005, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_M1),"Minus1"),
            ValueBitSpec(intArrayOf(0x0000, 0x0004), getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_Standard),"Standard"),
            ValueBitSpec( 0x0001, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P1),"Plus1"),
            ValueBitSpec( 0x0002, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P2),"Plus2"),
            ValueBitSpec( 0x0003, getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_P3_Darkest),"Plus3")
        )
        // Fills the three patterns printDensity leaves out: 7, 6 and 5 are Minus3, Minus2 and
        // Minus1. They are listed first, so the list runs from lightest to darkest rather than in
        // numeric order. With 0 and 4 both labelled Standard, all eight patterns of 0x0007 have a
        // label.
        printDensityDetailed = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting2_PrintDensity_Title),
            '2',
            0x0007,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintDensity",
            true
        )

        /*
     * Function:3
     */

        // Line feed amount

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting3_LineFeedAmount_4),"4mm"),
            ValueBitSpec(0x01, getAppContext().getString(R.string.MSWFunction_Setting3_LineFeedAmount_3),"3mm")
        )
        // Sits under a second "Function:3" heading but uses group '3' like the earlier block. 0x00
        // is keyed 4mm and the set bit 0x01 is keyed 3mm.
        lineFeedAmount = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting3_LineFeedAmount_Title),
            '3',
            0x01,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "LineFeed",
            true
        )

        /*
     * Function:F
     */

        // Cutter operation

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Disable),"Disable")
        )
        // In group 'F', the set bit 0x0100 is Disable and 0x0000 is Enable.
        cutterOperation = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Title),
            'F',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "CutterOperation",
            true
        )

        // Cutter operation (alternative)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Disable),"Disable")
        )
        // Same choices, bit and key as cutterOperation; the only difference is true as the fifth
        // argument. The other items in this class that pass true there are usbSerialNumber,
        // usbCFunction and targetModel.
        cutterOperationAlt = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingF_CutterOperation_Title),
            'F',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            true,
            "CutterOperation",
            true
        )

        /*
     * Function:4
     */

        // Printable area

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_576),"72mm"),
            ValueBitSpec(0x02, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_384),"48mm"),
            ValueBitSpec(0x03, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_406),"50.8mm")
        )
        // Bits 0x07 with values 0x00, 0x02 and 0x03, keyed 72mm, 48mm and 50.8mm. 0x01 and 0x04 to
        // 0x07 have no choice in this list.
        printableArea = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_Title),
            '4',
            0x07,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintableArea",
            true
        )

        // Printable area (48mm / 50.8mm / 54mm)

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_384),"48mm"),
            ValueBitSpec(0x03, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_406),"50.8mm"),
            ValueBitSpec(0x01, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_432),"54mm")
        )
        // The list order 0x00, 0x03, 0x01 is not numeric order. Value 0x00 is keyed 48mm here but
        // 72mm in every other printable-area list, so the same stored value reads as a different
        // width depending on which variant is used.
        printableAreaCompact = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_Title),
            '4',
            0x07,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintableArea",
            true
        )

        // Printable area (72mm / 51mm)

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_576),"72mm"),
            ValueBitSpec(0x01, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_408),"51mm")
        )
        // The only printable-area variant with bits 0x01. Its two values, 0x00 keyed 72mm and 0x01
        // keyed 51mm, fit in that single bit.
        printableAreaNarrow = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_Title),
            '4',
            0x01,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintableArea",
            true
        )

        // Printable area (four widths)

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_576),"72mm"),
            ValueBitSpec(0x01, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_408),"51mm"),
            ValueBitSpec(0x02, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_384),"48mm"),
            ValueBitSpec(0x03, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_406),"50.8mm")
        )
        // Names values 0x00 to 0x03 in numeric order; 0x04 to 0x07 fall inside 0x07 but have no
        // choice.
        printableAreaAll = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_Title),
            '4',
            0x07,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintableArea",
            true
        )

        // Printable area (six widths)

        vbs = arrayOf(
            ValueBitSpec(0x00, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_576),"72mm"),
            ValueBitSpec(0x01, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_408),"51mm"),
            ValueBitSpec(0x02, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_384),"48mm"),
            ValueBitSpec(0x03, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_406),"50.8mm"),
            ValueBitSpec(0x05, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_276),"34.5mm"),
            ValueBitSpec(0x06, getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_256),"32mm")
        )
        // Adds 0x05 (34.5mm) and 0x06 (32mm) to the four values of printableAreaAll. 0x04 and 0x07
        // remain without a choice.
        printableAreaSix = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting4_PrintableArea_Title),
            '4',
            0x07,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PrintableArea",
            true
        )

        /*
     * Function:8
     */

        // Reduced size (vertical)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionVertical_Disable),"Disable"),
            ValueBitSpec(0x0200, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionVertical_Enable_25p),"25Reduction"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionVertical_Enable_50p),"50Reduction")
        )
        // Bits 0x0300 hold three choices: 0x0000, 0x0200 and 0x0100. 0x0300 has no choice. The
        // list puts 25Reduction (0x0200) before 50Reduction (0x0100).
        reducedSizeVertical = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_CompressionVertical_Title),
            '8',
            0x0300,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ReducedSizeVertical",
            true
        )

        // Reduced size (horizontal)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_Disable),"Disable"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_72_PrintableArea),"72mmToPrintableArea")
        )
        // The bits 0xf000 span sixteen patterns, but only 0x0000 and 0x1000 are named. The group
        // '8' items use 0x0300, 0xf000, 0x0080, 0x0008 and 0x0004, which do not overlap one
        // another.
        reducedSizeHorizontal = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_Title),
            '8',
            0xf000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ReducedSizeHorizontal",
            true
        )

        // Reduced size (horizontal) (alternative)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_Disable),"Disable"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_72_48),"72mmTo48mm")
        )
        // Same bits, values and key as reducedSizeHorizontal. Only the label resource of 0x1000
        // differs.
        reducedSizeHorizontalAlt = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_CompressionHorizontal_Title),
            '8',
            0xf000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ReducedSizeHorizontal",
            true
        )

        /*
     * Function:A
     */

        // Near End Sensor

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingA_NESensor_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_SettingA_NESensor_Disable),"Disable")
        )
        // The only group 'A' item in this class. The set bit 0x100 is Disable and 0x0000 is
        // Enable.
        nearEndSensor = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingA_NESensor_Title),
            'A',
            0x100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "NearEndSensor",
            true
        )

        /*
     * Function:R
     */

        // Top margin

        vbs = arrayOf(
            ValueBitSpec(0x0200, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_2),"2mm"),
            ValueBitSpec(0x0300, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_3),"3mm"),
            ValueBitSpec(0x0400, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_4),"4mm"),
            ValueBitSpec(0x0500, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_5),"5mm"),
            ValueBitSpec(0x0600, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_6),"6mm"),
            ValueBitSpec(0x0700, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_7),"7mm"),
            ValueBitSpec(0x0800, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_8),"8mm"),
            ValueBitSpec(0x0900, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_9),"9mm"),
            ValueBitSpec(0x0a00, getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_10),"10mm"),
            ValueBitSpec(intArrayOf(0x0000, 0x0b00), getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_11),"11mm")
        )
        // For n from 2 to 10 the value is n times 0x100 and the key is n mm; for example, 0x0700
        // is 7mm. 11mm is listed under both 0x0b00 and 0x0000. Patterns 0x0100 and 0x0c00 to
        // 0x0f00 fall inside 0xf00 but have no choice.
        topMargin = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingR_TopMargin_Title),
            'R',
            0xf00,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "TopMargin",
            true
        )

        /*
     * Function:8
     */

        // The barcode print operation under compression mode

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_BarcodeCompress_Enable),"CompressBarcode"),
            ValueBitSpec(0x0080, getAppContext().getString(R.string.MSWFunction_Setting8_BarcodeCompress_Disable),"DoNotCompressBarcode")
        )
        // The set bit 0x0080 is DoNotCompressBarcode and 0x0000 is CompressBarcode. This bit does
        // not touch the reduced-size bits 0x0300 and 0xf000 of the same group.
        barcodePrintOperationUnderCompressMode = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_BarcodeCompress_Title),
            '8',
            0x0080,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "BarcodePrintOperationUnderCompressMode",
            true
        )

        // Paper reduction (horizontal)

        vbs = arrayOf(
            ValueBitSpec(0x0008, getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionHorizontal_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionHorizontal_Disable),"Disable")
        )
        // Here the set bit 0x0008 is Enable. paperReductionVertical below follows the same
        // polarity with 0x0004.
        paperReductionHorizontal = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionHorizontal_Title),
            '8',
            0x0008,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PaperReductionHorizontal",
            true
        )

        // Paper reduction (vertical)

        vbs = arrayOf(
            ValueBitSpec(0x0004, getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionVertical_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionVertical_Disable),"Disable")
        )
        // 0x0004 set is Enable. Since it is a separate bit from 0x0008, the horizontal and
        // vertical reductions can be set independently within one group '8' value.
        paperReductionVertical = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting8_PaperReductionVertical_Title),
            '8',
            0x0004,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PaperReductionVertical",
            true
        )

        /*
     * Function:7
     */

        // Sound on error

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_Sound_on_Error_Disable),"Disable"),
            ValueBitSpec(0x0001, getAppContext().getString(R.string.MSWFunction_Setting7_Sound_on_Error_Enable),"Enable")
        )
        // Group '7', bit 0x0001, where the set bit is Enable. It overlaps none of the ASB or NSB
        // bits in the same group (0x0100, 0x0800 and 0x1000 to 0x8000).
        soundOnError = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_Sound_on_Error_Title),
            '7',
            0x0001,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "SoundOnError",
            true
        )

        /*
     * Function:R
     */

        // Automatic external buzzer device operation mode

        vbs = arrayOf(
            ValueBitSpec(0x0000,
                getAppContext().getString(R.string.MSWFunction_SettingR_AutomaticExternalDeviceDrive_Disable),"Disable"),
            ValueBitSpec(0x0010,
                getAppContext().getString(R.string.MSWFunction_SettingR_AutomaticExternalDeviceDrive_BuzzerSetting1),"BuzzerSetting1"),
            ValueBitSpec(0x0020,
                getAppContext().getString(R.string.MSWFunction_SettingR_AutomaticExternalDeviceDrive_BuzzerSetting2),"BuzzerSetting2"),
            ValueBitSpec(0x0030,
                getAppContext().getString(R.string.MSWFunction_SettingR_AutomaticExternalDeviceDrive_BuzzerSetting3),"BuzzerSetting3")
        )
        // Two bits, 0x0030, give four patterns and all are named: 0x0000 is Disable, and 0x0010,
        // 0x0020 and 0x0030 are BuzzerSetting1, 2 and 3. Shares group 'R' with topMargin's 0xf00
        // without overlap.
        automaticExternalDeviceDrive = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingR_AutomaticExternalDeviceDrive_Title),
            'R',
            0x0030,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AutomaticExternalDeviceDrive",
            true
        )

        /*
     * Function:5
     */

        // Drawer kick pulse while error
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerKickWhileError_Enable),"Enable"),
            ValueBitSpec(0x8000, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerKickWhileError_Disable),"Disable")
        )
        // The group '5' items use 0x8000, 0x2000, 0x1000, 0x4000 and 0x0800, all separate bits.
        // Here the set bit 0x8000 is Disable.
        drawerKickWhileError = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting5_DrawerKickWhileError_Title),
            '5',
            0x8000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "DrawerKickWhileError",
            true
        )

        // Drawer command
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerCommand_BelFs),"BelFs"),
            ValueBitSpec(0x2000, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerCommand_SubEm),"SubEm")
        )
        // 0x2000 set selects SubEm and 0x0000 selects BelFs. externalDrawerCommand reuses these
        // choice keys on bit 0x1000, so a choice key alone does not tell which of the two items it
        // belongs to.
        drawerCommand = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting5_DrawerCommand_Title),
            '5',
            0x2000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "DrawerCommand",
            true
        )

        // External drawer command
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerCommand_BelFs),"BelFs"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerCommand_SubEm),"SubEm")
        )
        // Same choice keys as drawerCommand but on bit 0x1000; 0x1000 set is SubEm.
        externalDrawerCommand = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerCommand_Title),
            '5',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ExternalDrawerCommand",
            true
        )

        // External drawer polarity

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerPolarity_High),"High"),
            ValueBitSpec(0x4000, getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerPolarity_Low),"Low")
        )
        // 0x4000 set is keyed Low and 0x0000 is keyed High.
        externalDrawerPolarity = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting5_ExternalDrawerPolarity_Title),
            '5',
            0x4000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ExternalDrawerPolarity",
            true
        )

        // Drawer Open Switch

        vbs = arrayOf(
            ValueBitSpec(0x0800, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerOpenSwitch_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting5_DrawerOpenSwitch_Disable),"Disable")
        )
        // 0x0800 set is Enable, the opposite polarity from drawerKickWhileError in the same group.
        drawerOpenSwitch = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting5_DrawerOpenSwitch_Title),
            '5',
            0x0800,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "DrawerOpenSwitch",
            true
        )

        /*
     * Function:7
     */

        // I/F specific setting (ASB)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Enable),"Enable"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Disable),"Disable")
        )
        // The one-line ArrayList(listOf(*vbs)) builds the same copied list as the multi-line form
        // used elsewhere. Here the set bit 0x1000 is Disable.
        asb = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Title),
            '7',
            0x1000,
            ArrayList(listOf(*vbs)),
            false,
            "Asb",
            true
        )

        // Reversed version of ASB setting
        vbs = arrayOf(
            ValueBitSpec(
                0x0000,
                getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Disable),
                "Disable"
            ),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Enable),"Enable")
        )
        // Same title, bit and key as asb, but the labels are swapped: 0x0000 is Disable and 0x1000
        // is Enable. A stored 0x1000 therefore shows as Disable through asb and as Enable through
        // this item, so the choice of variant decides how the same value is shown.
        asbReversed = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Title),
            '7',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "Asb",
            true
        )

        // Enable/disable of Bluetooth and USB ASB setting

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_DisableBluetooth_EnableUsb),"DisableBluetoothEnableUsb"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_EnableBluetooth_DisableUsb),"EnableBluetoothDisableUsb")
        )
        // Same bit 0x1000 and key "Asb" as asb. The two states are labelled as Bluetooth/USB
        // combinations rather than Enable/Disable: 0x1000 set is EnableBluetoothDisableUsb.
        asbBluetoothUsb = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_Title),
            '7',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "Asb",
            true
        )

        // I/F specific setting (Lan)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_LAN_Enable),"Enable"),
            ValueBitSpec(0x8000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_LAN_Disable),"Disable")
        )
        // Bit 0x8000 in group '7', where the set bit is Disable and 0x0000 is Enable.
        asbLan = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_LAN_Title),
            '7',
            0x8000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AsbLan",
            true
        )

        // I/F specific setting (Bluetooth)

        vbs = arrayOf(
            ValueBitSpec(0x4000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_BT_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_BT_Disable),"Disable")
        )
        // The set bit 0x4000 is Enable, the opposite polarity from asbLan and asbUsbA.
        asbBluetooth = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_BT_Title),
            '7',
            0x4000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AsbBluetooth",
            true
        )

        // I/F specific setting (USB A)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_A_Enable),"Enable"),
            ValueBitSpec(0x2000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_A_Disable),"Disable")
        )
        // The set bit 0x2000 is Disable.
        asbUsbA = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_A_Title),
            '7',
            0x2000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AsbUsbA",
            true
        )

        // ASB settings (USB B)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_B_Enable),"Enable"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_B_Disable),"Disable")
        )
        // Uses 0x1000, the same bit as asb, but under the key "AsbUsbB". The set bit is Disable.
        asbUsbB = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_B_Title),
            '7',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AsbUsbB",
            true
        )

        // ASB settings (USB C)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_C_Enable),"Enable"),
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_C_Disable),"Disable")
        )
        // Follows asbUsbB: bit 0x1000, where the set bit is Disable, under its own key "AsbUsbC".
        asbUsbC = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_ASB_USB_C_Title),
            '7',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "AsbUsbC",
            true
        )

        // I/F specific setting (NSB)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_Disable),"Disable")
        )
        // The set bit 0x0100 is Disable.
        nsb = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_Title),
            '7',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "Nsb",
            true
        )

        // I/F specific setting (NSB iOS notice)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_Disable),"Disable")
        )
        // Same choices, bit and key "Nsb" as nsb; only the title resource differs.
        nsbIosNotice = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_IosNotice_Title),
            '7',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "Nsb",
            true
        )

        // NSB settings (LAN)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_LAN_Enable),"Enable"),
            ValueBitSpec(0x0800, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_LAN_Disable),"Disable")
        )
        // Bit 0x0800 in group '7', separate from the 0x0100 used by the other NSB items. The set
        // bit is Disable.
        nsbLan = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_LAN_Title),
            '7',
            0x0800,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "NsbLan",
            true
        )

        // NSB settings (USB A)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_Disable),"Disable")
        )
        // Keyed "Nsb" like nsb, unlike nsbUsbB and nsbUsbC, whose keys name their port. Uses bit
        // 0x0100, where the set bit is Disable.
        nsbUsbA = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_Title),
            '7',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "Nsb",
            true
        )

        // NSB settings (USB B)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_B_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_B_Disable),"Disable")
        )
        // Bit 0x0100 under its own key "NsbUsbB"; the set bit is Disable.
        nsbUsbB = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_B_Title),
            '7',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "NsbUsbB",
            true
        )

        // NSB settings (USB C)

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_C_Enable),"Enable"),
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_C_Disable),"Disable")
        )
        // Bit 0x0100 under its own key "NsbUsbC"; the set bit is Disable.
        nsbUsbC = SettingItem(
            getAppContext().getString(R.string.MSWFunction_Setting7_NSB_USB_C_Title),
            '7',
            0x0100,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "NsbUsbC",
            true
        )

        /*
     * Function:B
     */

        // Error Recovery

        vbs = arrayOf(
            ValueBitSpec(0x1000, getAppContext().getString(R.string.MSWFunction_SettingB_ErrorRecovery_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingB_ErrorRecovery_Disable),"Disable")
        )
        // The group 'B' items use 0x1000, 0x8000, 0x4000 and 0x0020, all distinct bits. Here the
        // set bit 0x1000 is Enable.
        errorRecovery = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingB_ErrorRecovery_Title),
            'B',
            0x1000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "ErrorRecovery",
            true
        )

        // Data Timeout

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingB_DataTimeout_Enable),"Enable"),
            ValueBitSpec(0x8000, getAppContext().getString(R.string.MSWFunction_SettingB_DataTimeout_Disable),"Disable")
        )
        // The set bit 0x8000 is Disable.
        dataTimeout = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingB_DataTimeout_Title),
            'B',
            0x8000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "DataTimeout",
            true
        )

        // Hardware Connection Check

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingB_HardwareConnectionCheck_Enable),"Enable"),
            ValueBitSpec(0x4000, getAppContext().getString(R.string.MSWFunction_SettingB_HardwareConnectionCheck_Disable),"Disable")
        )
        // The set bit 0x4000 is Disable.
        hardwareConnectionCheck = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingB_HardwareConnectionCheck_Title),
            'B',
            0x4000,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "HardwareConnectionCheck",
            true
        )

        // Status Sending Condition

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Op1), ""),
            ValueBitSpec(0x0020, getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Op2), "")
        )
        // Matches escRsanCommand in title, group, bit 0x0020, values and option labels. Its key
        // and both choice keys are empty strings, where escRsanCommand gives them names.
        statusSendingCondition = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Title),
            'B',
            0x0020,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "",
            true
        )

        // Esc/Rsan Command

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Op1),"StatusSendingConditionSettingFeature"),
            ValueBitSpec(0x0020, getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Op2),"StatusSendingFeature")
        )
        // Same title, bit 0x0020 and labels as statusSendingCondition, but with the key
        // "EscRsanCommand" and named choice keys.
        escRsanCommand = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingB_StatusSendingCondition_Title),
            'B',
            0x0020,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "EscRsanCommand",
            true
        )

        /*
     * Function:C
     */

        // Serial No.

        vbs = arrayOf(
            ValueBitSpec(0x0002, getAppContext().getString(R.string.MSWFunction_SettingC_SerialNo_Enable),"Enable"),
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingC_SerialNo_Disablle),"Disable")
        )
        // Group 'C', bit 0x0002, where the set bit is Enable. Passes true as the fifth argument.
        // It shares group 'C' with usbCFunction's 0x000C without overlap.
        usbSerialNumber = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingC_SerialNo_Title),
            'C',
            0x0002,
            ArrayList(
                listOf(*vbs)
            ),
            true,
            "UsbSerialNumber",
            true
        )

        // UsbCFunction

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingC_UsbCPowerDelivery_PS_Data),"PowerSupplyAndData"),
            ValueBitSpec(0x0004, getAppContext().getString(R.string.MSWFunction_SettingC_UsbCPowerDelivery_PS),"PowerSupplyOnly"),
            ValueBitSpec(0x0008, getAppContext().getString(R.string.MSWFunction_SettingC_UsbCPowerDelivery_Data),"DataOnly"),
        )
        // 0x000C spans two bits and four patterns; 0x0000, 0x0004 and 0x0008 are named, and 0x000C
        // is not. The trailing comma after the last ValueBitSpec is allowed by Kotlin and adds no
        // element.
        usbCFunction = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingC_UsbCPowerDelivery_Title),
            'C',
            0x000C,
            ArrayList(
                listOf(*vbs)
            ),
            true,
            "UsbCFunction",
            true
        )

        /*
     * Function:F
     */

        // Select model

        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingF_Usb_Target_Model_TSP100IIU),"TSP100IIU"),
            ValueBitSpec(0x0002, getAppContext().getString(R.string.MSWFunction_SettingF_Usb_Target_Model_TSP100GT),"TSP100GT")
        )
        // Group 'F', bit 0x0002, which does not overlap cutterOperation's 0x0100, feedButton's
        // 0x0200 or powerButton's 0x0400. Passes true as the fifth argument.
        targetModel = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingF_Usb_Target_Model_Title),
            'F',
            0x0002,
            ArrayList(
                listOf(*vbs)
            ),
            true,
            "TargetModel",
            true
        )

        /*
     * Function:E
     */

        // The I/F switching waiting time
        vbs = arrayOf(
            ValueBitSpec(0x0100, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_1),"1sec"),
            ValueBitSpec(0x0200, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_2),"2sec"),
            ValueBitSpec(intArrayOf(0x0000, 0x0300), getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_3),"3sec"),
            ValueBitSpec(0x0400, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_4),"4sec"),
            ValueBitSpec(0x0500, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_5),"5sec"),
            ValueBitSpec(0x0600, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_6),"6sec"),
            ValueBitSpec(0x0700, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_7),"7sec"),
            ValueBitSpec(0x0800, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_8),"8sec"),
            ValueBitSpec(0x0900, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_9),"9sec"),
            ValueBitSpec(0x0a00, getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_10),"10sec")
        )
        // For n from 1 to 10 the value is n times 0x0100 and the key is n sec; for example, 0x0500
        // is 5sec. 3sec is listed under both 0x0300 and 0x0000. 0x0B00 to 0x0F00 fall inside
        // 0x0F00 but have no choice.
        ifSwitchWaitingTime = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingE_IFSwitchWaitTime_Title),
            'E',
            0x0F00,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "IFSwitchWaitingTime",
            true
        )

        // Power Button
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingF_Power_Button_Enable),"Enable"),
            ValueBitSpec(0x0400, getAppContext().getString(R.string.MSWFunction_SettingF_Power_Button_Disable),"Disable")
        )
        // Passes group 'F', like cutterOperation and targetModel. The set bit 0x0400 is Disable.
        powerButton = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingF_Power_Button_Title),
            'F',
            0x0400,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "PowerButton",
            true
        )

        // Feed Button
        vbs = arrayOf(
            ValueBitSpec(0x0000, getAppContext().getString(R.string.MSWFunction_SettingF_Feed_Button_Enable),"Enable"),
            ValueBitSpec(0x0200, getAppContext().getString(R.string.MSWFunction_SettingF_Feed_Button_Disable),"Disable")
        )
        // Group 'F', bit 0x0200, where the set bit is Disable. It does not overlap powerButton's
        // 0x0400.
        feedButton = SettingItem(
            getAppContext().getString(R.string.MSWFunction_SettingF_Feed_Button_Title),
            'F',
            0x0200,
            ArrayList(
                listOf(*vbs)
            ),
            false,
            "FeedButton",
            true
        )
    }
}
