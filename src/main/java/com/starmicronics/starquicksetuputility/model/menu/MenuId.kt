/*
 * Lists the app's menu entries, each with a numeric value and a string resource for its label. The
 * values rise in blocks by section: top level up to 60, initial settings from 70 to 150, operation
 * checks from 160 to 240, settings from 260 to 376, service items at 380 and 390, and the license
 * at 400. toString returns the label in the device's current language, while toLogEventName
 * returns the same label in English. Both read the application context through
 * MyApplication.instance, which must be set before either is called.
 */
package com.starmicronics.starquicksetuputility.model.menu

import android.content.Context
import android.content.res.Configuration
import androidx.annotation.StringRes
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R
import java.util.Locale

/**
 * value is set by hand and does not follow the ordinal, and resId is private, so the two methods
 * below are the only way to get the label.
 */
enum class MenuId(val value: Int, @StringRes private val resId: Int) {
    SelectPrinter(0, R.string.Menu_SelectPrinter),

    InitialSettings(10, R.string.Menu_InitialSettings),
    OperationCheck(20, R.string.Menu_OperationCheck),
    Settings(30, R.string.Menu_Settings),
    OnlineManual(40, R.string.Menu_OnlineManual),

    Others(50, R.string.Menu_Others),
    MenuCustomizeInitialize(60, R.string.MenuCustomize_Initialize),

    SettingByCamera(70, R.string.MenuInitialSetting_SettingByCamera),
    SettingBySearch(80, R.string.MenuInitialSetting_SettingBySearch),
    UseWirelessLanUnit(120, R.string.MenuInitialSetting_UseWirelessLanUnit),
    UseSteadyLan(130, R.string.MenuInitialSetting_UseSteadyLan),
    UseGalmeTia(135, R.string.MenuInitialSetting_UseGalmeTia),
    UseStarMicronicsCloudServices(140, R.string.MenuInitialSetting_UseStarMicronicsCloudServices),
    AvailableFunction(150, R.string.MenuInitialSetting_AvailableFunction),

    PrintTest(160, R.string.MenuOperationCheck_PrintTest),
    PrintDetailTest(170, R.string.MenuOperationCheck_PrintDetailTest),
    PrinterStatus(180, R.string.MenuOperationCheck_PrinterStatus),
    QuateVia(183, R.string.MenuOperationCheck_QuateVia),
    PrintJob(185, R.string.MenuOperationCheck_PrintJob),
    /**
     * SelfPrint1 and SelfPrint2 share one string resource, so they show the same label and differ
     * only by name and value (190 against 350).
     */
    SelfPrint1(190, R.string.MenuOperationCheck_SelfPrint),
    CashDrawerTest(200, R.string.MenuOperationCheck_CashDrawerTest),
    PeripheralBcr(210, R.string.MenuOperationCheck_PeripheralBcr),
    PeripheralDisplay(220, R.string.MenuOperationCheck_PeripheralDisplay),
    MelodySpeaker(230, R.string.MenuOperationCheck_MelodySpeaker),
    PrintPhoto(240, R.string.MenuOperationCheck_PrintPhoto),

    MemorySwitchSettings(260, R.string.MenuSettings_MemorySwitch),
    AdvancedSettings(260, R.string.MenuSettings_AdvancedSettings),
    LogoSettings(270, R.string.MenuSettings_Logo),
    ObtaBexSettings(273, R.string.MenuSettings_ObtaBex),
    MediaSettings(276, R.string.MenuSettings_MediaSettings),
    BluetoothSettings(280, R.string.MenuSettings_Bluetooth),
    NetworkSettings(290, R.string.MenuSettings_Network),
    WirelessLanUnitSettings(300, R.string.MenuSettings_WirelessLanUnit),
    UsbSettings(310, R.string.MenuSettings_UsbSettings),
    CloudPrnt(320, R.string.MenuSettings_CloudPrnt),
    StarMicronicsCloudServices(330, R.string.MenuSettings_StarMicronicsCloudServices),
    Bcr(340, R.string.MenuSettings_Bcr),
    SelfPrint2(350, R.string.MenuOperationCheck_SelfPrint),
    FirmwareUpdate(360, R.string.MenuSettings_FirmwareUpdate),
    StarConfigurationExim(365, R.string.MenuSettings_StarConfigurationExim),
    ServiceFunction(370, R.string.MenuSettings_ServiceFunction),
    Cleaning(373, R.string.MenuSettings_Cleaning),
    Replacing(376, R.string.MenuSettings_Replacing),


    MaintenanceCounter(380, R.string.MenuService_MaintenanceCounter),
    ErrorLog(390, R.string.MenuService_ErrorLog),

    License(400, R.string.MenuFaqOther_License),
    ;

    /**
     * The getter runs on every access and stores nothing, and !! throws a NullPointerException if
     * MyApplication.instance is null at that moment.
     */
    val context: Context
        get() = MyApplication.instance!!.applicationContext

    fun toLogEventName(): String {
        // The configuration is copied first, so setting the locale does not change the app's
        // shared resources.
        val configuration: Configuration = Configuration(context.resources.configuration)
        configuration.setLocale(Locale.ENGLISH)
        // The derived context resolves resId with English resources, so on a device set to another
        // language the log name stays the same English text.
        return context
            .createConfigurationContext(configuration)
            .getString(resId)
    }

    override fun toString(): String {
        // Gives the localized label, so string templates and adapters that call toString show the
        // text in the user's language.
        return context.getString(resId)
    }

}
