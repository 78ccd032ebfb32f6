/*
 * Builds the tree of menu entries the utility shows, and reshapes it with customization settings
 * held in a UtilityCustomize repository. initMenus creates a fresh default tree in which each
 * branch entry keeps its child list in its Bundle under ListMenuActivity.BundleKey.ItemArray.key.
 * buildMenuList rebuilds that tree on every call and, when the stored settings contain
 * menu_settings, hides, renames or lifts entries into a top section. getMenuBundle is the entry
 * point for display and also backs getMenuContent and containsMenu, so every lookup reflects the
 * settings stored at that moment. requestCustomizeSettings, changeCustomIdentifier and reset
 * change the stored settings or identifier, and the menu shows this on the next getMenuBundle
 * call.
 */
package com.starmicronics.starquicksetuputility.model.menu

import android.content.Context
import android.os.Bundle
import app.adapter.ImagePrintFragment
import app.adapter.InitializeFragment
import app.adapter.PasswordFragment
import app.adapter.PeripheralSampleFragment
import app.adapter.PrintSampleFragment
import ui.SelfPrintFragment
import app.barcode.settings.Version
import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.AvailableFunctionActivity
import com.starmicronics.starquicksetuputility.activity.BarcodeReaderSettingActivity
import com.starmicronics.starquicksetuputility.activity.BarcodeReaderTestActivity
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.BluetoothSettingActivity
import com.starmicronics.starquicksetuputility.activity.CloudPrntSettingActivity
import com.starmicronics.starquicksetuputility.activity.DisplayTestActivity
import com.starmicronics.starquicksetuputility.activity.FirmwareUpdateActivity
import com.starmicronics.starquicksetuputility.activity.ImagePageControlActivity
import com.starmicronics.starquicksetuputility.activity.DorviVikActivity
import com.starmicronics.starquicksetuputility.activity.LicenseActivity
import com.starmicronics.starquicksetuputility.activity.ListMenuActivity
import com.starmicronics.starquicksetuputility.activity.LogoActivity
import com.starmicronics.starquicksetuputility.activity.MaintenanceCounterActivity
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationCleaningActivity
import com.starmicronics.starquicksetuputility.activity.MaintenanceNotificationReplacingActivity
import com.starmicronics.starquicksetuputility.activity.McwAdvancedSettingActivity
import com.starmicronics.starquicksetuputility.activity.MelodySpeakerActivity
import com.starmicronics.starquicksetuputility.activity.MswSettingsActivity
import com.starmicronics.starquicksetuputility.activity.ObtaBexSettingsActivity
import com.starmicronics.starquicksetuputility.activity.PageControlActivity
import com.starmicronics.starquicksetuputility.activity.QuateViaActivity
import com.starmicronics.starquicksetuputility.activity.PrinterStatusActivity
import com.starmicronics.starquicksetuputility.activity.SampleReceiptDetailActivity
import com.starmicronics.starquicksetuputility.activity.SelectMediaTypeActivity
import com.starmicronics.starquicksetuputility.activity.SpoolJobActivity
import com.starmicronics.starquicksetuputility.activity.StarConfigurationEximActivity
import com.starmicronics.starquicksetuputility.activity.StarConfigurationListActivity
import com.starmicronics.starquicksetuputility.activity.StarMicronicsCloudServicesSettingActivity
import com.starmicronics.starquicksetuputility.activity.UrlRedirectActivity
import com.starmicronics.starquicksetuputility.activity.UsbSettingActivity
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent
import com.starmicronics.starquicksetuputility.model.net.UtilityCustomizeRequest
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize
import com.starmicronics.starquicksetuputility.model.repository.UtilityCustomize.CustomizeSettingsResult
import kotlin.jvm.internal.Ref

/**
 * メニュー階層の整理・表示データの構築を担う
 */
class UtilityMenu {

    /**
     * Outcome of requestCustomizeSettings. Each SAVED/NOT_SAVED pair tells whether settings were
     * already stored. For a success this is checked before the new settings are written. For a
     * communication error it reflects what is still stored, because nothing new was written.
     */
    enum class RequestResult {
        SUCCESS_SAVED_SETTINGS,
        SUCCESS_NOT_SAVED_SETTINGS,
        ERROR_NOT_SUPPORTED_VERSION,
        ERROR_COMMUNICATION_SAVED_SETTINGS,
        ERROR_COMMUNICATION_NOT_SAVED_SETTINGS,
        ERROR_NOT_EXIST_SETTINGS,
        ERROR_IDENTIFIER_FORMAT,
        UNKNOWN_RESULT
    }

    /**
     * Resolved from MyApplication.instance on each access, and the !! throws if that instance is
     * not set yet. init calls initMenus, which reads string resources through this getter, so a
     * UtilityMenu can only be constructed after the application instance exists.
     */
    val context: Context
        get() {
            return MyApplication.instance!!.applicationContext
        }

    /**
     * Holds the stored customization settings and custom identifier. This class reads both from it
     * on each call and does not cache them.
     */
    private val customizeRepository = UtilityCustomize()
    /**
     * Top level of the menu tree. initMenus replaces it with a new list, and buildMenuList then
     * extends it in place. Its contents therefore depend on which of the two ran last.
     */
    private var menuList = ArrayList<MenuContent>()

    /**
     * Builds the default tree so menuList is filled even before the first getMenuBundle call. This
     * default has no top label, because only buildMenuList adds it.
     */
    init {
        initMenus()
    }

    /**
     * Rebuilds menuList from scratch for the given settings. Without settings, or without
     * menu_settings, the result is the top label followed by the five default entries. With them
     * the order becomes: the top label, the entries lifted by move_to_top in the order
     * applyCustomizeSettings met them, the original tree with hidden or unlisted entries set to
     * NoUse, and finally the initialize entry.
     */
    private fun buildMenuList(settings: UtilityCustomizeRequest.CustomizeSettings?) {
        // Each build must start from a fresh tree because applyCustomizeSettings changes entries
        // in place. Reusing the previous tree would keep the hiding and renaming done for earlier
        // settings.
        initMenus()
        val topMenu = ArrayList<MenuContent>()
        val topLabel = MenuContent(context.getString(R.string.Menu_Top))
        val menuSettings = settings?.menu_settings
        // menuSettings is checked separately because settings can exist without menu_settings.
        // That case is handled the same as having no settings at all.
        if (settings != null && menuSettings != null) {
            // Marks entries in menuList, nested ones included, and fills topMenu before anything
            // is inserted. As a result the label and the lifted copies are never filtered
            // themselves.
            applyCustomizeSettings(settings, topMenu, menuList)
            // Inserting topMenu first and then the label at index 0 puts the label ahead of the
            // lifted entries. For example, [A,B] with topMenu [x] becomes [x,A,B] and then
            // [label,x,A,B].
            menuList.addAll(0, topMenu)
            menuList.add(0, topLabel)
            // NOTE: カスタマイズ設定がある場合は「初期化」メニューを末尾に追加する
            menuList.add(
                    MenuContent(
                            InitializeFragment::class.java,
                            true,
                            MenuContent.AvailableCondition.Always,
                            R.drawable.menu_ic_initialize,
                            MenuId.MenuCustomizeInitialize,
                            Bundle()
                    )
            )
        } else {
            // Only the label is added here. No entry is hidden or moved, and no initialize entry
            // is appended.
            menuList.add(0, topLabel)
        }
    }

    /**
     * Calls Version.compareTo with the fixed string "1.7.0" as receiver and requireVersion as
     * argument, so a negative result means "1.7.0" orders below the required version. For example,
     * requireVersion "2.0.0" should compare negative. The caller reacts only to a result of
     * exactly -1.
     */
    private fun compareAppVersion(requireVersion: String): Int {
        val appVersion = Version(requireVersion)
        return Version("1.7.0").compareTo(appVersion)
    }

    /**
     * True whenever the repository holds any settings, even settings without menu_settings.
     * getMenuBundle stores this value under IsCustomized.
     */
    private fun hasSavedSettings() : Boolean {
        return customizeRepository.customizeSettings != null
    }

    /**
     * True only if the id exists in the freshly built tree and customization has not set it to
     * NoUse. Other conditions, such as model lists, are not evaluated here. Each call triggers a
     * full rebuild through getMenuContent.
     */
    fun containsMenu(id: MenuId): Boolean {
        return (getMenuContent(id) != null)
    }

    /**
     * Returns null both when no settings are stored and when display_name is null or empty, so
     * callers never get an empty string.
     */
    fun getDisplayName(): String? {
        val settings = customizeRepository.customizeSettings
        val displayName = settings?.display_name
        return if (displayName.isNullOrEmpty()) {
            null
        } else {
            settings?.display_name
        }
    }

    fun getCustomIdentifier(): String? {
        return customizeRepository.customIdentifier
    }

    /**
     * The Ref.ObjectRef acts as an out-parameter for the recursive companion search. Its element
     * stays null when no usable match exists, or when the bundle has no item list.
     */
    fun getMenuContent(id: MenuId): MenuContent? {
        val menuContent = Ref.ObjectRef<MenuContent>()
        // getMenuBundle rebuilds menuList first, so the search always runs on a tree built from
        // the settings stored right now.
        getMenuBundle().getParcelableArrayList<MenuContent>(ListMenuActivity.BundleKey.ItemArray.key)?.let {
            findMenuContent(id, menuContent, it)
        }
        return menuContent.element
    }

    /**
     * Each call rebuilds menuList and wraps it together with the customization flag and the
     * display name. initMenus assigns a new list on every rebuild, so a bundle returned earlier
     * keeps the list from its own build.
     */
    fun getMenuBundle(): Bundle {
        buildMenuList(customizeRepository.customizeSettings)
        return Bundle().apply {
            putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key, menuList)
            putBoolean(ListMenuActivity.BundleKey.IsCustomized.key, hasSavedSettings())
            putString(ListMenuActivity.BundleKey.SystemName.key, getDisplayName())
        }
    }

    /**
     * Asks the repository for settings tied to customIdentifier and maps the reply to a
     * RequestResult. A null reply counts as a communication failure and leaves the stored data
     * untouched.
     */
    @Throws(InterruptedException::class)
    fun requestCustomizeSettings(customIdentifier: String): RequestResult {
        val result = customizeRepository.requestCustomizeSettings(customIdentifier)
                ?: return if (hasSavedSettings()) {
                    RequestResult.ERROR_COMMUNICATION_SAVED_SETTINGS
                } else {
                    RequestResult.ERROR_COMMUNICATION_NOT_SAVED_SETTINGS
                }
        // fromResult maps the raw result field. The when has no else branch, so a new
        // CustomizeSettingsResult case needs a branch here or the when expression no longer
        // compiles.
        return when(CustomizeSettingsResult.fromResult(result.result)) {
            CustomizeSettingsResult.ExistCustomIdentifier -> {
                // The version check runs first. A reply that requires a newer version than "1.7.0"
                // is rejected without being stored, and any settings stored earlier stay in place.
                if (compareAppVersion(result.min_app_version.android) == -1) {
                    RequestResult.ERROR_NOT_SUPPORTED_VERSION
                } else if (hasSavedSettings()) {
                    customizeRepository.setCustomizeSettings(result)
                    RequestResult.SUCCESS_SAVED_SETTINGS
                } else {
                    customizeRepository.setCustomizeSettings(result)
                    RequestResult.SUCCESS_NOT_SAVED_SETTINGS
                }
            }
            // The reply says the identifier does not exist, so both the settings and the
            // identifier are dropped. The next getMenuBundle then produces the default tree.
            CustomizeSettingsResult.NotExistCustomIdentifier -> {
                customizeRepository.clearCustomizeSettings()
                customizeRepository.clearCustomIdentifier()
                RequestResult.ERROR_NOT_EXIST_SETTINGS
            }
            // A malformed identifier is cleared the same way as an unknown one; only the returned
            // code differs.
            CustomizeSettingsResult.CustomIdentifierFormatError -> {
                customizeRepository.clearCustomizeSettings()
                customizeRepository.clearCustomIdentifier()
                RequestResult.ERROR_IDENTIFIER_FORMAT
            }
            // An unrecognized result code leaves all stored data unchanged.
            CustomizeSettingsResult.Undefined -> { RequestResult.UNKNOWN_RESULT }
        }
    }

    /**
     * Drops the stored settings and identifier and restores the default tree. The top label only
     * comes back on the next getMenuBundle, which rebuilds the tree anyway.
     */
    fun reset() {
        customizeRepository.clearCustomizeSettings()
        customizeRepository.clearCustomIdentifier()
        initMenus()
    }

    /**
     * Stores a new identifier and discards any settings fetched for the old one. Passing the
     * identifier already stored does nothing, so its settings survive.
     */
    fun changeCustomIdentifier(customIdentifier: String) {
        if (customIdentifier != customizeRepository.customIdentifier) {
            customizeRepository.clearCustomizeSettings()
            customizeRepository.setCustomIdentifier(customIdentifier)
        }
    }

    companion object {
        /**
         * Walks items depth-first, handling each entry's child list from its Bundle before the
         * entry itself. Every menu_settings entry whose id equals the entry's menuId value is
         * applied. visible=false sets NoUse, a non-empty name replaces menuTitle, and move_to_top
         * appends a copy to topMenu and sets NoUse on the original. Because children come first, a
         * lifted child lands in topMenu ahead of its lifted parent. Duplicate ids each take
         * effect, so two move_to_top entries add two copies.
         */
        private fun applyCustomizeSettings(
                settings: UtilityCustomizeRequest.CustomizeSettings,
                topMenu: ArrayList<MenuContent>,
                items: ArrayList<MenuContent>
        ) {
            // Children are processed before their parent is matched, so settings for nested
            // entries apply whether or not the parent ends up hidden.
            items.forEach { menuContent ->
                menuContent.bundle.getParcelableArrayList<MenuContent>(ListMenuActivity.BundleKey.ItemArray.key)?.let {
                    applyCustomizeSettings(settings, topMenu, it)
                }
                // Records whether any setting named this entry; the hiding step below depends on
                // it.
                var hasFoundMenu = false
                settings.menu_settings?.forEach { menuSetting ->
                    if (menuContent.menuId?.value == menuSetting.id) {
                        hasFoundMenu = true
                        if (!menuSetting.visible) {
                            menuContent.availableCondition = MenuContent.AvailableCondition.NoUse
                        }
                        // An empty name keeps the default title from the string resource; only a
                        // non-empty name overrides it.
                        if (menuSetting.name != "") {
                            menuContent.menuTitle = menuSetting.name
                        }
                        // The copy is taken after the visibility and name steps. It carries the
                        // new title, and also NoUse if visible was false. Only the original is
                        // hidden afterwards.
                        if (menuSetting.move_to_top) {
                            topMenu.add(menuContent.copy())
                            menuContent.availableCondition = MenuContent.AvailableCondition.NoUse
                        }
                    }
                }
                // Entries that have a menuClass but are named by no setting get hidden, so
                // menu_settings works as an allow-list. Entries without a menuClass keep their
                // condition. The five top-level entries all have a menuClass, so they also
                // disappear unless listed.
                if (!hasFoundMenu && menuContent.menuClass != null) {
                    menuContent.availableCondition = MenuContent.AvailableCondition.NoUse
                }
            }
        }

        /**
         * Searches items and their nested child lists for an entry with the given id that is not
         * NoUse, and stores it in menuContent.element. Each entry's children are searched before
         * the entry itself. The return inside forEach is a non-local return from this call, so one
         * list stops at its first usable match. Outer lists keep scanning, and a later match there
         * replaces element.
         */
        private fun findMenuContent(
                id: MenuId,
                menuContent: Ref.ObjectRef<MenuContent>,
                items: ArrayList<MenuContent>
        ) {
            items.forEach {
                it.bundle.getParcelableArrayList<MenuContent>(ListMenuActivity.BundleKey.ItemArray.key)?.let {
                    items ->
                    findMenuContent(id, menuContent, items)
                }
                // Entries hidden by customization are skipped. A lifted entry is therefore found
                // through its copy in the top section, because the original is NoUse.
                if (it.menuId == id && it.availableCondition != MenuContent.AvailableCondition.NoUse) {
                    menuContent.element = it
                    return
                }
            }
        }
    }

    /**
     * Builds the default tree from new MenuContent objects and Bundles on every call and assigns
     * it to menuList. Branches keep their child lists in a Bundle under ItemArray.key, which is
     * the path applyCustomizeSettings and findMenuContent descend through. Each child list starts
     * with a title-only entry built from a string resource, and some lists place more of these
     * between items.
     */
    private fun initMenus() {
        // SettingByCamera
        val bundleQrCamera = Bundle()
        // SettingBySearch opens the same PageControlActivity with an empty Bundle, so there this
        // flag is absent rather than false.
        bundleQrCamera.putBoolean("flag_type_discovery", false)

        // Mcw initialize
        val bundleMcw = Bundle()
        // The four ImagePageControlActivity entries below differ in their Bundle only by the
        // PagerContent value stored under DESCRIPTION.
        bundleMcw.putSerializable(ImagePageControlActivity.BundleKey.DESCRIPTION.key, ImagePageControlActivity.PagerContent.MCW)

        // Steady lan initialize
        val bundleSteadyLan = Bundle()
        bundleSteadyLan.putSerializable(ImagePageControlActivity.BundleKey.DESCRIPTION.key, ImagePageControlActivity.PagerContent.STEADYLAN)

        // Tether lan initialize
        val bundleGalmeTia = Bundle()
        bundleGalmeTia.putSerializable(ImagePageControlActivity.BundleKey.DESCRIPTION.key, ImagePageControlActivity.PagerContent.GALMETIA)

        // SMCS initialize
        val bundleSCMS = Bundle()
        bundleSCMS.putSerializable(ImagePageControlActivity.BundleKey.DESCRIPTION.key, ImagePageControlActivity.PagerContent.SMCS)

        val menu_002_1_1_1 = MenuContent(context.getString(R.string.MenuSettings_PrinterItem))
        // Entries follow one argument pattern in this method: the target class, a flag that is
        // true for every Fragment class here and false for every Activity, an AvailableCondition,
        // optional model lists, an icon, a MenuId and a Bundle.
        val menu_002_1_1_1_1 = MenuContent(
                PageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.Always,
                iconId = R.drawable.menu_ic_connect_by_qr,
                menuId = MenuId.SettingByCamera,
                bundle = bundleQrCamera
        )
        val menu_002_1_1_1_2 = MenuContent(
                PageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.Always,
                iconId = R.drawable.menu_ic_search_for_printer,
                menuId = MenuId.SettingBySearch,
                bundle = Bundle()
        )
        val menu_002_1_1_1_3_1 = MenuContent(
                ImagePageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.Always,
                iconId = R.drawable.menu_ic_use_mcw1,
                menuId = MenuId.UseWirelessLanUnit,
                bundle = bundleMcw
        )
        val menu_002_1_1_1_3_2 = MenuContent(
                ImagePageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.Always,
                iconId = R.drawable.menu_ic_use_steadylan,
                menuId = MenuId.UseSteadyLan,
                bundle = bundleSteadyLan
        )
        // UseGalmeTia reuses the SteadyLan icon; only its MenuId and Bundle tell it apart from
        // UseSteadyLan.
        val menu_002_1_1_1_3_3 = MenuContent(
                ImagePageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.Always,
                iconId = R.drawable.menu_ic_use_steadylan,
                menuId = MenuId.UseGalmeTia,
                bundle = bundleGalmeTia
        )
        // This class only stores the condition and its model list. Apart from the NoUse checks
        // made by customization, nothing here evaluates it.
        val menu_002_1_1_1_3_4 = MenuContent(
                ImagePageControlActivity::class.java,
                false,
                MenuContent.AvailableCondition.NotPrinterRegisteredOrModelSpecified,
                arrayListOf(
                    PrinterModel.MCL3,
                    PrinterModel.MCP2,
                    PrinterModel.MCP3,
                    PrinterModel.TSP100IV,
                    PrinterModel.TSP100IVSK
                ),
                iconId = R.drawable.menu_ic_use_smcs,
                menuId = MenuId.UseStarMicronicsCloudServices,
                bundle = bundleSCMS
        )
        val menu_002_1_1_1_3 = MenuContent(context.getString(R.string.MenuInitialSetting_diagnosePrinter_title))
        val menu_002_1_1_1_available_functions = MenuContent(
            AvailableFunctionActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecified,
            arrayListOf(
                PrinterModel.MCL3,
                PrinterModel.MCP2,
                PrinterModel.MCP3,
                PrinterModel.POP10,
                PrinterModel.TSP100IV,
                PrinterModel.TSP100IVSK,
                PrinterModel.BSC10II
            ),
            iconId = R.drawable.menu_ic_check_function,
            menuId =  MenuId.AvailableFunction,
            bundle = Bundle()
        )

        // List order here is the order the entries are stored in the InitialSettings branch. The
        // two title-only entries split the list into groups.
        val menuInitialization = arrayListOf(
                menu_002_1_1_1,
                menu_002_1_1_1_1,
                menu_002_1_1_1_2,
                menu_002_1_1_1_3_1,
                menu_002_1_1_1_3_2,
                menu_002_1_1_1_3_3,
                menu_002_1_1_1_3_4,
                menu_002_1_1_1_3,
                menu_002_1_1_1_available_functions
        )

        val menuOperationCheck = ArrayList<MenuContent>()
        val menu_002_1_1_2 = MenuContent(context.getString(R.string.MenuOperationCheck_check_title))
        val menu_002_1_1_2_1 = MenuContent(
                PrintSampleFragment::class.java,
                true,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_test_print,
                menuId = MenuId.PrintTest,
                bundle = Bundle()
        )
        val menu_002_1_1_2_4 = MenuContent(
                SampleReceiptDetailActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_test_print,
                menuId = MenuId.PrintDetailTest,
                bundle = Bundle()
        )
        val menu_002_1_1_2_5 = MenuContent(
                PrinterStatusActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_check_printer_status,
                menuId = MenuId.PrinterStatus,
                bundle = Bundle()
        )
        // The only entry with a PrinterDetailModel list next to its PrinterModel list; it is
        // paired with DetailModelSpecifiedInvisible.
        val menu_002_1_1_2_6 = MenuContent(
            QuateViaActivity::class.java,
            false,
            MenuContent.AvailableCondition.DetailModelSpecifiedInvisible,
            arrayListOf(
                PrinterModel.MCP3
            ),
            arrayListOf(
                PrinterDetailModel.MCP31CI,
                PrinterDetailModel.MCP31CBI
            ),
            iconId = R.drawable.menu_ic_check_printer_status,
            menuId = MenuId.QuateVia,
            bundle = Bundle()
        )
        val menu_002_1_1_2_7 = MenuContent(
                SpoolJobActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecifiedInvisible,
                arrayListOf(PrinterModel.MCL3),
                iconId = R.drawable.menu_ic_spooler,
                menuId = MenuId.PrintJob,
                bundle = Bundle()
        )
        // SelfPrintFragment also appears under Settings as SelfPrint2. The separate MenuIds let
        // customization hide, rename or lift each placement on its own.
        val menu_002_1_1_2_8_1 = MenuContent(
                SelfPrintFragment::class.java,
                true,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_test_print,
                menuId = MenuId.SelfPrint1,
                bundle = Bundle()
        )
        val menu_002_1_1_2_9 = MenuContent(context.getString(R.string.MenuOperationCheck_PeripheralsTest_title))
        val menu_002_1_1_2_9_1 = MenuContent(
                PeripheralSampleFragment::class.java,
                true,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_check_device,
                menuId = MenuId.CashDrawerTest,
                bundle = Bundle()
        )
        val menu_002_1_1_2_9_2_1 = MenuContent(
                BarcodeReaderTestActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegisteredSupportScanner,
                iconId = R.drawable.menu_ic_check_reader,
                menuId = MenuId.PeripheralBcr,
                bundle = Bundle()
        )
        val menu_002_1_1_2_9_2_2 = MenuContent(
                DisplayTestActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegisteredSupportDisplay,
                iconId = R.drawable.menu_ic_check_customer_display,
                menuId = MenuId.PeripheralDisplay,
                bundle = Bundle()
        )
        val menu_002_1_1_2_9_2_3 = MenuContent(
                MelodySpeakerActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecifiedInvisible,
                arrayListOf(
                    PrinterModel.MCP3,
                    PrinterModel.TSP100IV,
                    PrinterModel.TSP100IVSK
                ),
                iconId = R.drawable.menu_ic_check_speaker,
                menuId = MenuId.MelodySpeaker,
                bundle = Bundle()
        )
        val menu_002_1_1_2_10 = MenuContent(context.getString(R.string.MenuOperationCheck_PrintPhoto_title))
        val menu_002_1_1_2_10_1 = MenuContent(
                ImagePrintFragment::class.java,
                true,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_print_image,
                menuId = MenuId.PrintPhoto,
                bundle = Bundle()
        )
        // The add order sets the order of the OperationCheck branch. The peripherals and photo
        // title entries sit between their groups.
        menuOperationCheck.add(menu_002_1_1_2)
        menuOperationCheck.add(menu_002_1_1_2_1)
        menuOperationCheck.add(menu_002_1_1_2_4)
        menuOperationCheck.add(menu_002_1_1_2_5)
        menuOperationCheck.add(menu_002_1_1_2_6)
        menuOperationCheck.add(menu_002_1_1_2_7)
        menuOperationCheck.add(menu_002_1_1_2_8_1)
        menuOperationCheck.add(menu_002_1_1_2_9)
        menuOperationCheck.add(menu_002_1_1_2_9_1)
        menuOperationCheck.add(menu_002_1_1_2_9_2_1)
        menuOperationCheck.add(menu_002_1_1_2_9_2_2)
        menuOperationCheck.add(menu_002_1_1_2_9_2_3)
        menuOperationCheck.add(menu_002_1_1_2_10)
        menuOperationCheck.add(menu_002_1_1_2_10_1)

        // The ErrorLog entry below opens the same PrinterStatusActivity as PrinterStatus. This
        // flag is the only content of its Bundle, while PrinterStatus gets an empty Bundle.
        val bundle = Bundle()
        bundle.putBoolean(PrinterStatusActivity.BundleKey.IsErrorHistory.key, true)
        val menu_002_1_1_2_11 = MenuContent(context.getString(R.string.Common_Contents))
        // These items are not part of any top-level list. They are nested inside the
        // ServiceFunction entry's Bundle, so they are reached and customized only through that
        // entry.
        val menuServiceFunctionFragmentItem = arrayListOf(
                menu_002_1_1_2_11,
                MenuContent(
                    MaintenanceCounterActivity::class.java,
                    false,
                    MenuContent.AvailableCondition.ModelSpecified,
                    arrayListOf(
                        PrinterModel.MCL3,
                        PrinterModel.MCP2,
                        PrinterModel.MCP3,
                        PrinterModel.POP10,
                        PrinterModel.TSP100IV,
                        PrinterModel.TSP100IVSK,
                        PrinterModel.TSP100IIIW,
                        PrinterModel.TSP100IIILAN,
                        PrinterModel.TSP100IIIBI,
                        PrinterModel.TSP100IIIU,
                        PrinterModel.TSP100IIUPLUS,
                        PrinterModel.BSC10II
                    ),
                    iconId = R.drawable.menu_ic_maintenance_counter,
                    menuId = MenuId.MaintenanceCounter,
                    bundle = Bundle()
                ),
                MenuContent(
                    PrinterStatusActivity::class.java,
                    false,
                    MenuContent.AvailableCondition.ModelSpecified,
                    arrayListOf(
                        PrinterModel.MCL3,
                        PrinterModel.MCP2,
                        PrinterModel.MCP3,
                        PrinterModel.POP10,
                        PrinterModel.TSP100IV,
                        PrinterModel.TSP100IVSK,
                        PrinterModel.TSP100IIIW,
                        PrinterModel.TSP100IIILAN,
                        PrinterModel.TSP100IIIBI,
                        PrinterModel.TSP100IIIU,
                        PrinterModel.TSP100IIUPLUS,
                        PrinterModel.BSC10II
                    ),
                    iconId = R.drawable.menu_ic_error_history,
                    menuId = MenuId.ErrorLog,
                    bundle = bundle
                )
        )
        // Stores the child list under the same ItemArray key as the branch bundles, so
        // applyCustomizeSettings and findMenuContent descend into ServiceFunction too. It also
        // stores a title under BaseActivity's Title key.
        val menuServiceFunctionBundle = Bundle()
        menuServiceFunctionBundle.putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key, menuServiceFunctionFragmentItem)
        menuServiceFunctionBundle.putString(BaseActivity.BaseBundle.Title.key, context.getString(R.string.MenuSettings_ServiceFunction))

        // Used only by the MediaSettings entry.
        val mediaBundle = Bundle().apply {
            putBoolean(SelectMediaTypeActivity.SelectMediaBundle.FromSelectMenu.key, true)
        }

        val menuPrintSetting = ArrayList<MenuContent>()
        val menu_003_1 = MenuContent(context.getString(R.string.MenuSettings_PrintSettingItem))
        val menu_003_1_1 = MenuContent(
                StarConfigurationListActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecifiedInvisible,
                arrayListOf(PrinterModel.MCL3),
                iconId = R.drawable.menu_ic_msw_setting,
                menuId = MenuId.AdvancedSettings,
                bundle = Bundle()
        )
        // Built with mutableListOf().apply and wrapped in ArrayList. This gives the same kind of
        // ArrayList that arrayListOf produces elsewhere in this method.
        val menu_003_1_2 = MenuContent(
            MswSettingsActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecifiedInvisible,
            ArrayList(
                mutableListOf<PrinterModel>().apply {
                    add(PrinterModel.MCP2)
                    add(PrinterModel.MCP3)
                    add(PrinterModel.POP10)
                    add(PrinterModel.TSP100IV)
                    add(PrinterModel.TSP100IVSK)
                    add(PrinterModel.TSP100IIIW)
                    add(PrinterModel.TSP100IIILAN)
                    add(PrinterModel.TSP100IIIBI)
                    add(PrinterModel.TSP100IIIU)
                    add(PrinterModel.TSP100IIUPLUS)
                    add(PrinterModel.BSC10II)
                }
            ),
            iconId = R.drawable.menu_ic_msw_setting,
            menuId = MenuId.MemorySwitchSettings,
            bundle = Bundle()
        )
        val menu_003_1_3 = MenuContent(
            LogoActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecified,
            ArrayList(
                mutableListOf<PrinterModel>().apply {
                    add(PrinterModel.MCL3)
                    add(PrinterModel.MCP2)
                    add(PrinterModel.MCP3)
                    add(PrinterModel.POP10)
                    add(PrinterModel.TSP100IV)
                    add(PrinterModel.TSP100IVSK)
                    add(PrinterModel.BSC10II)
                }
            ),
            iconId = R.drawable.menu_ic_logo_setting,
            menuId = MenuId.LogoSettings,
            bundle = Bundle()
        )
        val menu_003_1_5 = MenuContent(
            ObtaBexSettingsActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecifiedInvisible,
            arrayListOf(PrinterModel.MCL3),
            iconId = R.drawable.menu_ic_one_touch_label,
            menuId = MenuId.ObtaBexSettings,
            bundle = Bundle()
        )
        val menu_003_1_6 = MenuContent(
            SelectMediaTypeActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecifiedInvisible,
            arrayListOf(PrinterModel.MCL3),
            iconId = R.drawable.menu_ic_media_settings,
            menuId = MenuId.MediaSettings,
            bundle = mediaBundle
        )
        // The Settings branch is assembled in groups, each starting with its title-only entry:
        // print settings, interface, cloud, peripherals, others plus the ServiceFunction entry,
        // then maintenance.
        menuPrintSetting.add(menu_003_1)
        menuPrintSetting.add(menu_003_1_1)
        menuPrintSetting.add(menu_003_1_2)
        menuPrintSetting.add(menu_003_1_3)
        menuPrintSetting.add(menu_003_1_5)
        menuPrintSetting.add(menu_003_1_6)

        val menu_003_2 = MenuContent(context.getString(R.string.MenuSettings_InterfaceItem))
        val menu_003_2_1 = MenuContent(
            BluetoothSettingActivity::class.java,
            false,
            MenuContent.AvailableCondition.PrinterRegisteredBluetooth,
            iconId = R.drawable.menu_ic_bi_setting,
            menuId = MenuId.BluetoothSettings,
            bundle = Bundle()
        )
        val menu_003_2_2 = MenuContent(
                UsbSettingActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegisteredUsbNoMfi,
                iconId = R.drawable.menu_ic_usb_serial_number,
                menuId = MenuId.UsbSettings,
                bundle = Bundle()

        )
        val menu_003_2_3 = MenuContent(
            DorviVikActivity::class.java,
            false,
            MenuContent.AvailableCondition.PrinterRegisteredLan,
            iconId = R.drawable.menu_ic_lan_setting,
            menuId = MenuId.NetworkSettings,
            bundle = Bundle()
        )
        // The only interface entry that uses Always instead of a registration-based condition.
        val menu_003_2_4 = MenuContent(
            McwAdvancedSettingActivity::class.java,
            false,
            MenuContent.AvailableCondition.Always,
            iconId = R.drawable.menu_ic_setting_mcw1,
            menuId = MenuId.WirelessLanUnitSettings,
            bundle = Bundle()
        )
        menuPrintSetting.add(menu_003_2)
        menuPrintSetting.add(menu_003_2_1)
        menuPrintSetting.add(menu_003_2_2)
        menuPrintSetting.add(menu_003_2_3)
        menuPrintSetting.add(menu_003_2_4)

        val menu_003_3 = MenuContent(context.getString(R.string.MenuSettings_CloudItem))
        val menu_003_3_1 = MenuContent(
            CloudPrntSettingActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecified,
            arrayListOf(
                PrinterModel.MCL3,
                PrinterModel.MCP2,
                PrinterModel.MCP3,
                PrinterModel.TSP100IV,
                PrinterModel.TSP100IVSK
            ),
            iconId = R.drawable.menu_ic_star_cloudprint,
            menuId = MenuId.CloudPrnt,
            bundle = Bundle()
        )
        val menu_003_3_2 = MenuContent(
                StarMicronicsCloudServicesSettingActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecified,
                arrayListOf(
                    PrinterModel.MCL3,
                    PrinterModel.MCP2,
                    PrinterModel.MCP3,
                    PrinterModel.TSP100IV,
                    PrinterModel.TSP100IVSK
                ),
                iconId = R.drawable.menu_ic_use_smcs,
                menuId = MenuId.StarMicronicsCloudServices,
                bundle = Bundle()
        )
        menuPrintSetting.add(menu_003_3)
        menuPrintSetting.add(menu_003_3_1)
        menuPrintSetting.add(menu_003_3_2)

        val menu_003_4 = MenuContent(context.getString(R.string.MenuSettings_PeripheralsSettings))
        val menu_003_4_1 = MenuContent(
                BarcodeReaderSettingActivity::class.java,
                false,
                MenuContent.AvailableCondition.PrinterRegisteredSupportScanner,
            iconId = R.drawable.menu_ic_reader_setting,
            menuId = MenuId.Bcr,
            bundle = Bundle()
        )
        menuPrintSetting.add(menu_003_4)
        menuPrintSetting.add(menu_003_4_1)

        val menu_003_5 = MenuContent(context.getString(R.string.MenuSettings_Others))
        val menu_003_5_1 = MenuContent(
                SelfPrintFragment::class.java,
                true,
                MenuContent.AvailableCondition.PrinterRegistration,
                iconId = R.drawable.menu_ic_test_print,
                menuId = MenuId.SelfPrint2,
                bundle = Bundle()
        )
        val menu_003_5_2 = MenuContent(
                FirmwareUpdateActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecified,
                arrayListOf(
                        PrinterModel.MCL3,
                        PrinterModel.MCP2,
                        PrinterModel.MCP3,
                        PrinterModel.POP10,
                        PrinterModel.TSP100IV,
                        PrinterModel.TSP100IVSK,
                        PrinterModel.TSP100IIIW,
                        PrinterModel.TSP100IIILAN,
                        PrinterModel.TSP100IIIBI,
                        PrinterModel.TSP100IIIU,
                        PrinterModel.TSP100IIUPLUS,
                        PrinterModel.BSC10II
                ),
            iconId = R.drawable.menu_ic_fw_update,
            menuId = MenuId.FirmwareUpdate,
            bundle = Bundle()
        )
        val menu_003_6_1 = MenuContent(
                StarConfigurationEximActivity::class.java,
                false,
                MenuContent.AvailableCondition.ModelSpecifiedInvisible,
                arrayListOf(PrinterModel.MCL3),
                iconId = R.drawable.menu_ic_aldero_exim,
                menuId = MenuId.StarConfigurationExim,
                bundle = Bundle()
        )
        menuPrintSetting.add(menu_003_5)
        menuPrintSetting.add(menu_003_5_1)
        menuPrintSetting.add(menu_003_5_2)
        menuPrintSetting.add(menu_003_6_1)

        // Shared model list for ServiceFunction, spread into a new ArrayList with * below. It
        // holds the same twelve models as the FirmwareUpdate, MaintenanceCounter and ErrorLog
        // lists.
        val modelForSmcs = arrayOf(
            PrinterModel.MCL3,
            PrinterModel.MCP2,
            PrinterModel.MCP3,
            PrinterModel.POP10,
            PrinterModel.TSP100IV,
            PrinterModel.TSP100IVSK,
            PrinterModel.TSP100IIIW,
            PrinterModel.TSP100IIILAN,
            PrinterModel.TSP100IIIBI,
            PrinterModel.TSP100IIIU,
            PrinterModel.TSP100IIUPLUS,
            PrinterModel.BSC10II
        )


        // The PasswordFragment entry whose Bundle holds the ServiceFunction child list, which
        // places MaintenanceCounter and ErrorLog one level below it.
        menuPrintSetting.add(
                MenuContent(
                        PasswordFragment::class.java,
                        true,
                        MenuContent.AvailableCondition.ModelSpecified,
                        arrayListOf(*modelForSmcs),
                        iconId = R.drawable.menu_ic_customer_service,
                        menuId = MenuId.ServiceFunction,
                        bundle = menuServiceFunctionBundle
                ))
        val menu_003_7 = MenuContent(context.getString(R.string.MenuSettings_Maintenance))
        val menu_003_7_1 = MenuContent(
            MaintenanceNotificationCleaningActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecifiedInvisible,
            arrayListOf(PrinterModel.MCL3),
            iconId = R.drawable.menu_ic_cleaning,
            menuId = MenuId.Cleaning,
            bundle = Bundle()
        )
        val menu_003_7_2 = MenuContent(
            MaintenanceNotificationReplacingActivity::class.java,
            false,
            MenuContent.AvailableCondition.ModelSpecifiedInvisible,
            arrayListOf(PrinterModel.MCL3),
            iconId = R.drawable.menu_ic_replacing,
            menuId = MenuId.Replacing,
            bundle = Bundle()
        )
        menuPrintSetting.add(menu_003_7)
        menuPrintSetting.add(menu_003_7_1)
        menuPrintSetting.add(menu_003_7_2)

        val menuOthers = ArrayList<MenuContent>()
        val menu_004_1 = MenuContent(context.getString(R.string.MenuFaqOther_Other_Title))

        menuOthers.add(menu_004_1)
        menuOthers.add(MenuContent(
            LicenseActivity::class.java,
            false,
            MenuContent.AvailableCondition.Always,
            iconId = R.drawable.menu_ic_license,
            menuId = MenuId.License,
            bundle = Bundle()
        ))

        // Every branch Bundle stores its list under the same ItemArray key. That shared key lets
        // the recursive walkers find child lists without knowing which branch they are in.
        val bundleInitialize = Bundle()
        bundleInitialize.putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key, menuInitialization)
        val bundleOperationCheck = Bundle()
        bundleOperationCheck.putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key,  menuOperationCheck)
        val bundlePrintSetting = Bundle()
        bundlePrintSetting.putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key, menuPrintSetting)
        // OnlineManual is a leaf: its Bundle holds a URL string and no ItemArray, so the recursive
        // walkers stop there.
        val bundleOnlineManual = Bundle()
        bundleOnlineManual.putString(UrlRedirectActivity.BundleKey.URL.key, context.getString(R.string.online_manual_gw))
        val bundleOthers = Bundle()
        bundleOthers.putParcelableArrayList(ListMenuActivity.BundleKey.ItemArray.key, menuOthers)


        // All five top-level entries use Always, so the default tree hides none of them. When
        // menu_settings is present they are still hidden unless listed, because each has a
        // menuClass.
        menuList = arrayListOf(
                MenuContent(
                    ListMenuActivity::class.java,
                    false,
                    MenuContent.AvailableCondition.Always,
                    iconId = R.drawable.menu_ic_start_guide,
                    menuId = MenuId.InitialSettings,
                    bundle = bundleInitialize
                ),
                MenuContent(
                        ListMenuActivity::class.java,
                        false,
                        MenuContent.AvailableCondition.Always,
                        iconId = R.drawable.menu_ic_operation_check,
                        menuId = MenuId.OperationCheck,
                        bundle = bundleOperationCheck
                ),
                MenuContent(
                        ListMenuActivity::class.java,
                        false,
                        MenuContent.AvailableCondition.Always,
                        iconId = R.drawable.menu_ic_setting_change,
                        menuId = MenuId.Settings,
                        bundle = bundlePrintSetting
                ),
                MenuContent(
                        UrlRedirectActivity::class.java,
                        false,
                        MenuContent.AvailableCondition.Always,
                        iconId = R.drawable.menu_ic_online_manual,
                        menuId = MenuId.OnlineManual,
                        bundle = bundleOnlineManual
                ),
                MenuContent(
                        ListMenuActivity::class.java,
                        false,
                        MenuContent.AvailableCondition.Always,
                        iconId = R.drawable.menu_ic_other_info,
                        menuId = MenuId.Others,
                        bundle = bundleOthers
                )
        )
    }
}
