/*
 * Configures a wireless device over its own access point: it joins that access point, finds the
 * device on it, sends login, DHCP, uplink and apply requests, then switches back to the earlier
 * network and reports one ResultEasySetup. applyEasySetup stores the chosen target SSID and the
 * discovered device in fields. sendMcwApi and confirmationSetup read those fields later, so
 * confirmationSetup only finds a match after applyEasySetup has selected a device. Discovery and
 * requests run in coroutines on the caller's CoroutineContext, and results come back through the
 * callback interfaces.
 */
package com.starmicronics.starquicksetuputility.model

import android.content.Context
import android.os.Build
import app.barcode.settings.NetworkDeviceInfo
import app.connect.NetworkPrinterFinder
import com.starmicronics.starquicksetuputility.model.net.McwRequest
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class McwEasySetup {
    interface ResultCallback {
        fun onResult(result: ResultEasySetup)
    }

    interface ConfirmationCallback {
        fun onStart()
        fun onError()
        fun onComplete()
    }

    enum class ResultEasySetup {
        SUCCESS,
        ERROR_ALREADY_CONNECT_MCW_AP,
        ERROR_NOT_CONNECT_MCW_AP,
        ERROR_MCW_NOT_DISCOVERED,
        ERROR_MCW_MULTIPLE_DISCOVERED,
        ERROR_MCW_PASSWORD,
        ERROR_MCW_APPLY
    }

    /**
     * The prefix serves four purposes: it is the SSID passed to connect on newer Android versions,
     * it rejects target SSIDs that are themselves device access points, it filters Wi-Fi scans,
     * and it is stripped from an SSID to derive a MAC value.
     */
    private val mcwSsidPrefix: String = "StarWLAN-"

    /**
     * Set in applyEasySetup once exactly one device is found; sendMcwApi takes its IP address and
     * confirmationSetup takes its MAC address.
     */
    private var selectedNetwork: NetworkDeviceInfo? = null
    private var targetSsid: String = ""

    fun applyEasySetup(
        mcwSsid: String,
        targetSsid: String,
        targetPassPhrase: String,
        context: Context,
        scope: CoroutineContext,
        callback: ResultCallback
    ) {
        val wifiNetworkHelper = WifiNetworkHelper(context)
        val connectedSsid = wifiNetworkHelper.getCurrentSsid()
        // Setup runs only when the phone is not already on mcwSsid and the target SSID does not
        // contain the prefix; either failing case reports ERROR_ALREADY_CONNECT_MCW_AP.
        if ((mcwSsid.compareTo(connectedSsid) !=  0) && (targetSsid.contains(mcwSsidPrefix) != true)) {
            this.targetSsid = targetSsid

            val wifiManager = WifiManager(context, scope)
            wifiManager.connect(
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                    mcwSsidPrefix
                } else {
                    mcwSsid
                },
                object : WifiManager.ResultCallback {
                    override fun onResult(resultWM: WifiManager.Result, ssid: String?) {
                        if (resultWM == WifiManager.Result.Success) {
                            CoroutineScope(scope).launch {
                                launch {
                                    // Search
                                    val networks = try {
                                        NetworkPrinterFinder.discoverAll()
                                    } catch (e: Exception) {
                                        null
                                    }
                                    if (networks == null || networks.size == 0) {
                                        // The previous network is restored before the error is
                                        // reported, and the callback fires whatever result the
                                        // restore returns.
                                        wifiManager.restorePreviousNetwork(object : WifiManager.ResultCallback {
                                            override fun onResult(
                                                result: WifiManager.Result,
                                                ssid: String?
                                            ) {
                                                callback.onResult(ResultEasySetup.ERROR_MCW_NOT_DISCOVERED)
                                            }
                                        })
                                    } else {

                                        // Multiple MCW exists -> Limit by SSID
                                        if ((networks.size > 1) && (ssid != null)) {
                                            // The prefix in the joined SSID is replaced by a fixed
                                            // hex string, and the result is compared
                                            // case-insensitively with each MAC address after its
                                            // colons are removed.
                                            val macFromSsid =
                                                ssid.replace(mcwSsidPrefix, "001162")
                                            val network =
                                                networks.find { it.macAddress.replace(":", "").equals(macFromSsid, true)}
                                            // If no MAC matches, the list keeps all its entries
                                            // and falls into the multiple-devices error below.
                                            network?.let {
                                                networks.clear()
                                                networks.add(it)
                                            }
                                        }

                                        // Multiple MCW -> Error
                                        if (networks.size > 1) {
                                            wifiManager.restorePreviousNetwork(object : WifiManager.ResultCallback {
                                                override fun onResult(result: WifiManager.Result, ssid: String?) {
                                                    callback.onResult(ResultEasySetup.ERROR_MCW_MULTIPLE_DISCOVERED)
                                                }
                                            })
                                        } else {
                                            // Request
                                            val network = networks.first()
                                            selectedNetwork = network
                                            // sendMcwApi takes over from here, including restoring
                                            // the previous network and calling the callback.
                                            sendMcwApi(targetPassPhrase,wifiManager, context, scope, callback)
                                        }
                                    }
                                }.join()
                            }
                        } else {
                            callback.onResult(ResultEasySetup.ERROR_NOT_CONNECT_MCW_AP)
                        }
                    }
                }
            )
        } else {
            callback.onResult(ResultEasySetup.ERROR_ALREADY_CONNECT_MCW_AP)
        }
    }

    /**
     * onStart is posted to the given context, while discovery runs on the IO dispatcher for up to
     * 20 attempts with no pause between them.
     */
    fun confirmationSetup(scope: CoroutineContext, callback: ConfirmationCallback) {
        CoroutineScope(scope).launch {
            callback.onStart()
        }

        CoroutineScope(scope).launch(Dispatchers.IO) {
            for (idx in 1..20) {
                try {
                    val networks = NetworkPrinterFinder.discoverAll()
                    // A device counts as configured when it reappears with the MAC address stored
                    // by applyEasySetup.
                    val match = networks.any { it.macAddress == selectedNetwork?.macAddress }
                    if (match) {
                        // After a match there is a 5-second wait before onComplete is posted, and
                        // the loop then exits.
                        delay(5 * 1000)
                        CoroutineScope(scope).launch {
                            callback.onComplete()
                        }
                        return@launch
                    }
                } catch (e: Exception) {
                    // Ignore and try the next attempt
                }
            }
            // This is reached only after all 20 attempts either found no match or threw an
            // exception.
            CoroutineScope(scope).launch {
                callback.onError()
            }
        }
    }

    fun isCurrentTargetSsid(currentSsid: String): Boolean {
        // Compares the SSID with the target stored by the most recent applyEasySetup, which starts
        // out empty.
        return currentSsid == targetSsid
    }

    fun findMcwAccessPoint(
        context: Context,
        callback: WifiNetworkHelper.ScanCallback
    ) {
        val wifiNetworkHelper = WifiNetworkHelper(context)
        // The scan is filtered by the device SSID prefix, and the caller's callback receives the
        // results.
        wifiNetworkHelper.startScan(
            mcwSsidPrefix,
            callback
        )
    }

    private fun sendMcwApi(
        password: String,
        wifiManager: WifiManager,
        context: Context,
        scope: CoroutineContext,
        callback: ResultCallback
    ) {
        CoroutineScope(scope).launch {
            // If no device has been selected, an empty address is passed.
            val request = McwRequest(context, selectedNetwork?.ipAddress ?: "")
            // The variable is written by the inner coroutine and read after join, so the restore
            // callback sees the last step's result.
            var resultRequest: McwRequest.ApiResult = McwRequest.ApiResult.UNEXPECTED_ERROR
            // The steps run in order, and each one runs only if the previous one returned SUCCESS.
            // On any failure the code logs out and stops early, so the final result is that failed
            // step's code.
            launch {
                // Login
                resultRequest = request.requestLogin("public")
                if (resultRequest != McwRequest.ApiResult.SUCCESS) {
                    request.requestLogout()
                    return@launch
                }

                // DHCP
                resultRequest = request.requestSetDhcp(
                    true,
                    false,
                    "192.168.10.1",
                    "255.255.255.0",
                    "192.168.10.1",
                    "0.0.0.0",
                    "192.168.10.2",
                    "192.168.10.200")
                if (resultRequest != McwRequest.ApiResult.SUCCESS) {
                    request.requestLogout()
                    return@launch
                }

                // Set Uplink
                resultRequest = request.requestSetUpLink(targetSsid, password, true, 3000)
                if (resultRequest != McwRequest.ApiResult.SUCCESS) {
                    request.requestLogout()
                    return@launch
                }

                // Apply Uplink
                resultRequest = request.requestApply(0)

                request.requestLogout()
            }.join()

            // The previous network is restored on every path. A failure at any step, including
            // login, is reported as ERROR_MCW_APPLY.
            wifiManager.restorePreviousNetwork(object : WifiManager.ResultCallback {
                override fun onResult(result: WifiManager.Result, ssid: String?) {
                    callback.onResult(
                        if (resultRequest == McwRequest.ApiResult.SUCCESS) {
                            ResultEasySetup.SUCCESS
                        } else {
                            ResultEasySetup.ERROR_MCW_APPLY
                        }
                    )
                }
            })
        }
    }
}
