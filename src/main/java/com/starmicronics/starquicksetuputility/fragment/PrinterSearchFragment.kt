/*
 * Finds printers over LAN, Bluetooth and USB, lists them, and opens a registration child fragment
 * for the chosen one. onCreate reads the arguments that pick the interfaces and the select-first
 * mode. restartSearch runs a Bluetooth permission check first when Bluetooth is on, then
 * startSearch. startSearch clears the lists, subscribes to the PrinterDiscovery stream and, a
 * second later, starts a classic Bluetooth scan for unpaired devices. Each result goes through
 * addFoundPrinter, and stream completion or errors end in finishSearch. The searching,
 * resumeSearch and pendingStart flags carry state across pause and resume and across views rebuilt
 * for the retained instance.
 */
package com.starmicronics.starquicksetuputility.fragment

import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView.OnItemClickListener
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.binding.PrinterSearchBinding
import bluetooth.fragment.BluetoothSetup
import bluetooth.fragment.PermissionState
import app.connect.PrinterDiscovery
import dialog.AlertDialogFragment
import app.itemlist.ItemListAdapter
import app.itemlist.ListItem
import app.logo.PrinterPreferences
import util.awaitEnableBluetooth
import util.awaitPermissionState
import com.starmicronics.stario10.StarIO10ErrorCode
import com.starmicronics.stario10.StarIO10IllegalHostDeviceStateException
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.MainActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import kotlinx.coroutines.launch

/**
 * プリンター検索画面
 */
class PrinterSearchFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {
    // Bundle Key
    enum class BundleKey: NameProvider {
        /**
         * Each entry's key is what onCreate looks up in the arguments; UNKNOWN is never read in
         * this class.
         */
        BLUETOOTH,
        LAN,
        USB,
        UNKNOWN,
        FILTER_PATTERN,
        SELECT_FIRST_PRINTER,
        CONFIGURE_MEDIA_SETTING
    }

    // SavedInstanceState Key
    private enum class SavedStateKey: NameProvider {
        /**
         * Both keys are written in onSaveInstanceState, but only SEARCH_IF_STRING is read back, in
         * onViewCreated.
         */
        TEXT_VIEW_STRING,
        SEARCH_IF_STRING
    }

    /**
     * 発見したプリンターの種類
     */
    private enum class FoundPrinterType {
        /**
         * NOT_PAIRED entries come only from the classic scan in scanBluetoothDevices and PAIRED
         * ones only from the discovery stream; toInterfaceType maps both to BLUETOOTH.
         */
        BLUETOOTH_NOT_PAIRED,
        BLUETOOTH_PAIRED,
        LAN,
        USB,
        UNKNOWN
    }

    // プリンター情報のパラメータ
    private enum class PrinterInfoKey: NameProvider {
        /**
         * Keys of the per-printer string maps; DISCOVERY_STATE is set only by addFoundPrinter and
         * is not passed on by openRegistration.
         */
        DISCOVERY_STATE,
        IDENTIFIER,
        SUB_PRINTER,
        MAC_ADDRESS,
        IF_TYPE
    }

    // 引数で渡されたパラメータを格納
    private var lanSearchEnabled = false // LAN
    private var usbSearchEnabled = false // USB
    /**
     * Null means no filtering in list mode and, in select-first mode, that no printer is ever
     * opened, because both branches run only inside filterPattern?.let.
     */
    private var filterPattern: String? = null
    /**
     * Select-first mode bounds the discovery time, skips the classic Bluetooth scan, opens the
     * first matching printer and tells registration to skip its dialog.
     */
    private var selectFirstPrinter = false
    private var configureMediaSetting = false

    /**
     * Disposed by stopSearch, so a replaced or stopped search delivers no further printers, errors
     * or completion.
     */
    private var searchHandle: io.reactivex.disposables.Disposable? = null // 検索ハンドル(キャンセル用)
    /**
     * Becomes true only at the end of startSearch; onPause copies it into resumeSearch before
     * stopSearch clears it.
     */
    private var searching = false // 検索中か
    private var resumeSearch = false // 検索を再開するか
    /**
     * Holds the delayed start of the classic Bluetooth scan posted by startSearch; stopSearch
     * removes the pending runnable so a stopped search does not begin scanning later.
     */
    private var timeoutHandler: Handler? = null
    private var timeoutRunnable: Runnable? = null
    /**
     * Set in onCreate and cleared in onViewCreated, so the first search runs once per instance;
     * because the instance is retained, a rebuilt view does not start another search.
     */
    private var pendingStart = false

    // バインディング変数
    private var _binding: PrinterSearchBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; stopSearch, startSearch and
     * updateSearchConditionText all write through it.
     */
    private val binding get() = _binding!!

    // setup BT scanner
    private val bluetoothScanner = BluetoothSetup()

    // for Printer discover
    private val printerDiscoverer = PrinterDiscovery()

    /**
     * foundPrinterInfos and the adapter receive entries in the same order in addFoundPrinter, so a
     * clicked list position indexes the matching info map.
     */
    private lateinit var deviceListAdapter: ItemListAdapter
    private var foundPrinterInfos = ArrayList<Map<String, String>>()
    private var foundPrinterItems = ArrayList<ListItem>()

    // 初期の検索対象
    private var initialBluetoothEnabled = false
    private var initialLanEnabled = false
    private var initialUsbEnabled = false

    // Bluetooth無効の端末代替対応
    private var bluetoothSearchEnabled = false

    // プリンターの登録画面が閉じられた事のイベント受信
    // 異常時に処理を継続するか判断
    private val settingCanceledReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Registered in onViewCreated and unregistered in onDestroyView, so startSearch here only
        // runs while the binding exists. It uses startSearch rather than restartSearch, so the
        // permission check is not repeated.
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                when (intent.action) {
                    "ACTION_PRINTER_SETTING_CANCELED" -> {
                        if (selectFirstPrinter) {
                            // Close by Event
                            sendAction("PrinterCommunicateError")
                        } else {
                            startSearch()
                        }
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Keeps this instance, with its flags and found lists, through configuration changes; only
        // the view is rebuilt, and onCreate runs once.
        retainInstance = true // 画面回転をまたいでFragmentを保持する

        // 画面の向きを固定
        lockOrientation()
        pendingStart = true

        // プリンター登録画面（RegistrationFragment）を消す
        removeRegistrationFragment()

        // 引数の取得
        val bundle = arguments ?: Bundle()

        // 選択時のPrinterType
        lanSearchEnabled = bundle.getBoolean(BundleKey.LAN.key)
        // Each initial* copy keeps the argument value for the reload button; a missing key reads
        // as false.
        initialLanEnabled = lanSearchEnabled
        bluetoothSearchEnabled = bundle.getBoolean(BundleKey.BLUETOOTH.key)
        initialBluetoothEnabled = bluetoothSearchEnabled
        usbSearchEnabled = bundle.getBoolean(BundleKey.USB.key)
        initialUsbEnabled = usbSearchEnabled

        // Null when the argument is absent.
        filterPattern = bundle.getString(BundleKey.FILTER_PATTERN.key)
        selectFirstPrinter = bundle.getBoolean(BundleKey.SELECT_FIRST_PRINTER.key)
        configureMediaSetting = bundle.getBoolean(BundleKey.CONFIGURE_MEDIA_SETTING.key)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        _binding = PrinterSearchBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // stopSearch writes to the binding, so it must run before _binding is cleared.
        stopSearch()
        _binding = null
        // 登録キャンセルのイベント解除
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(settingCanceledReceiver)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.reloadIcon -> {
                // リロドボタンのみ初期状態に戻す
                searching = false
                lanSearchEnabled = initialLanEnabled
                bluetoothSearchEnabled = initialBluetoothEnabled
                usbSearchEnabled = initialUsbEnabled
                restartSearch()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
        // 再表示時に再開するか
        resumeSearch = searching
        stopSearch()
    }

    override fun onResume() {
        super.onResume()
        // Resumes with startSearch and the current flags; interfaces switched off earlier stay
        // off.
        if (resumeSearch) {
            startSearch()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString(SavedStateKey.TEXT_VIEW_STRING.key, binding.titleTextView.text.toString())
        outState.putString(SavedStateKey.SEARCH_IF_STRING.key, binding.searchInterfaceTextView.text.toString())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // 検索対象を表示
        updateSearchConditionText()

        // The adapter is built on foundPrinterItems, which survives with the retained instance, so
        // a rebuilt view shows the printers already found.
        deviceListAdapter = ItemListAdapter(requireActivity(), foundPrinterItems)
        binding.listView.adapter = deviceListAdapter
        // Only the Bluetooth scan is stopped here; openRegistration then calls stopSearch, which
        // also disposes the discovery stream.
        binding.listView.onItemClickListener = OnItemClickListener {
                parent, view1, position, id ->
            // stop discover
            if (bluetoothSearchEnabled) {
                bluetoothScanner.stopDiscovery()
            }
            // 選択したプリンターにより、登録画面に遷移する
            openRegistration(foundPrinterInfos[position])
        }

        // 初回起動は検索開始
        if (pendingStart) {
            // Runs on the first view only; a rebuilt view keeps whatever search state the instance
            // already has.
            restartSearch()
            pendingStart = false
        }

        // 前の状態を復元
        if (savedInstanceState != null) {
            // Runs after updateSearchConditionText and any first search, so the saved interface
            // line replaces the freshly built one.
            binding.searchInterfaceTextView.text = savedInstanceState.getString(SavedStateKey.SEARCH_IF_STRING.key)
        }

        // 登録キャンセルのイベント取得
        val intentFilter = IntentFilter()
        intentFilter.addAction("ACTION_PRINTER_SETTING_CANCELED")
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(settingCanceledReceiver, intentFilter)
    }

    /**
     * Launched in the view's lifecycle scope, so destroying the view cancels the wait and
     * startSearch is not reached. Every permission state other than NONE leaves Bluetooth
     * searching on; states outside the three listed still lead to startSearch.
     */
    private fun checkRuntimePermission() = viewLifecycleOwner.lifecycleScope.launch {
        when(bluetoothScanner.awaitPermissionState(childFragmentManager, requireActivity())) {
            PermissionState.NONE -> {
                // start search not use
                Toast.makeText(context, getString(R.string.PrinterSearch_SearchWithoutBT), Toast.LENGTH_LONG).show()
                // Stays off for later searches too, until the reload button restores the initial
                // value.
                bluetoothSearchEnabled = false
            }
            // Bluetooth searching stays enabled here; the only difference from ALL is the warning
            // toast.
            PermissionState.DISCOVERABLE_PAIRED_DEVICE_AND_CONNECTABLE -> {
                // If BT is unavailable, try to enable BT.
                bluetoothScanner.awaitEnableBluetooth(childFragmentManager)
                // start serch not use
                Toast.makeText(context, getString(R.string.PrinterSearch_SearchWithoutBTLocation), Toast.LENGTH_LONG).show()
            }
            PermissionState.ALL -> {
                // If BT is unavailable, try to enable BT.
                bluetoothScanner.awaitEnableBluetooth(childFragmentManager)
                // start search
            }
            else -> {}
        }
        // Reached after whichever branch ran, so a search starts even when permission is denied.
        startSearch()
    }

    /**
     * Cancels any running search, clears the found lists and the adapter, then subscribes again;
     * both the error handler and the cancel broadcast use it to restart.
     */
    private fun startSearch() {
        searching = false // for restart action
        stopSearch()

        // 表示等を初期化
        binding.titleTextView.text = getString(R.string.PrinterSearch_InSearching)
        binding.progressBar.visibility = View.VISIBLE
        foundPrinterItems.clear()
        foundPrinterInfos.clear()
        deviceListAdapter.clear()

        // 検索対象を表示
        updateSearchConditionText()

        // プリンター検索（LAN,BT,USB）
        discoverPrinters()

        resumeSearch = false
        // Set after discoverPrinters returns, including the case where it called finishSearch
        // immediately.
        searching = true

        // scanBluetoothDevices also returns at once when Bluetooth searching is off.
        if (!selectFirstPrinter) {
            // 1秒遅らせて有効なBTだけは表示に追加される
            timeoutHandler = Handler()
            timeoutRunnable = Runnable { scanBluetoothDevices() }
            // The delay is 1000, so the classic scan begins one second after discovery.
            timeoutHandler?.postDelayed(timeoutRunnable as Runnable, 1000)
        }
    }

    /**
     * Entry point for the first search and for reload; the permission coroutine calls startSearch
     * itself once it finishes.
     */
    private fun restartSearch() {
        if (bluetoothSearchEnabled) {
            checkRuntimePermission()
        } else {
            startSearch()
        }
    }

    /**
     * Starts a classic Bluetooth scan whose results only add list entries; its finish callback
     * does nothing, so completion comes from the discovery stream.
     */
    private fun scanBluetoothDevices() {
        if (!bluetoothSearchEnabled) {
            return
        }
        bluetoothScanner.startDiscovery(
                requireActivity(), object: BluetoothSetup.DiscoveryListener {
            override fun onDiscoveryFinished() {/* ignore */
            }

            override fun onDeviceFound(device: BluetoothDevice) {
                // A separate PrinterDiscovery used only for the address check, not the field that
                // streams results.
                val printerDiscoverer = PrinterDiscovery()
                // Only devices whose address passes isStarMacAddress are added, as unpaired
                // Bluetooth entries. Paired ones arrive through PrinterDiscovery.
                if (printerDiscoverer.isVendorMacAddress(device.address)) {
                    addFoundPrinter(device.name, "", device.address,
                            FoundPrinterType.BLUETOOTH_NOT_PAIRED)
                }
            }
        })
    }

    /**
     * プリンターを検索
     */
    private fun discoverPrinters() {
        // 参照したい物リストを指定
        // LAN
        printerDiscoverer.setLanEnabled(lanSearchEnabled)
        // BT
        printerDiscoverer.setBluetoothEnabled(bluetoothSearchEnabled)
        // USB
        printerDiscoverer.setUsbEnabled(usbSearchEnabled)

        // Example: when every flag is off, no subscription is made and finishSearch runs against
        // the lists startSearch just cleared, so the not-found dialog appears.
        if (!lanSearchEnabled && !bluetoothSearchEnabled && !usbSearchEnabled) {
            // 対象が残っていなければ完了
            finishSearch()
            return
        }

        // timeout
        val timeout = if (selectFirstPrinter) 5000 else Int.MAX_VALUE
        // Bounded in select-first mode so the search can end by itself; Int.MAX_VALUE otherwise,
        // so it runs until stopped or an error arrives.
        printerDiscoverer.setDiscoveryTime(timeout)

        val discoverer = printerDiscoverer.discoverPrinters(context)

        // Labeled lambda so that return@handler skips just one printer. Any exception while
        // reading printer information is logged, and that printer is dropped.
        val printerHandler = handler@{ printer: GalsaRio ->
            try {
                var identifier   = ""
                var subPrinter   = ""
                var macAddress   = ""
                var printerType  = FoundPrinterType.UNKNOWN

                when(printer.connectionSettings.interfaceType) {
                    com.starmicronics.stario10.InterfaceType.Bluetooth -> {
                        val information = printer.getInformation()
                        // The Bluetooth identifier is the device name from the information's
                        // reserved map, or empty when it is missing.
                        val device = information
                                ?.reserved
                                ?.get("device") as BluetoothDevice?
                        identifier  = device?.name ?: ""
                        macAddress  = PrinterDiscovery.normalizeMac(printer.connectionSettings.identifier)
                        printerType = FoundPrinterType.BLUETOOTH_PAIRED
                    }
                    com.starmicronics.stario10.InterfaceType.Lan -> {
                        val information = printer.getInformation()
                        // For LAN the identifier is the IP address from the reserved map; the
                        // model lookup uses getInformation() with !!, which throws into the catch
                        // below when it is null.
                        val ipAddress = information
                                ?.reserved
                                ?.get("ipAddress") as String?
                        subPrinter  = PrinterModel.fromStarModel(printer.getInformation()!!.model)
                                .displayName
                        identifier  = ipAddress ?: ""
                        macAddress  = PrinterDiscovery.normalizeMac(printer.connectionSettings.identifier)
                        printerType = FoundPrinterType.LAN
                    }
                    com.starmicronics.stario10.InterfaceType.Usb -> {
                        // USB has no MAC, so macAddress stays empty and only the identifier or the
                        // formatted USB id can match a filter.
                        identifier  = printer.connectionSettings.identifier
                        subPrinter  = PrinterModel.fromStarModel(printer.getInformation()!!.model)
                                .displayName
                        printerType = FoundPrinterType.USB
                    }
                    else -> {/* ignore */}
                }

                // A printer is opened when the pattern is empty, equals the identifier, equals the
                // MAC after both are normalized, or for USB equals the formatted id. Example: with
                // pattern "", the first printer delivered is opened. openRegistration stops the
                // search, so later printers are not handled. Nothing is added to the list, so
                // without a match finishSearch sees zero items and shows the not-found dialog.
                if (selectFirstPrinter) {
                    filterPattern?.let { pattern ->
                        if (pattern.isEmpty() ||
                                identifier == pattern ||
                                macAddress == PrinterDiscovery.normalizeMac(pattern) ||
                                printerType == FoundPrinterType.USB &&
                                pattern == PrinterPreferences.formatUsbDeviceId(identifier)) {
                            val item = HashMap<String, String>()
                            item[PrinterInfoKey.IDENTIFIER.key] = identifier
                            item[PrinterInfoKey.SUB_PRINTER.key] = subPrinter
                            item[PrinterInfoKey.MAC_ADDRESS.key] = macAddress
                            item[PrinterInfoKey.IF_TYPE.key] = printerType.toInterfaceType().interfaceName
                            openRegistration(item)
                        }
                    }
                } else {
                    // In list mode only LAN results are filtered, by a substring test against the
                    // normalized MAC; Bluetooth and USB results always pass. An empty pattern is
                    // contained in every string, so nothing is dropped.
                    filterPattern?.let { pattern ->
                        if (!macAddress.contains(pattern) && printerType == FoundPrinterType.LAN) {
                            return@handler
                        }
                    }
                    // UNKNOWN comes from interface types outside the three handled ones.
                    if (printerType != FoundPrinterType.UNKNOWN) {
                        addFoundPrinter(identifier, subPrinter, macAddress, printerType)
                    }
                }
            } catch (ex: Exception) {
                Log.d("stario10", ex.toString())
            }
        }
        // Any other throwable or error code finishes the search.
        // An unavailable interface is switched off and the search restarts with the rest. The
        // flags stay off until the reload button restores the initial values.
        val errorHandler = error@{ throwable: Throwable ->
            if (throwable is StarIO10IllegalHostDeviceStateException) {
                // startSearch subscribes again without the failed interface. When the last one is
                // switched off, discoverPrinters finds nothing enabled and calls finishSearch.
                when (throwable.errorCode) {
                    StarIO10ErrorCode.NetworkUnavailable -> {
                        lanSearchEnabled = false
                    }
                    StarIO10ErrorCode.BluetoothUnavailable -> {
                        bluetoothSearchEnabled = false
                    }
                    StarIO10ErrorCode.UsbUnavailable -> {
                        usbSearchEnabled = false
                    }
                    else -> {
                        finishSearch()
                        return@error
                    }
                }
                startSearch()
            } else {
                finishSearch()
            }
        }

        // The third callback is stream completion; disposing the handle in stopSearch does not
        // trigger it.
        searchHandle = discoverer.subscribe({ printerHandler(it) }, { errorHandler(it) }, {
            finishSearch()
        })
    }

    /**
     * 検索を停止
     */
    private fun stopSearch() {
        // Stops everything a search started: the pending scan runnable, the classic Bluetooth scan
        // and the discovery subscription. It then clears the title and hides the progress bar.
        timeoutRunnable?.let {
            timeoutHandler?.removeCallbacks(it)
        }

        // stop discover
        bluetoothScanner.stopDiscovery()

        // Stop printer discover
        searchHandle?.dispose()

        searching = false

        // 一応初期化
        binding.titleTextView.text = ""
        binding.progressBar.visibility = View.GONE
    }

    /**
     * Maps each found type to the registration interface type, folding the two Bluetooth cases
     * into one.
     */
    private fun FoundPrinterType.toInterfaceType() = when(this) {
        FoundPrinterType.BLUETOOTH_NOT_PAIRED, FoundPrinterType.BLUETOOTH_PAIRED -> {
            InterfaceType.BLUETOOTH
        }
        FoundPrinterType.LAN -> {
            InterfaceType.LAN
        }
        FoundPrinterType.USB -> {
            InterfaceType.USB
        }
        else -> InterfaceType.UNDEFINED
    }

    /**
     * 現在の検索対象を表示
     */
    private fun updateSearchConditionText() {
        // 検索対象をprint
        var text = getString(R.string.PrinterSearch_WhatIFSearchMessage) + " : "
        // Each enabled interface adds " Name /", and the substring drops the last character.
        // Example: Bluetooth and LAN on gives "... :  Bluetooth / LAN" plus a trailing space. With
        // none on, only the trailing space after ":" is removed.
        if (bluetoothSearchEnabled) text += " Bluetooth /"
        if (lanSearchEnabled) text  += " LAN /"
        if (usbSearchEnabled) text += " USB /"

        // 末尾の /を消す
        binding.searchInterfaceTextView.text = text.substring(0, text.length - 1)
    }

    /**
     * 発見した情報
     */
    private fun addFoundPrinter(identifier: String, subPrinterInfo: String, macAddress: String,
                                printerType: FoundPrinterType) {
        // LAN and USB labels get a trailing space; the Bluetooth labels do not.
        val discoveryState = when(printerType) {
            FoundPrinterType.BLUETOOTH_NOT_PAIRED -> getString(R.string.PrinterSearch_FoundUnPairedBT)
            FoundPrinterType.BLUETOOTH_PAIRED     -> getString(R.string.PrinterSearch_FoundPairedBT)
            FoundPrinterType.LAN     -> getString(R.string.PrinterSearch_FoundLAN) + " "
            FoundPrinterType.USB     -> getString(R.string.PrinterSearch_FoundUSB) + " "
            else -> getString(R.string.PrinterSearch_FoundUnknown)
        }
        val ifType = printerType.toInterfaceType()

        val item = HashMap<String, String>()
        item[PrinterInfoKey.IDENTIFIER.key] = identifier
        item[PrinterInfoKey.DISCOVERY_STATE.key] = discoveryState
        item[PrinterInfoKey.SUB_PRINTER.key] = subPrinterInfo
        item[PrinterInfoKey.MAC_ADDRESS.key] = macAddress
        item[PrinterInfoKey.IF_TYPE.key] = ifType.interfaceName
        // Appended before the adapter entry below, keeping the two lists index-aligned for the
        // click listener and for finishSearch's single-printer case.
        foundPrinterInfos.add(item)

        val imgInfoList = ArrayList<ItemListAdapter.ImgInfo>()
        val textInfoList = ArrayList<ItemListAdapter.TextInfo>()
        textInfoList.add(ItemListAdapter.TextInfo(identifier, R.id.identifierTextView))
        textInfoList.add(ItemListAdapter.TextInfo(discoveryState, R.id.discoveryStateInfoTextView))
        textInfoList.add(ItemListAdapter.TextInfo(subPrinterInfo, R.id.subPrinterInfoTextView))
        textInfoList.add(ItemListAdapter.TextInfo(macAddress, R.id.addressTextView))

        // Uses the highlighted layout when the entry matches the printer stored in
        // PrinterPreferences.
        val layoutId = if (isCurrentDevice(item)) {
            R.layout.list_discovery_printer_selected
        } else {
            R.layout.list_discovery_printer
        }

        deviceListAdapter.add(ListItem(layoutId, textInfoList, imgInfoList, true))
    }

    /**
     * 現在のデバイスかどうか
     */
    private fun isCurrentDevice(infoMap: Map<String, String>): Boolean {
        // A match needs the same interface type and the same identifier string; a missing map
        // value becomes "", and PrinterPreferences is read again on each call.
        val infoIfType = InterfaceType.fromInterfaceName(infoMap[PrinterInfoKey.IF_TYPE.key] ?: "")
        val infoIdentifier = infoMap[PrinterInfoKey.IDENTIFIER.key] ?: ""

        val printerPreferences = PrinterPreferences(requireActivity())
        val currentIfType = printerPreferences.getInterfaceType()
        val currentIdentifier = printerPreferences.getIdentifier()

        return infoIfType == currentIfType && infoIdentifier == currentIdentifier
    }

    /**
     * 次画面に遷移
     */
    private fun openRegistration(target: Map<String, String>) {
        // Stops the search first, so no more results, errors or completion reach this fragment
        // while registration is open.
        stopSearch()

        // 詳細画面（PrinterRegistrationFragment）に渡す設定情報
        val bundle = Bundle()
        bundle.putString(PrinterRegistrationFragment.BundleKey.IDENTIFIER.key, target[PrinterInfoKey.IDENTIFIER.key])
        bundle.putString(PrinterRegistrationFragment.BundleKey.SUB_PRINTER_INFO.key, target[PrinterInfoKey.SUB_PRINTER.key])
        bundle.putString(PrinterRegistrationFragment.BundleKey.MAC_ADDRESS.key, target[PrinterInfoKey.MAC_ADDRESS.key])
        // The interface type is passed as a Serializable InterfaceType, rebuilt from the name
        // stored in the map.
        bundle.putSerializable(PrinterRegistrationFragment.BundleKey.IF_TYPE.key, InterfaceType.fromInterfaceName(target[PrinterInfoKey.IF_TYPE.key] ?: ""))
        if (selectFirstPrinter) {
            // 単独で選択された場合はダイアログなしで次画面に遷移する
            bundle.putBoolean(PrinterRegistrationFragment.BundleKey.SKIP_DIALOG.key, true)
        }
        if (configureMediaSetting) {
            bundle.putBoolean(PrinterRegistrationFragment.BundleKey.MEDIA_SETTING.key, true)
        }
        bundle.putString(BaseFragment.BaseBundle.Title.key, getString(R.string.PrinterRegister))

        // プリンター詳細（登録）画面に遷移
        val fragment = PrinterRegistrationFragment().apply {
            arguments = bundle
        }
        // The tag must match the one removeRegistrationFragment looks up.
        childFragmentManager.beginTransaction()
                .add(fragment, "PrinterRegistrationFragment")
                .commit()
    }

    /**
     * PrinterRegistrationFragment（プリンター選択・再選択後の画面）を消す
     */
    private fun removeRegistrationFragment() {
        // プリンター詳細画面（PrinterRegistrationFragment）を消す
        val fragempt = childFragmentManager.findFragmentByTag("PrinterRegistrationFragment")
        // commitAllowingStateLoss does not throw when the fragment manager's state has already
        // been saved; this runs from onCreate, before any search starts.
        fragempt?.let {
            childFragmentManager.beginTransaction().remove(it).commitAllowingStateLoss()
        }
    }

    /**
     * プリンター未検出ダイアログの結果
     */
    override fun onDialogResult(requestCode: Int, value: Intent) {
        // The request code is the string resource id given to create2 in finishSearch; only the
        // positive button acts.
        if (requestCode == R.string.PrinterSearch_DialogPrinterNotFoundTag) {
            if (value.hasExtra("bundle_label_positive")) {
                if (selectFirstPrinter) {
                    // Close
                    val intent = Intent(requireContext().applicationContext, MainActivity::class.java)
                    // CLEAR_TOP brings an existing MainActivity forward and closes the activities
                    // above it.
                    intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
        }
    }

    /**
     * 検索終了アクション
     */
    private fun finishSearch() {
        // Stops the search first; the count is taken from foundPrinterItems, the list the adapter
        // was built on.
        stopSearch()

        when (foundPrinterItems.size) {
            0 -> {
                // プリンターが１つも見つからない
                val newFragment = AlertDialogFragment.create2(requireActivity(), R.string.PrinterSearch_DialogPrinterNotFoundTag).apply {
                    setTitle(this@PrinterSearchFragment.getString(R.string.PrinterSearch_PrinterNotFound))
                    setMessage(this@PrinterSearchFragment.getString(R.string.PrinterSearch_PrinterNotFoundMessage))
                    setPositiveLabel(this@PrinterSearchFragment.getString(R.string.Common_Ok))
                    // Not cancelable, so the dialog can only close through the OK button that
                    // onDialogResult handles.
                    isCancelable = false
                }
                newFragment.showDialog(childFragmentManager)
            }
            1 -> {
                // 1台のみの場合
                // プリンター詳細（登録）画面に遷移
                openRegistration(foundPrinterInfos[0])
            }
            else -> {
                // プリンターが複数見つかった場合
                // リストから選択
            }
        }
    }

    companion object
}
