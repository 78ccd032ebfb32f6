/*
 * Wraps Android's WifiManager to report the current SSID and connection state, scan for networks
 * whose SSID starts with a given prefix, and list site-local addresses. On API 28 and below,
 * startScan registers a one-shot receiver and starts a scan. When results arrive, the receiver
 * unregisters itself, finds the key type of the connected network, collects matching SSIDs and
 * posts them to the stored callback. On newer APIs no scan is made, and only the current SSID is
 * reported through onSsidReady.
 */
package com.starmicronics.starquicksetuputility.model

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import com.starmicronics.starquicksetuputility.model.entities.WifiKeyType
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.Locale

class WifiNetworkHelper(val context: Context) {
    interface ScanCallback {
        fun onScanResults(
            ssid: String,
            keyType: WifiKeyType,
            ssidList: List<String>
        )

        fun onSsidReady(
            ssid: String
        )

        fun onScanFailed()
    }

    /**
     * This is set only after a scan starts successfully; the scan receiver reads it when results
     * arrive.
     */
    private var callback: ScanCallback? = null

    private fun hasLocationPermission(): Boolean {
        return context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
    }

    @SuppressLint("WifiManagerPotentialLeak")
    private fun createScanReceiver(targetPattern: String): BroadcastReceiver {
        return object : BroadcastReceiver() {
            override fun onReceive(
                context: Context,
                intent: Intent?
            ) {
                val action = intent?.action ?: ""
                if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION == action) {
                    // Unregistering on the first results broadcast makes the receiver one-shot, so
                    // a later system scan does not call the callback again.
                    this@WifiNetworkHelper.context.unregisterReceiver(this)
                    val wifiService =
                        this@WifiNetworkHelper.context.applicationContext
                            .getSystemService(Context.WIFI_SERVICE) as WifiManager
                    val scanResults = wifiService.scanResults
                    val currentSsid = getCurrentSsid()
                    var keyType = WifiKeyType.UNKNOWN
                    val ssidList = mutableListOf<String>()
                    // keyType stays UNKNOWN if the connected network is absent from the results,
                    // and the last matching entry wins if it appears more than once.
                    scanResults.forEach { result ->
                        if (currentSsid == result.SSID) {
                            keyType = parseKeyType(result.capabilities)
                        }
                        if (result.SSID.startsWith(targetPattern)) {
                            ssidList += result.SSID
                        }
                    }
                    // Posts to the looper of the thread running onReceive, and reads the SSID
                    // again at delivery time.
                    Handler().post {
                        callback?.onScanResults(getCurrentSsid(), keyType, ssidList)
                    }
                }
            }
        }
    }

    /**
     * Checks run in order on the upper-cased string, so "[WPA-PSK-TKIP][WPA2-PSK-CCMP]" yields
     * WPA2_AES; anything unmatched, including enterprise modes, yields NONE.
     */
    private fun parseKeyType(capability: String): WifiKeyType {
        val value = capability.uppercase(Locale.getDefault())
        return when {
            value.contains("[WPA2-PSK-CCMP") -> WifiKeyType.WPA2_AES
            value.contains("[WPA2-PSK-TKIP") -> WifiKeyType.WPA2_TKIP
            value.contains("[WPA-PSK-CCMP") -> WifiKeyType.WPA_AES
            value.contains("[WPA-PSK-TKIP") -> WifiKeyType.WPA_TKIP
            value.contains("[WEP") -> WifiKeyType.WEP
            else -> WifiKeyType.NONE
        }
    }

    @SuppressLint("WifiManagerPotentialLeak")
    fun getCurrentSsid(): String {
        var ssid = ""
        // Without fine location permission the method returns "" and does not query WifiManager.
        if (hasLocationPermission()) {
            val wifiManager =
                context.applicationContext
                    .getSystemService(Context.WIFI_SERVICE) as WifiManager
            ssid = wifiManager
                .connectionInfo.ssid.let {
                    // WifiManager reports the SSID in quotes, so "\"Office\"" becomes "Office"; an
                    // unquoted value is kept as is.
                    if (2 <= it.length && it.startsWith("\"") && it.endsWith("\"")) {
                        it.substring(1, it.length - 1)
                    } else {
                        it
                    }
                }.let {
                    // The placeholder for an unknown network is turned into "", so callers see one
                    // empty value for both no permission and no SSID.
                    if (it == WifiManager.UNKNOWN_SSID) {
                        ""
                    } else {
                        it
                    }
                }
        }
        return ssid
    }

    @SuppressLint("WifiManagerPotentialLeak")
    fun isWifiConnected(): Boolean {
        val wifiManager =
            context.applicationContext
                .getSystemService(Context.WIFI_SERVICE) as WifiManager
        // A nonzero IP address is treated as a Wi-Fi connection.
        return wifiManager.connectionInfo.ipAddress != 0
    }

    @Suppress("DEPRECATION")
    fun startScan(
        targetPattern: String,
        callback: ScanCallback
    ) {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (Build.VERSION.SDK_INT <= 28) {
            val intentFilter = IntentFilter().apply {
                addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)
            }
            val receiver = createScanReceiver(targetPattern)
            // The receiver is registered before the scan starts, so a results broadcast that
            // arrives right away is not missed.
            context.registerReceiver(receiver, intentFilter)
            if (wifiManager.startScan()) {
                this.callback = callback
            } else {
                context.unregisterReceiver(receiver)
                // If the scan is refused, the receiver is removed at once and the callback field
                // is not replaced.
                callback.onScanFailed()
            }
        } else {
            // On newer APIs the callback is not stored, and onScanResults is never called.
            callback.onSsidReady(getCurrentSsid())
        }
    }

    companion object {
        /**
         * Collects the site-local addresses of every interface (private IPv4 ranges and IPv6
         * site-local), in enumeration order.
         */
        fun getSiteLocalAddresses(): Array<InetAddress> {
            val list = mutableListOf<InetAddress>()
            try {
                val interfaces = NetworkInterface.getNetworkInterfaces()
                while (interfaces.hasMoreElements()) {
                    val network = interfaces.nextElement()
                    val siteLocalAddress = network.interfaceAddresses.filter {
                        it.address.isSiteLocalAddress
                    }.map {
                        it.address
                    }
                    list.addAll(siteLocalAddress)
                }
            } catch (e: SocketException) {

            }
            // If enumeration throws SocketException, the addresses gathered so far are returned,
            // which may be an empty array.
            return list.toTypedArray()
        }
    }
}
