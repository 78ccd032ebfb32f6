/*
 * Connects the device to a Wi-Fi network by SSID, later returns it to the network that was active
 * before, and reports each outcome through ResultCallback. On Android 10 and later, connect
 * requests a network through WifiNetworkSpecifier and networkCallback handles the outcome, binding
 * the process to the new network. On older versions, connect saves or reuses a WifiConfiguration,
 * enables it, and polls connection info in checkNetworkState. The callback field marks a pending
 * request, and connect refuses to start while it is set. connect records currentSsid and
 * targetSsid, which restorePreviousNetwork relies on, so restorePreviousNetwork is meant to run
 * after a connect.
 */
package com.starmicronics.starquicksetuputility.model

import android.Manifest
import android.content.Context
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.net.wifi.WifiConfiguration
import android.net.wifi.WifiConfiguration.KeyMgmt
import android.net.wifi.WifiNetworkSpecifier
import android.os.Build
import android.os.PatternMatcher
import androidx.core.content.ContextCompat
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class WifiManager(private val context: Context, private val coroutineContext: CoroutineContext) {
    private val connectivityManager: ConnectivityManager

    /**
     * SSID reported by WifiNetworkHelper when connect starts; restorePreviousNetwork polls for it
     * and then copies it into targetSsid.
     */
    private var currentSsid: String = ""
    /**
     * SSID passed to the last connect; on older versions restorePreviousNetwork removes the saved
     * configuration with this SSID.
     */
    private var targetSsid: String = ""

    /**
     * Non-null while a result is pending; it is cleared once a result is delivered or the polling
     * is handed off, which lets connect run again.
     */
    private var callback: ResultCallback? = null

    interface ResultCallback {
        fun onResult(result: Result, ssid: String?)
    }

    enum class Result {
        Success,
        NotConnected,
        NowConnecting,
        UnknownError,
        Cancel,
    }

    init {
        connectivityManager = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    }

    /**
     * Every failure callback below unregisters this object and unbinds the process before
     * reporting, so the same instance can be passed to requestNetwork on the next connect.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)

            // Below Android 10 the request is released at once and reported as UnknownError.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val wifiNetworkHelper = WifiNetworkHelper(context)

                CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
                    var result = Result.Success

                    // Wait up to 10 seconds for the Wi-Fi connection to come up
                    val startTime = System.currentTimeMillis()
                    // Checks every 100 ms and gives up once more than 10000 ms have passed. On
                    // timeout the result is NotConnected, but the process is still bound to the
                    // network and the SSID is still read.
                    while (true) {
                        val isConnected = wifiNetworkHelper.isWifiConnected()
                        if (isConnected) {
                            break
                        }

                        delay(100)

                        if (10000 < System.currentTimeMillis() - startTime) {
                            result = Result.NotConnected
                            break
                        }
                    }

                    // Routes this process's traffic over the requested network until
                    // unregisterAndUnbind clears the binding.
                    connectivityManager.bindProcessToNetwork(network)

                    val ssid = wifiNetworkHelper.getCurrentSsid()

                    // Delivers the result on the main dispatcher and clears callback so a new
                    // connect is accepted.
                    CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                        callback?.onResult(result, ssid)
                        callback = null
                    }
                }
            } else {
                CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                    unregisterAndUnbind()
                    callback?.onResult(Result.UnknownError, null)
                    callback = null
                }
            }
        }

        override fun onLosing(network: Network, maxMsToLive: Int) {
            super.onLosing(network, maxMsToLive)
            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                unregisterAndUnbind()
                callback?.onResult(Result.UnknownError, null)
                callback = null
            }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                unregisterAndUnbind()
                callback?.onResult(Result.UnknownError, null)
                callback = null
            }
        }

        override fun onUnavailable() {
            super.onUnavailable()
            CoroutineScope(coroutineContext).launch(Dispatchers.Main) {
                unregisterAndUnbind()
                // Reported as Cancel rather than UnknownError; it fires when the request is not
                // fulfilled, for example after the 30200 ms timeout given in connect.
                callback?.onResult(Result.Cancel, null)
                callback = null
            }
        }
    }

    /**
     * connectionInfo reports the SSID wrapped in double quotes, so the target is quoted the same
     * way before comparing. The result goes straight to the given callback and does not touch the
     * callback field.
     */
    private fun checkNetworkState(ssid: String, callback: ResultCallback) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager
        val formattedSsid = "\"${ssid}\""

        CoroutineScope(coroutineContext).launch {
            var result = Result.NotConnected

            // Poll for up to 10 seconds until the SSID matches and an IP address is assigned
            val startTime = System.currentTimeMillis()
            while (true) {
                // The timeout is checked first on each pass. A matching SSID alone is not enough,
                // because an ipAddress of 0 means no IPv4 address has been assigned yet.
                if (10000 <= System.currentTimeMillis() - startTime) {
                    result = Result.NotConnected
                    break
                }

                if (wifiManager.connectionInfo.ssid.compareTo(formattedSsid) == 0) {
                    if (wifiManager.connectionInfo.ipAddress != 0) {
                        result = Result.Success
                        // Waits a further 500 ms before reporting Success.
                        delay(500)
                        break
                    }
                }

                delay(100)
            }

            callback.onResult(result, ssid)
        }
    }

    /**
     * Undoes both the specifier request and the process binding made in onAvailable.
     */
    private fun unregisterAndUnbind() {
        connectivityManager.unregisterNetworkCallback(networkCallback)
        connectivityManager.bindProcessToNetwork(null)
    }

    fun connect(ssid: String, callback: ResultCallback) {
        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager

        // A pending request gets NowConnecting, and the stored callback is left unchanged.
        if (this.callback != null) {
            callback.onResult(Result.NowConnecting, null)
            return
        }

        this.callback = callback

        val wifiNetworkHelper = WifiNetworkHelper(context)
        currentSsid = wifiNetworkHelper.getCurrentSsid()
        targetSsid = ssid

        // SDK above 28 means Android 10 or later. PATTERN_PREFIX accepts any SSID that starts with
        // the given string, so "Printer" also matches "Printer-5G".
        if (Build.VERSION.SDK_INT > 28) {
            // Android 10 or later
            val specifier = WifiNetworkSpecifier.Builder()
                .setSsidPattern(PatternMatcher(ssid, PatternMatcher.PATTERN_PREFIX))
        .build()
            val request = NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED)
                .setNetworkSpecifier(specifier)
                .build()
            // If no matching network appears within 30200 ms, onUnavailable reports Cancel.
            connectivityManager.requestNetwork(request, networkCallback, 30200)
        } else {
            // Android 9 or earlier
            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                // The legacy path needs ACCESS_FINE_LOCATION; without it, the pending flag is
                // cleared and NotConnected is reported.
                this.callback = null
                callback.onResult(Result.NotConnected, null)
                return
            }

            val previouslyConfiguredWifiNetworks = wifiManager.configuredNetworks

            val formattedSsid = "\"${targetSsid}\""
            var wifiConfiguration: WifiConfiguration? = null

            // If several saved entries match, the last one wins.
            for (network in previouslyConfiguredWifiNetworks) {
                if (network.SSID == formattedSsid) {
                    wifiConfiguration = network
                }
            }

            val networkId: Int
            if (wifiConfiguration == null) {
                // The new entry is an open network (KeyMgmt.NONE) with no passphrase.
                val newWifiConfiguration = WifiConfiguration()
                newWifiConfiguration.allowedKeyManagement.set(KeyMgmt.NONE)
                newWifiConfiguration.SSID = formattedSsid
                networkId = wifiManager.addNetwork(newWifiConfiguration)
            } else {
                networkId = wifiConfiguration.networkId
            }

            // Passing true asks the system to disable the other saved networks while connecting to
            // this one.
            wifiManager.enableNetwork(networkId, true)

            checkNetworkState(ssid, callback)

            // Cleared right after the poll is launched, so on this path a second connect is not
            // blocked while polling runs.
            this.callback = null
        }
    }

    fun restorePreviousNetwork(callback: ResultCallback) {
        val intentFilter = IntentFilter()
        intentFilter.addAction(android.net.wifi.WifiManager.NETWORK_STATE_CHANGED_ACTION)
        this.callback = callback

        val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as android.net.wifi.WifiManager

        // On Android 10 and later, restoring means releasing the request and the binding.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            unregisterAndUnbind()
        } else {
            if (!(ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                this.callback = null
                callback.onResult(Result.NotConnected, null)
                return
            }

            val previouslyConfiguredWifiNetworks = wifiManager.configuredNetworks

            val formattedSsid = "\"${targetSsid}\""

            // Removes every saved entry for targetSsid, including one that existed before connect
            // reused it.
            for (network in previouslyConfiguredWifiNetworks) {
                if (network.SSID == formattedSsid) {
                    wifiManager.removeNetwork(network.networkId)
                }
            }
        }

        checkNetworkState(currentSsid, callback)
        this.callback = null
        // Later calls now treat the restored network as the target.
        targetSsid = currentSsid
    }
}
