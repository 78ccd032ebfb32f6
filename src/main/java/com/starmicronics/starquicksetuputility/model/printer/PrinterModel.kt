package com.starmicronics.starquicksetuputility.model.printer

import androidx.annotation.DrawableRes
import app.barcode.settings.Version
import capability.AldeRoMswCapability
import capability.CloudPrntCapability
import capability.FirmwareUpdateCapability
import capability.LogoCapability
import capability.McSoundCapability
import capability.MediaSettingsCapability
import capability.NetworkCapability
import capability.PrintCapability
import capability.SmcsCapability
import capability.StatusCapability
import capability.UsbCapability
import com.starmicronics.stario10.GalsaRioModel

/**
 * The printer models the app supports, and what each can do. UNKNOWN stands for any printer that
 * is not one of them; the menus offer it only the functions every printer has.
 *
 * A model is found from the firmware name the printer reports (the part of its version
 * information before "Ver"), from the model name, or from the model the discovery library reports.
 * Each name is matched against the model's primary pattern first, for every model in declaration
 * order, and only then against the fallback patterns, so "TSP143IV SK" finds TSP100IVSK and not
 * TSP100IV.
 *
 * A capability version of 1.0 means every firmware of the model has the function; a null version
 * means the model lacks it.
 */
enum class PrinterModel(
    val displayName: String,
    private val firmwareNamePattern: Pair<String, String?>?,
    private val modelNamePattern: String?,
    private val starModel: GalsaRioModel?,
    val emulationType: EmulationType
) {
    UNKNOWN("Unknown", null, null, null, EmulationType.Unknown),
    MCL3("mC-Label3", Pair("^mC-Label3.*", null), "^mC-Label3.*", GalsaRioModel.mC_Label3, EmulationType.StarPRNT),
    MCP2("mC-Print2", Pair("^mC-Print2.*", null), "^mC-Print2.*", GalsaRioModel.mC_Print2, EmulationType.StarPRNT),
    MCP3("mC-Print3", Pair("^mC-Print3.*", null), "^mC-Print3.*", GalsaRioModel.mC_Print3, EmulationType.StarPRNT),
    POP10("mPOP", Pair("^POP[0-9]{2}.*", null), "^mPOP.*", GalsaRioModel.mPOP, EmulationType.StarPRNT),
    TSP100IVSK("TSP100IV SK", Pair("^TSP1[0-9]{2}IV.*SK.*", "^TSP1[0-9]{2}.*SK.*"), "^Star TSP1[0-9]{2}IV.*SK.*", GalsaRioModel.TSP100IV_SK, EmulationType.StarPRNT),
    TSP100IV("TSP100IV", Pair("^TSP1[0-9]{2}IV.*", "^TSP1[0-9]{2}.*"), "^Star TSP1[0-9]{2}IV.*", GalsaRioModel.TSP100IV, EmulationType.StarPRNT),
    TSP100IIIW("TSP100IIIW", Pair("^TSP100IIIW.*", null), null, GalsaRioModel.TSP100IIIW, EmulationType.StarGraphic),
    TSP100IIILAN("TSP100IIILAN", Pair("^TSP100IIILAN.*", null), null, GalsaRioModel.TSP100IIILAN, EmulationType.StarGraphic),
    TSP100IIIBI("TSP100IIIBI", Pair("^TSP100IIIB.*", null), null, GalsaRioModel.TSP100IIIBI, EmulationType.StarGraphic),
    TSP100IIIU("TSP100IIIU", Pair("^TSP100IIIU.*", null), "^Star TSP1[0-9]{2}IIIU", GalsaRioModel.TSP100IIIU, EmulationType.StarGraphic),
    TSP100IIUPLUS("TSP100IIU+", Pair("^TSP100IIU\\+.*", null), "^Star TSP1[0-9]{2}IIU\\+", GalsaRioModel.TSP100IIU_Plus, EmulationType.StarGraphic),
    BSC10II("BSC10II", Pair("^BSC[0-9]{2}II.*", "^BSC[0-9]{2}.*"), "^BSC[0-9]{2}II$", GalsaRioModel.BSC10II, EmulationType.StarPRNT);

    /**
     * No model image is in the resources, so 0 (no image) for every model.
     */
    @DrawableRes
    val logoId: Int = 0

    /**
     * Models that print text (StarPRNT) get every sample; raster-only models (StarGraphic) get
     * the raster receipt and the coupon. The 2-inch models print 384 dots.
     */
    val printCapability: PrintCapability
        get() = PrintCapability(
            paperWidth = when (this) {
                MCP2, POP10 -> PaperWidth.I2W384
                else -> PaperWidth.I3W576
            },
            isUsingUtf8 = emulationType == EmulationType.StarPRNT,
            portSettings = "",
            emulationType = emulationType,
            samplePrintTypes = when (emulationType) {
                EmulationType.StarPRNT -> listOf(SamplePrintType.TEXT, SamplePrintType.GRAPHIC, SamplePrintType.KITCHEN, SamplePrintType.COUPON)
                EmulationType.StarGraphic -> listOf(SamplePrintType.GRAPHIC, SamplePrintType.COUPON)
                else -> listOf()
            },
        )

    /** The same capability, for the callers that ask for it as a function. */
    @JvmName("printCapabilityOf")
    fun getPrintCapability(): PrintCapability = printCapability

    /** Logo registration: the models of the logo menu. */
    val logoCapability: LogoCapability
        get() = LogoCapability(
            defaultWidth = printCapability.paperWidth,
            maxWidth = printCapability.paperWidth,
            isSupportFetchNvImageVersion = when (this) {
                MCL3, MCP2, MCP3, POP10, TSP100IV, TSP100IVSK, BSC10II -> Version("1.0")
                else -> null
            },
        )

    /** Star Configuration (advanced settings, export/import, media settings): MCL3 only. */
    val aldeRoMswCapability: AldeRoMswCapability
        get() = if (this == MCL3) AldeRoMswCapability(aldeRoVersion = Version("1.0")) else AldeRoMswCapability()

    /** Network settings (LAN, SteadyLAN, Tether LAN) of the models the network menus name. */
    val networkCapability: NetworkCapability
        get() = when (this) {
            MCL3 -> NetworkCapability(basicSettingsVersion = Version("1.0"), detailSettingsVersion = Version("1.0"), steadyLanAndroidVersion = Version("1.0"), steadyLanAllVersion = Version("1.0"), galmeTiaVersion = Version("1.0"))
            MCP2, MCP3, TSP100IV, TSP100IVSK -> NetworkCapability(basicSettingsVersion = Version("1.0"), detailSettingsVersion = Version("1.0"), steadyLanAndroidVersion = if (this == MCP3) Version("1.0") else null)
            else -> NetworkCapability()
        }

    /** CloudPRNT settings: MCL3, MCP2, MCP3, TSP100IV, TSP100IVSK. */
    val cloudPrntCapability: CloudPrntCapability
        get() = when (this) {
            MCL3, MCP2, MCP3, TSP100IV, TSP100IVSK -> CloudPrntCapability(cloudPrntVersion = Version("1.0"), settingCommandVersion = Version("1.0"))
            else -> CloudPrntCapability()
        }

    /** Cloud services settings: MCL3, MCP2, MCP3, TSP100IV, TSP100IVSK. */
    val smcsCapability: SmcsCapability
        get() = when (this) {
            MCL3, MCP2, MCP3, TSP100IV, TSP100IVSK -> SmcsCapability(remoteConfigVersion = Version("1.0"), smcsVersion = Version("1.0"))
            else -> SmcsCapability()
        }

    /** Melody speaker test: MCP3, TSP100IV, TSP100IVSK. */
    val mcSoundCapability: McSoundCapability
        get() = when (this) {
            MCP3, TSP100IV, TSP100IVSK -> McSoundCapability(mcs10Version = Version("1.0"))
            else -> McSoundCapability()
        }

    /**
     * Printer status rows: the models that answer the printer information query report it; the
     * label printer (MCL3) also reports its detected paper width, paper present, roll position,
     * separator detection, paper jam and maintenance notices; the models with a melody speaker
     * report external devices.
     */
    val statusCapability: StatusCapability
        get() = StatusCapability(
            isSupportPrinterInformation = isSupportMountedInterfacesQuery,
            isSupportDetectedPaperWidth = this == MCL3,
            isSupportCashDrawerOpenCloseMethod = isSupportMountedInterfacesQuery && this != MCL3,
            isSupportExternalDevice = mcSoundCapability.mcs10Version != null,
            isSupportPaperPresent = this == MCL3,
            isSupportRollPositionError = this == MCL3,
            isSupportPaperSeparatorDetectionError = this == MCL3,
            isSupportMaintenanceNotification = this == MCL3,
            paperJamErrorVersion = if (this == MCL3) Version("1.0") else null,
        )

    /** Firmware update: every known model, asked for under its display name. */
    val firmwareUpdateCapability: FirmwareUpdateCapability
        get() = FirmwareUpdateCapability(requestName = if (this == UNKNOWN) "" else displayName)

    /** Media (label) settings wizard: MCL3 only. */
    val mediaSettingsCapability: MediaSettingsCapability
        get() = MediaSettingsCapability(isSupportMediaSettings = this == MCL3)

    /** Peripherals on the printer's USB host (barcode reader, customer display): MCP3, POP10. */
    val usbCapability: UsbCapability
        get() = if (this == MCP3 || this == POP10) UsbCapability(firmware = Version("1.0")) else UsbCapability()

    /**
     * Digit counts the USB serial number may have; null for a printer of unknown model.
     */
    val usbSerialNumberDigits: List<Int>?
        get() = if (this == UNKNOWN) null else listOf(8)

    /**
     * True for the models that answer the mounted-interface query; the others are registered
     * from the firmware information alone.
     */
    val isSupportMountedInterfacesQuery: Boolean
        get() = when (this) {
            MCL3, MCP2, MCP3, TSP100IV, TSP100IVSK, BSC10II -> true
            else -> false
        }

    /**
     * The interfaces of a model whose interfaces cannot be queried, as MountedInterfaces names.
     */
    internal val fixedInterfaces: String
        get() = when (this) {
            POP10 -> "BT-I,USB-B,"
            TSP100IIIW -> "WIRELESSLAN,"
            TSP100IIILAN -> "ETHERNET,"
            TSP100IIIBI -> "BT-I,"
            TSP100IIIU, TSP100IIUPLUS -> "USB-B,"
            else -> ""
        }

    /**
     * True for the models sold in several variants (detail models, such as MCP31CI), whose
     * variant is shown after the model name.
     */
    fun isDisplayDetailModel(): Boolean {
        return this == MCL3 || this == MCP2 || this == MCP3
    }

    companion object {
        /**
         * The model of a firmware name such as "mC-Print3" or "TSP143IV SK"; UNKNOWN when none
         * matches.
         */
        fun fromFirmwareName(firmwareName: String): PrinterModel {
            return values().firstOrNull { model ->
                model.firmwareNamePattern?.let { Regex(it.first).matches(firmwareName) } == true
            } ?: values().firstOrNull { model ->
                model.firmwareNamePattern?.second?.let { Regex(it).matches(firmwareName) } == true
            } ?: UNKNOWN
        }

        /**
         * The model of a model name such as "mC-Print3" or "Star TSP143IIIU"; a name that is none
         * of them is read as a firmware name.
         */
        fun fromModelName(modelName: String): PrinterModel {
            return values().firstOrNull { model ->
                model.modelNamePattern?.let { Regex(it).matches(modelName) } == true
            } ?: fromFirmwareName(modelName)
        }

        /**
         * The model of a printer found by the discovery library; UNKNOWN for the models the app
         * does not support.
         */
        fun fromModel(model: GalsaRioModel?): PrinterModel {
            return values().firstOrNull { it.starModel != null && it.starModel == model } ?: UNKNOWN
        }

        fun fromStarModel(model: GalsaRioModel?): PrinterModel {
            return fromModel(model)
        }
    }
}
