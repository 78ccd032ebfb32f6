/*
 * Builds a menu screen from MenuContent entries passed in the launching intent, together with a
 * RegisteredPrinterInfoFragment hosted in the container. getMenuContents filters the entries
 * against the stored printer model and detail model. refreshMenu turns that filtered list into
 * adapter rows on each resume, and onItemClick indexes the same list by row position to open a
 * screen or fragment. The permissionGranted flag, set in onStart, gates most rows. onStart runs
 * before onResume, so when no Bluetooth permission request is needed the flag is already true when
 * the rows are first built.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.binding.ActivityListMenuBinding
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import bluetooth.fragment.BluetoothSetup
import bluetooth.fragment.PermissionState
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.RegisteredPrinterInfoFragment
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent.AvailableCondition.*
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel

open class ListMenuActivity: ListMenuBaseActivity() {
    companion object {}

    /**
     * Intent extra keys: ItemArray carries the MenuContent list, while IsCustomized and SystemName
     * are also copied into the bundle of each screen this menu opens.
     */
    enum class BundleKey: NameProvider {
        ItemArray,
        SystemName,
        IsCustomized;
    }

    private lateinit var binding: ActivityListMenuBinding
    private lateinit var adapter: ItemListAdapter
    /**
     * Set once in onStart and never reset; while it is false, only Always and
     * NotPrinterRegisteredOrModelSpecified entries can be enabled in refreshMenu.
     */
    private var permissionGranted = false

    /**
     * Picks one of four layouts from icon presence and the enabled flag. For example, iconId 0
     * with enabled false gives list_menu_disable_row, and a nonzero iconId with enabled true gives
     * list_menu_image_row. The icon goes into menuIconImage only when iconId is nonzero.
     */
    private fun addMenuItem(text: String, iconId: Int, enabled: Boolean) {
        val elms: ArrayList<ItemListAdapter.TextInfo> = ArrayList<ItemListAdapter.TextInfo>().apply { add(ItemListAdapter.TextInfo(text, R.id.menuListItemText)) }
        val imgElms: ArrayList<ItemListAdapter.ImgInfo> = ArrayList()
        val rowId: Int = if (iconId != 0) {
            imgElms.add(ItemListAdapter.ImgInfo(iconId, R.id.menuIconImage))
            if (enabled) R.layout.list_menu_image_row else R.layout.list_menu_image_disable_row
        } else {
            if (enabled) R.layout.list_menu_row else R.layout.list_menu_disable_row
        }
        adapter.add(ListItem(rowId, elms, imgElms, true))
    }

    /**
     * Separators still occupy an adapter position, which keeps row positions equal to the indices
     * in getMenuContents.
     */
    private fun addSeparator(text: String) {
        val elms: ArrayList<ItemListAdapter.TextInfo> = ArrayList<ItemListAdapter.TextInfo>().apply { add(ItemListAdapter.TextInfo(text, R.id.separateTextView)) }
        val imgElms: ArrayList<ItemListAdapter.ImgInfo> = arrayListOf()
        adapter.add(ListItem(R.layout.list_separate_row, elms, imgElms, false))
    }

    /**
     * Drops NoUse entries, ModelSpecifiedInvisible entries whose supportedModel lacks the stored
     * model, and DetailModelSpecifiedInvisible entries whose supportedDetailModel lacks the stored
     * detail model. ModelSpecified entries stay and are only disabled later. A missing ItemArray
     * extra gives an empty list.
     */
    @Suppress("DEPRECATION")
    private fun getMenuContents(): List<MenuContent> {
        val pref = PrinterPreferences(this)
        val menuContents = intent.getParcelableArrayListExtra<MenuContent>(BundleKey.ItemArray.key) ?: return emptyList()
        val contents = mutableListOf<MenuContent>()

        for (i in menuContents.indices) {
            val isActive = when (menuContents[i].availableCondition) {
                NoUse -> false
                else -> true
            }
            val isVisible = when (menuContents[i].availableCondition) {
                ModelSpecified -> true
                ModelSpecifiedInvisible -> menuContents[i].supportedModel.contains(pref.getPrinterModel())
                DetailModelSpecifiedInvisible -> menuContents[i].supportedDetailModel.contains(pref.getPrinterDetailModel())
                else -> true
            }

            when {
                menuContents[i].menuClass == null -> {
                    // A separator is shown only if an available item follows it before the next separator
                    var show = false
                    // For [separator A, NoUse item, separator B, Always item], the scan from A
                    // skips the NoUse item and stops at B, so A is dropped, while the scan from B
                    // reaches the Always item and B is kept. A separator at the end of the list is
                    // always dropped.
                    for (j in i+1 until menuContents.size) {
                        val isActive2 = when (menuContents[j].availableCondition) {
                            NoUse -> false
                            else -> true
                        }
                        val isVisible2 = when (menuContents[j].availableCondition) {
                            ModelSpecified -> true
                            ModelSpecifiedInvisible -> menuContents[j].supportedModel.contains(pref.getPrinterModel())
                            DetailModelSpecifiedInvisible -> menuContents[j].supportedDetailModel.contains(pref.getPrinterDetailModel())
                            else -> true
                        }

                        if (menuContents[j].menuClass == null) {
                            break
                        } else if (isActive2 && isVisible2) {
                            show = true
                            break
                        }
                    }

                    if (show) {
                        contents.add(menuContents[i])
                    }
                }
                isActive && isVisible -> contents.add(menuContents[i])
                else -> Unit
            }
        }

        return contents
    }

    /**
     * Rebuilds the filtered list and takes the entry at the tapped position, which is correct only
     * while refreshMenu adds exactly one row per entry in the same order. Its NoUse continue is
     * never reached, since non-separator NoUse entries are already filtered out by
     * getMenuContents.
     */
    private fun onItemClick(parent: AdapterView<*>?, view: View, position: Int, arg: Long) {
        val menuContent = getMenuContents()[position]

        // Taps on views carrying either disable row id are ignored.
        if (!((view.id == R.id.listMenuDisableRowLayout) || (view.id == R.id.listMenuImageDisableRowLayout))) {
            // Extends the entry's own bundle with the title, the forwarded IsCustomized and
            // SystemName extras, and a log event name, which is null when menuId is null.
            val bundle = menuContent.bundle.apply {
                // add Base bundle
                putString(BaseActivity.BaseBundle.Title.key, menuContent.menuTitle)
                putBoolean(BundleKey.IsCustomized.key, intent.getBooleanExtra(BundleKey.IsCustomized.key, false))
                putString(BundleKey.SystemName.key, intent.getStringExtra(BundleKey.SystemName.key))
                putString(BaseActivity.BaseBundle.LogEvent.key, menuContent.menuId?.toLogEventName())

            }
            // Fragment entries are instantiated by reflection and added with no container under
            // the tag "tag". All other entries start as activities with the open animation pair.
            if (menuContent.isItemFragment) {
                val fragment = menuContent.menuClass?.newInstance() as Fragment
                fragment.arguments = bundle
                supportFragmentManager.beginTransaction()
                    .add(fragment, "tag")
                    .commit()
            } else {
                val intent = Intent(applicationContext, menuContent.menuClass)
                intent.putExtras(bundle)
                startActivity(intent)
                overridePendingTransition(R.anim.open_in_anim, R.anim.open_out_anim)
            }
        }
    }

    override fun createIntentFilter(): IntentFilter {
        return IntentFilter()
    }

    /**
     * Clears the adapter and adds one row per filtered entry, then updates the system name label
     * and the printer info fragment. Because it clears first, calling it again replaces the rows
     * rather than duplicating them.
     */
    protected fun refreshMenu() {
        val pref = PrinterPreferences(this)

        adapter.clear()

        for (menuContent in getMenuContents()) {
            if (menuContent.menuClass == null) {
                addSeparator(menuContent.menuTitle)

            } else {
                val mountedInterfaces = pref.getPrinterDetailModel().mountedInterfaces
                val usbCapability = pref.getPrinterDetailModel().usbCapability

                // Every case except Always and NotPrinterRegisteredOrModelSpecified also needs
                // permissionGranted. The interface cases read the stored detail model; for
                // example, PrinterRegisteredLan is enabled when Ethernet or wireless LAN is
                // mounted.
                val available: Boolean = when (menuContent.availableCondition) {
                    Always -> true
                    ModelSpecified, ModelSpecifiedInvisible -> menuContent.supportedModel.contains(pref.getPrinterModel()) && permissionGranted
                    DetailModelSpecifiedInvisible -> menuContent.supportedDetailModel.contains(pref.getPrinterDetailModel()) && permissionGranted
                    PrinterRegistration -> pref.getInterfaceType() != InterfaceType.UNDEFINED && permissionGranted
                    PrinterRegisteredBluetooth -> (mountedInterfaces.hasBluetooth() || mountedInterfaces.hasBluetoothNoMfi()) && permissionGranted
                    PrinterRegisteredUsbNoMfi -> mountedInterfaces.hasAnyUsb() && permissionGranted
                    PrinterRegisteredSupportDisplay -> usbCapability.getDisplayInfo() != null && permissionGranted
                    PrinterRegisteredSupportScanner -> usbCapability.getScannerInfo() != null && permissionGranted
                    PrinterRegisteredLan -> (mountedInterfaces.hasEthernet() || mountedInterfaces.hasWirelessLan()) && permissionGranted
                    // Enabled unless a known model is stored that this entry does not list. A
                    // stored model of UNKNOWN gives !(false && …) = true.
                    NotPrinterRegisteredOrModelSpecified -> !(pref.getPrinterModel() != PrinterModel.UNKNOWN && !menuContent.supportedModel.contains(pref.getPrinterModel()))
                    NoUse -> continue
                }

                addMenuItem(menuContent.menuTitle, menuContent.iconId, available)
            }
        }

        // With IsCustomized true but no SystemName extra, the label is made visible without its
        // text being set.
        if (intent.getBooleanExtra(BundleKey.IsCustomized.key, false)) {
            val value = intent.getStringExtra(BundleKey.SystemName.key)
            binding.systemNameText.visibility = View.VISIBLE
            if (value != null) {
                binding.systemNameText.text = getString(R.string.MainList_BottomSystemName, value)
            }
        } else {
            binding.systemNameText.visibility = View.GONE
        }

        (supportFragmentManager.findFragmentByTag("RegisteredPrinterInfoFragment") as? RegisteredPrinterInfoFragment)?.takeIf { it.view != null }?.let {
            // Refreshes the maintenance status on every resume, for example after returning from a
            // maintenance screen. A refresh before the fragment has its view (MainActivity's menu
            // result arriving while it is still being created) leaves this to the next resume.
            it.fetchMaintenanceStatus()
        }
    }

    //region ActivityArchitectureImpl
    override val loggerOperation: LoggerOperation = LoggerOperation.None
    //endregion

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListMenuBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The adapter must be assigned here because refreshMenu, first run from onResume, writes
        // to it.
        adapter = ItemListAdapter(this, mutableListOf<ListItem>())
        binding.listView.setAdapter(adapter)
        binding.listView.setOnItemClickListener(this::onItemClick)

        // The tag lookup keeps a fragment restored after recreation instead of adding another.
        // commitNow attaches the new one synchronously, so the tag lookup in refreshMenu can find
        // it on the first resume.
        if (supportFragmentManager.findFragmentByTag("RegisteredPrinterInfoFragment") == null) {
            val bundle = intent.extras
            val mainFragment = RegisteredPrinterInfoFragment().apply {
                arguments = bundle
            }
            supportFragmentManager.beginTransaction().add(R.id.container, mainFragment, "RegisteredPrinterInfoFragment").commitNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home icon reopens MainActivity with FLAG_ACTIVITY_CLEAR_TOP. Every other item,
        // including the up arrow, finishes this screen, and both paths still return super's
        // result.
        if (item.itemId == R.id.homeIcon) {
            val intent = Intent(applicationContext, MainActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_CLEAR_TOP }
            startActivity(intent)
            overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim)
        } else {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        refreshMenu()
    }

    override fun onStart() {
        super.onStart()

        if (permissionGranted)
            return

        // Only Android 12 and later with a Bluetooth interface can need a runtime request; other
        // cases fall through and set the flag at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val pref = PrinterPreferences(baseContext)
            when (pref.getInterfaceType()) {
                InterfaceType.BLUETOOTH -> {
                    val bluetoothSetup = BluetoothSetup()
                    val isPermissionRequired = bluetoothSetup.getMissingPermissions(
                        applicationContext, PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE
                    ).isNotEmpty()
                    // While the request is open the method returns with the flag still false, so
                    // any refreshMenu before the result builds the gated rows disabled. A NONE
                    // result only shows a toast; any other result sets the flag and notifies the
                    // adapter.
                    if (isPermissionRequired) {
                        bluetoothSetup.requestConnectionPermission(
                            supportFragmentManager,
                            object : BluetoothSetup.PermissionListener {
                                override fun onResult(result: PermissionState) {
                                    if (result == PermissionState.NONE) {
                                        Toast.makeText(applicationContext, getString(R.string.Menu_ConnectWithoutBTPermission), Toast.LENGTH_SHORT).show()
                                    } else {
                                        permissionGranted = true
                                        adapter.notifyDataSetChanged()
                                    }
                                }
                            })
                        return
                    }
                }
                else -> Unit
            }
        }

        permissionGranted = true
        adapter.notifyDataSetChanged()
    }
    //endregion
}
