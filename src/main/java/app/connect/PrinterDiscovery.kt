/*
 * Finds printers in two ways, both returned as Observables that work on the IO scheduler and
 * deliver on the Android main thread. searchPrinters asks StarIOPort once for each enabled
 * port-name prefix and wraps each hit in a PortInfo. discoverPrinters drives a
 * StarDeviceDiscoveryManager and passes on only the devices that isSupportedPrinter accepts. The
 * setters choose which interfaces are searched and how long discovery lasts. USB is included only
 * when a Context is given.
 */
package app.connect

import android.content.Context
import android.util.Log
import com.starmicronics.stario.StarIOPort
import com.starmicronics.stario10.InterfaceType
import com.starmicronics.stario10.StarDeviceDiscoveryManager
import com.starmicronics.stario10.StarDeviceDiscoveryManagerFactory
import com.starmicronics.stario10.GalsaRio
import com.starmicronics.stario10.GalsaRioModel
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel

class PrinterDiscovery internal constructor() {
    companion object {

        // 例: 0012f3aabbcc -> 00:12:F3:AA:BB:CC (形式に合わない場合はそのまま返す)
        fun normalizeMac(address: String) : String {
            // Each pair may be followed by ':', '-' or nothing, and the separators can be mixed,
            // so "00-12:f3aabbcc" matches. Anything else, such as a space, leaves the input
            // unchanged.
            val regex = Regex("^([0-9a-fA-F]{2})[:-]?([0-9a-fA-F]{2})[:-]?([0-9a-fA-F]{2})[:-]?([0-9a-fA-F]{2})[:-]?([0-9a-fA-F]{2})[:-]?([0-9a-fA-F]{2})$")
            var result = address
            if(regex.matches(address)) {
                // The !! holds because matches has just confirmed the whole string. All six groups
                // are mandatory, so none of them is null.
                val matchResult: MatchGroupCollection = regex.find(address, 0)!!.groups
                result = (matchResult.get(1)?.value + ":" + matchResult.get(2)?.value +
                        ":" + matchResult.get(3)?.value +
                        ":" + matchResult.get(4)?.value +
                        ":" + matchResult.get(5)?.value +
                        ":" + matchResult.get(6)?.value).uppercase()
            }
            return result
        }

    }

    /**
     * Stays at Int.MAX_VALUE until setDiscoveryTime is called. It is copied into the manager only
     * when discoverPrinters runs, so later changes do not reach a discovery already in progress.
     */
    private var discoveryTimeMs = Int.MAX_VALUE
    private var lanEnabled = false
    private var bluetoothEnabled = false
    private var usbEnabled = false
    /**
     * The manager from the latest discoverPrinters call. The next call stops it before replacing
     * it.
     */
    private var discoveryManager: StarDeviceDiscoveryManager? = null

    /**
     * 探索時間を変更します
     * @param ms 探索最大時間
     */
    fun setDiscoveryTime(ms: Int) {
        discoveryTimeMs = ms
    }

    /**
     * Bluetoothでの探索を有効化します
     * @param enabled 有効/無効
     */
    fun setBluetoothEnabled(enabled: Boolean) {
        bluetoothEnabled = enabled
    }

    /**
     * LANでの探索を有効化します
     * @param enabled 有効/無効
     */
    fun setLanEnabled(enabled: Boolean) {
        lanEnabled = enabled
    }

    /**
     * USBでの探索を有効化します
     * @param enabled 有効/無効
     */
    fun setUsbEnabled(enabled: Boolean) {
        usbEnabled = enabled
    }

    /**
     * 対象ベンダーのMACアドレスであることを確認します
     * @param address MACアドレス
     * @return 対象ベンダーのMACアドレスか
     */
    fun isVendorMacAddress(address:String) : Boolean {
        // A case-insensitive prefix check that expects the colon form, so an address without
        // separators such as "0012F3AABBCC" fails unless normalizeMac is applied first.
        return address.startsWith("00:12:F3", true) || address.startsWith("00:11:62", true)
    }

    /**
     * ポート検索によるプリンター探索を実行します
     * @param context 探索で使用
     */
    fun searchPrinters(context: Context?): io.reactivex.Observable<PortInfo> {
        // The block runs on subscription, not when this method is called, so it reads the enabled
        // flags as they are at subscribe time.
        return io.reactivex.Observable.create<PortInfo> { emitter ->
            val types: java.util.ArrayList<String> = java.util.ArrayList()
            if (bluetoothEnabled) {
                types.add(com.starmicronics.starquicksetuputility.model.printer.InterfaceType.BLUETOOTH.portNamePrefix)
            }
            if (usbEnabled && context != null) {
                types.add(com.starmicronics.starquicksetuputility.model.printer.InterfaceType.USB.portNamePrefix)
            }
            if (lanEnabled) {
                types.add(com.starmicronics.starquicksetuputility.model.printer.InterfaceType.LAN.portNamePrefix)
            }
            // Prefixes are searched one after another: Bluetooth, then USB, then LAN. A
            // StarIOPortException for one prefix is only logged, and the remaining prefixes are
            // still searched.
            for (prefix in types) {
                try {
                    val info = StarIOPort.searchPrinter(prefix, context)
                    for (result in info) {
                        val port = result
                        // PortInfo throws for a port name without a colon. That exception is not
                        // caught here, so the stream ends with an error.
                        emitter.onNext(PortInfo(port))
                    }
                } catch (e: com.starmicronics.stario.StarIOPortException){
                    e.printStackTrace()
                }
            }
            emitter.onComplete()
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError { e -> e.printStackTrace() }
            .doOnComplete {

            }
    }

    /**
     * StarIO10のプリンター探索を実行します
     * @param context discoveryManagerで必要
     */
    fun discoverPrinters(context: Context?): io.reactivex.Observable<GalsaRio> {

        // 探索対象決定
        val list: java.util.ArrayList<InterfaceType> = java.util.ArrayList<InterfaceType>()
        // Unlike searchPrinters, the interface list is fixed here at call time, so the flags must
        // be set before calling.
        if (bluetoothEnabled) {
            list.add(InterfaceType.Bluetooth)
        }
        if (usbEnabled && context != null) {
            list.add(InterfaceType.Usb)
        }
        if (lanEnabled) {
            list.add(InterfaceType.Lan)
        }

        // discoveryManager準備
        discoveryManager?.stopDiscovery()
        // Requires a non-null context; the !! throws when it is null.
        discoveryManager = StarDeviceDiscoveryManagerFactory.create(list, context!!)
        discoveryManager?.discoveryTime = discoveryTimeMs

        // 探索開始
        return io.reactivex.Observable.create<GalsaRio> { emitter ->
            val cb: StarDeviceDiscoveryManager.Callback = object : StarDeviceDiscoveryManager.Callback{
                override fun onPrinterFound(printer: GalsaRio) { // 対応プリンターを見つけ次第流す
                    val connectionSettings = printer.connectionSettings // コネクション設定
                    val type: InterfaceType = connectionSettings.interfaceType  // 接続方法
                    val ident = printer.connectionSettings.identifier
                    Log.d(
                        "stario10",
                        (type.toString() + " - "
                                + ident)
                    ) // ログ
                    if (isSupportedPrinter(printer)) {
                        emitter.onNext(printer)
                    }
                }

                override fun onDiscoveryFinished() { // 探索終了時
                    emitter.onComplete()
                }
            }
            // この探索でイベント発行を開始
            discoveryManager?.callback = cb
            discoveryManager?.startDiscovery()

        }.subscribeOn(
            io.reactivex.schedulers.Schedulers.io()
        )
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .doOnError { }
            .doOnDispose {
                discoveryManager?.stopDiscovery() // 探索終了
            }.doOnComplete {
                discoveryManager?.stopDiscovery() // 探索終了
            }
    }

    /**
     * 引数にとったPrinterが、接続可能なプリンターであるか確認します
     * @return 接続可能か
     */
    private fun isSupportedPrinter(printer: GalsaRio) : Boolean {
        // USB and LAN devices pass only if their model maps to a known PrinterModel, and missing
        // information counts as Unknown. Bluetooth devices pass only if their normalized
        // identifier starts with one of the two vendor prefixes. Any other interface type passes.
        when (printer.connectionSettings.interfaceType) {
            InterfaceType.Usb,
            InterfaceType.Lan -> {

                // Printer Model
                val modelName: PrinterModel = PrinterModel.Companion.fromModel(
                    printer.information?.model ?: GalsaRioModel.Unknown
                )

                if (modelName == PrinterModel.UNKNOWN) {
                    return false
                }
            }
            InterfaceType.Bluetooth -> {
                if (!isVendorMacAddress(normalizeMac(printer.connectionSettings.identifier))) {
                    return false
                }
            }
            else -> {}
        }
        return true
    }
}
