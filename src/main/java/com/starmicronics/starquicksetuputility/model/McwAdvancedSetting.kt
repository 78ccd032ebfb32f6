/*
 * Holds the editable network settings of one device and moves them to and from it through
 * McwRequest. setPortInfoMcw logs in, reads the status and fills the fields through setPortInfo.
 * The UI then reads and changes those fields through the getters, the enum-typed accessors and the
 * setters. applyAdvancedSetting or applyDefaultSetting then logs in again and sends them. Each
 * network call starts a coroutine on Dispatchers.IO, runs its request chain in an inner job, joins
 * it and reports through the callback on that IO thread, so a status and deviceInfo must be loaded
 * before an apply.
 */
package com.starmicronics.starquicksetuputility.model

import android.content.Context
import android.util.Log
import com.starmicronics.starquicksetuputility.model.net.McwRequest
import app.barcode.settings.NetworkDeviceInfo
import app.connect.NetworkPrinterFinder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class McwAdvancedSetting {
    /**
     * The ERROR_MCW_FORMAT codes come only from applyAdvancedSetting, when a request ends in
     * REQUEST_FORMAT_ERROR. The network calls report every other failure as ERROR.
     */
    enum class ResultCode {
        SUCCESS,
        ERROR,
        ERROR_MCW_FORMAT,
        ERROR_MCW_FORMAT_STATIC,
        ERROR_MCW_FORMAT_SSID_PW,
    }

    /**
     * Invoked once per network call from a Dispatchers.IO thread, so a listener that touches views
     * has to move to the main thread itself.
     */
    fun interface ResultCallback {
        fun onResult(resultCode: ResultCode)
    }

    /**
     * INFRASTRUCTURE joins an existing network (uplink); AP serves its own network (downlink).
     */
    enum class NetworkType {
        INFRASTRUCTURE,
        AP,
    }

    /**
     * encrypt value of set_downlink. Listed in spinner order, so ordinal is the spinner position.
     */
    enum class SecurityType(val encrypt: Int, private val label: String) {
        NONE(0, "None"),
        WPA2_PSK(1, "WPA2-PSK");

        override fun toString() = label
    }

    /**
     * band value of set_downlink: false is 2.4 GHz, true is 5 GHz.
     */
    enum class BandType(val band: Boolean, private val label: String) {
        BAND_2_4GHZ(false, "2.4GHz"),
        BAND_5GHZ(true, "5GHz");

        override fun toString() = label
    }

    /**
     * channel value of set_downlink; 0 lets the device choose.
     */
    enum class ChannelType(val channel: Int) {
        /**
         * AUTO sends 0. channels() offers the values above 14 (CH36 to CH48) on 5 GHz and CH1 to
         * CH13 on 2.4 GHz.
         */
        AUTO(0),
        CH1(1), CH2(2), CH3(3), CH4(4), CH5(5), CH6(6), CH7(7),
        CH8(8), CH9(9), CH10(10), CH11(11), CH12(12), CH13(13),
        CH36(36), CH40(40), CH44(44), CH48(48);

        override fun toString() = if (this == AUTO) "Auto" else channel.toString()
    }

    /**
     * bw value of set_downlink.
     */
    enum class BandWidthType(val bandWidth: Int, private val label: String) {
        BW_20MHZ(0, "20MHz"),
        BW_40MHZ(1, "40MHz"),
        BW_80MHZ(2, "80MHz");

        override fun toString() = label
    }

    /**
     * Logs in, asks the device to restore its defaults and logs out. deviceInfo must already be
     * set, as a successful setPortInfoMcw does, or the !! below throws inside the coroutine. A
     * failed step still sends a logout, and only SUCCESS or ERROR is reported.
     */
    fun applyDefaultSetting(context: Context, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val request = McwRequest(context, deviceInfo!!.ipAddress)
            // Written by the inner job and read only after join, so it holds the outcome of the
            // last login or set-default call. The logout's own outcome is never stored, so a
            // failed logout does not change the report.
            var result = McwRequest.ApiResult.UNEXPECTED_ERROR
            val job = launch {
                val tag = "MCW10 applyDefault"
                Log.d(tag, "------------------------------ START ------------------------------")

                Log.d(tag, "requestLogin")
                result = request.requestLogin("public")
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d(tag, "return")
                    request.requestLogout()
                    return@launch
                }

                Log.d(tag, "requestApply")
                result = request.requestSetDefault()
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d(tag, "return")
                    request.requestLogout()
                    return@launch
                }

                Log.d("MCW10 applyAdvanced", "requestLogout")
                request.requestLogout()

                Log.d(tag, "------------------------------  END  ------------------------------")
            }
            // join waits for the whole chain, early returns included, before result becomes a
            // code. Example: login returns anything but SUCCESS, the job returns, and the callback
            // gets ERROR.
            job.join()

            val resultCode = if (result == McwRequest.ApiResult.SUCCESS) {
                ResultCode.SUCCESS
            } else {
                ResultCode.ERROR
            }

            callback.onResult(resultCode)
        }
    }

    /**
     * Sends the edited settings, and needs both deviceInfo and the loaded status (mMcwStatus), or
     * a !! throws. The status's infrastructure_mode picks the path. In infrastructure mode it
     * sends DHCP or the static addresses, then the uplink when enabled. In AP mode it sends DHCP,
     * then the downlink. Both paths end with requestApply(0) and a logout, and every early return
     * also logs out.
     */
    fun applyAdvancedSetting(context: Context, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val request = McwRequest(context, deviceInfo!!.ipAddress)
            var result = McwRequest.ApiResult.UNEXPECTED_ERROR
            // Read only when the final result is REQUEST_FORMAT_ERROR. The static-address, uplink
            // and downlink steps narrow it. A format error from login, a DHCP-on call or apply
            // leaves this default.
            var resultCode = ResultCode.ERROR_MCW_FORMAT
            val job = launch {
                val tag = "MCW10 applyAdvanced"
                Log.d(tag, "------------------------------ START ------------------------------")

                Log.d(tag, "requestLogin")
                result = request.requestLogin("public")
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d(tag, "return")
                    request.requestLogout()
                    return@launch
                }

                // Mode and DHCP flag come from the status, so setNetworkType and setDhcp affect
                // this only when a status was loaded, because they copy a non-null status.
                if (mMcwStatus!!.infrastructure_mode) {
                    val dhcpEnable = mMcwStatus!!.dhcp_enable
                    Log.d(tag, "requestSetDhcp")
                    // With DHCP on, the address arguments are fixed literals, not the edited
                    // static fields. The second flag is false here and true in the AP branch.
                    if (dhcpEnable) {
                        result = request.requestSetDhcp(
                            true,
                            false,
                            "192.168.10.1",
                            "255.255.255.0",
                            "192.168.10.1",
                            "0.0.0.0",
                            "192.168.10.2",
                            "192.168.10.200"
                        )
                        if (result != McwRequest.ApiResult.SUCCESS) {
                            Log.d(tag, "return")
                            request.requestLogout()
                            return@launch
                        }
                    } else {
                        // With DHCP off, the four edited static fields are sent. isStaticComplete
                        // only tests that they are non-empty, so a device rejection of their
                        // format surfaces as ERROR_MCW_FORMAT_STATIC.
                        result = request.requestSetDhcp(
                            false,
                            false,
                            staticIpAddress,
                            subnetMask,
                            gateway,
                            dnsServer,
                            "192.168.10.2",
                            "192.168.10.200"
                        )
                        if (result != McwRequest.ApiResult.SUCCESS) {
                            Log.d(tag, "return")
                            request.requestLogout()
                            if (result == McwRequest.ApiResult.REQUEST_FORMAT_ERROR) {
                                resultCode = ResultCode.ERROR_MCW_FORMAT_STATIC
                            }
                            return@launch
                        }
                    }

                    // setPortInfo sets uplinkEnabled to true on every load, so after a load this
                    // step runs unless setUplinkEnabled(false) was called.
                    if (uplinkEnabled) {
                        Log.d(tag, "requestSetUplink")
                        result = request.requestSetUpLink(
                            uplinkSsid,
                            uplinkPassword,
                            true,
                            3000
                        )
                        // A format rejection maps to ERROR_MCW_FORMAT_SSID_PW. Any other failure
                        // leaves resultCode alone and becomes ERROR in the when below.
                        if (result != McwRequest.ApiResult.SUCCESS) {
                            Log.d(tag, "return")
                            request.requestLogout()
                            if (result == McwRequest.ApiResult.REQUEST_FORMAT_ERROR) {
                                resultCode = ResultCode.ERROR_MCW_FORMAT_SSID_PW
                            }
                            return@launch
                        }
                    }
                } else {
                    // AP mode sends DHCP with the fixed literals and the second flag true whatever
                    // isDhcp() or the static fields hold.
                    Log.d(tag, "requestSetDhcp")
                    result = request.requestSetDhcp(
                        true,
                        true,
                        "192.168.10.1",
                        "255.255.255.0",
                        "192.168.10.1",
                        "0.0.0.0",
                        "192.168.10.2",
                        "192.168.10.200"
                    )
                    if (result != McwRequest.ApiResult.SUCCESS) {
                        Log.d(tag, "return")
                        request.requestLogout()
                        return@launch
                    }

                    Log.d(tag, "requestSetDownlink")
                    // Values come from the setting holders: band false for 2.4 GHz and true for 5
                    // GHz, channel 0 for auto, bw 0 to 2, and encrypt 0 or 1. Null wep,
                    // wep_key_type or cipher taken from a loaded status are sent as 0. Example:
                    // 2.4 GHz, Auto, 20MHz and WPA2-PSK send false, 0, 0 and 1.
                    result = request.requestSetDownLink(
                        bandSetting.band,
                        downlinkSsid,
                        channelSetting.channel,
                        bandWidthSetting.bandWidth,
                        securitySetting.encrypt,
                        securitySetting.wep ?: 0,
                        securitySetting.wep_key_type ?: 0,
                        securitySetting.cipher ?: 0,
                        downlinkPassword
                    )
                    if (result != McwRequest.ApiResult.SUCCESS) {
                        Log.d(tag, "return")
                        request.requestLogout()
                        if (result == McwRequest.ApiResult.REQUEST_FORMAT_ERROR) {
                            resultCode = ResultCode.ERROR_MCW_FORMAT_SSID_PW
                        }
                        return@launch
                    }
                }

                Log.d(tag, "requestApply")
                // Reached by both branches only after all their settings were accepted.
                result = request.requestApply(0)
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d(tag, "return")
                    request.requestLogout()
                    return@launch
                }

                Log.d(tag, "requestLogout")
                request.requestLogout()

                Log.d(tag, "------------------------------  END  ------------------------------")
            }
            job.join()

            // Worked cases: a static DHCP call returning REQUEST_FORMAT_ERROR gives
            // ERROR_MCW_FORMAT_STATIC. requestApply returning REQUEST_FORMAT_ERROR gives plain
            // ERROR_MCW_FORMAT. Login returning any other failure gives ERROR.
            val code = when (result) {
                McwRequest.ApiResult.SUCCESS -> {
                    ResultCode.SUCCESS
                }
                McwRequest.ApiResult.REQUEST_FORMAT_ERROR -> {
                    resultCode
                }
                else -> {
                    ResultCode.ERROR
                }
            }

            callback.onResult(code)
        }
    }

    /**
     * Fires the callback exactly once. SUCCESS is reported from inside the inner job, right after
     * the fields are filled and before logout. ERROR is reported after join, once every field has
     * been reset. If login fails, no logout is sent.
     */
    fun setPortInfoMcw(context: Context, deviceInfo: NetworkDeviceInfo, callback: ResultCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            // Uses the deviceInfo parameter, not the stored property, for the address, so this
            // works before any device has been stored.
            val request = McwRequest(context, deviceInfo.ipAddress)
            var result = McwRequest.ApiResult.UNEXPECTED_ERROR

            val job = launch {
                val tagGetStatus = "MCW10 getStatus"
                Log.d(tagGetStatus, "requestLogin")
                result = request.requestLogin("public")
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d("MCW10 applyEasy", "return")
                    return@launch
                }

                Log.d(tagGetStatus, "requestGetStatus")
                // Returns a pair of the call result and the status read. setPortInfo copies the
                // status only after first is SUCCESS.
                val getStatus = request.requestGetStatus()
                result = getStatus.first
                if (result != McwRequest.ApiResult.SUCCESS) {
                    Log.d("MCW10 applyEasy", "return")
                    request.requestLogout()
                    return@launch
                }

                // Fills every field and stores deviceInfo before the callback, so the listener can
                // read them at once.
                setPortInfo(getStatus.second, deviceInfo)
                callback.onResult(ResultCode.SUCCESS)

                Log.d("MCW10 applyEasy", "requestLogout")
                request.requestLogout()
            }
            job.join()

            // Reached only when login or the status read failed, because logout never writes
            // result. The reset returns the status and editable fields to their defaults before
            // ERROR is reported.
            if (result != McwRequest.ApiResult.SUCCESS) {
                setPortInfo(null, null)
                callback.onResult(ResultCode.ERROR)
            }
        }
    }

    /**
     * These holders have copy constructors, so the outer copy constructor gives each copy its own
     * instances.
     */
    class BandSetting(private var mBand: Boolean = false) {

        val band get() = mBand

        constructor(bandSetting: BandSetting) : this() {
            mBand = bandSetting.band
        }
    }

    class BandWidthSetting(private var mBandWidth: Int = 0) {

        val bandWidth get() = mBandWidth

        constructor(bandWidthSetting: BandWidthSetting) : this() {
            mBandWidth = bandWidthSetting.bandWidth
        }
    }

    class ChannelSetting(private var mChannel: Int = 0) {

        val channel get() = mChannel

        constructor(channelSetting: ChannelSetting) : this() {
            mChannel = channelSetting.channel
        }
    }

    /**
     * The no-arg form gives encrypt 1, which securityType() reads as WPA2_PSK, with the other
     * three values at 0. The property initializers run first and the constructor body then
     * overwrites them.
     */
    class SecuritySetting {
        val encrypt get() = mEncrypt
        val wep get() = mWep
        val wep_key_type get() = mWep_key_type
        val cipher get() = mCipher

        private var mEncrypt = 0
        private var mWep: Int? = 0
        private var mWep_key_type: Int? = 0
        private var mCipher: Int? = 0

        constructor() {
            mEncrypt = 1
            mWep = 0
            mWep_key_type = 0
            mCipher = 0
        }

        constructor(securitySetting: SecuritySetting) {
            mEncrypt = securitySetting.encrypt
            mWep = securitySetting.wep
            mWep_key_type = securitySetting.wep_key_type
            mCipher = securitySetting.cipher
        }

        constructor(encrypt: Int, wep: Int?, wep_key_type: Int?, cipher: Int?) {
            mEncrypt = encrypt
            mWep = wep
            mWep_key_type = wep_key_type
            mCipher = cipher
        }
    }

    /*
    データ値
     */
    private var mDeviceInfo: NetworkDeviceInfo? = null
    /**
     * The last status read from the device. setNetworkType and setDhcp replace it with a modified
     * copy, and applyAdvancedSetting reads the mode and DHCP flag from it.
     */
    private var mMcwStatus: McwRequest.McwStatus? = null
    private var mDevices = ArrayList<NetworkDeviceInfo>()
    private var mSelecting = false
    /**
     * lateinit: reading macAddress or softwareVersion, or copying this object, before setPortInfo
     * or reset has run once throws UninitializedPropertyAccessException.
     */
    private lateinit var mMacAddress: String
    private lateinit var mSoftwareVersion: String
    private var mBandSetting = BandSetting()
    private var mBandWidthSetting = BandWidthSetting()
    private var mChannelSetting = ChannelSetting()
    private var mSecuritySetting = SecuritySetting()

    private var mDeviceName: String? = ""
    /**
     * Each Previous field holds the value from the last load, reset or copy, and the matching
     * restore method writes it back over later edits.
     */
    private var mDeviceNamePrevious: String? = ""
    private var mDevicePassword = ""
    private var mEcoModeEnabled = false
    private var mEcoModePrevious = false
    private var mUplinkEnabled = false
    private var mUplinkEnabledPrevious = false
    private var mPowerSaveModeEnabled = false
    private var mUplinkSsid = ""
    private var mUplinkSsidPrevious = ""
    private var mUplinkPassword = ""
    private var mDownlinkSsid = ""
    private var mDownlinkPassword = ""
    private var mStaticIpAddress = Default.IP_ADDRESS
    private var mSubnetMask = Default.SUBNET_MASK
    private var mGateway = Default.GATEWAY
    private var mDnsServer = Default.DNS_SERVER

    /*
    getter
     */
    val deviceInfo get() = mDeviceInfo
    val macAddress get() = mMacAddress
    val softwareVersion get() = mSoftwareVersion
    val bandSetting get() = mBandSetting
    val bandWidthSetting get() = mBandWidthSetting
    val channelSetting get() = mChannelSetting
    val securitySetting get() = mSecuritySetting
    val mcwStatus get() = mMcwStatus

    val deviceName get() = mDeviceName
    val devicePassword get() = mDevicePassword
    val ecoModeEnabled get() = mEcoModeEnabled!!
    val uplinkEnabled get() = mUplinkEnabled!!
    val uplinkSsid get() = mUplinkSsid
    val uplinkPassword get() = mUplinkPassword
    val downlinkSsid get() = mDownlinkSsid
    val downlinkPassword get() = mDownlinkPassword
    val powerSaveModeEnabled get() = mPowerSaveModeEnabled!!
    val staticIpAddress get() = mStaticIpAddress
    val subnetMask get() = mSubnetMask
    val gateway get() = mGateway
    val dnsServer get() = mDnsServer

    /*
    setter
     */
    private fun setPortInfo(mcwStatus: McwRequest.McwStatus?, deviceInfo: NetworkDeviceInfo?) {
        // Either argument null resets the state, which is how reset() and a failed setPortInfoMcw
        // clear it. The empty strings also initialise the lateinit fields.
        if ((mcwStatus == null) || (deviceInfo == null)) {
            mMcwStatus = null
            mMacAddress = ""
            mSoftwareVersion = ""
            mBandSetting = BandSetting()
            mBandWidthSetting = BandWidthSetting()
            mChannelSetting = ChannelSetting()
            mSecuritySetting = SecuritySetting()

            mDeviceName = ""
            mDeviceNamePrevious = mDeviceName
            mDevicePassword = ""
            mEcoModeEnabled = false
            mEcoModePrevious = mEcoModeEnabled
            mUplinkEnabled = false
            mUplinkEnabledPrevious = mUplinkEnabled
            mPowerSaveModeEnabled = false
            mUplinkSsid = ""
            mUplinkSsidPrevious = mUplinkSsid
            mUplinkPassword = ""
            mStaticIpAddress = Default.IP_ADDRESS
            mSubnetMask = Default.SUBNET_MASK
            mGateway = Default.GATEWAY
            mDnsServer = Default.DNS_SERVER
        } else {
            // The uplink starts enabled and its password empty, and the device password comes from
            // Default.DEVICE_PASSWORD rather than the status. Each Previous field copies its
            // freshly set value.
            mMcwStatus = mcwStatus
            mMacAddress = deviceInfo.macAddress
            mSoftwareVersion = mcwStatus.version
            mBandSetting = BandSetting(mcwStatus.band)
            mBandWidthSetting = BandWidthSetting(mcwStatus.bw)
            mChannelSetting = ChannelSetting(mcwStatus.channel)
            mSecuritySetting = SecuritySetting(mcwStatus.encrypt, mcwStatus.wep, mcwStatus.wep_key_type, mcwStatus.cipher)
            mDeviceInfo = deviceInfo

            mDeviceName = deviceInfo.version
            mDeviceNamePrevious = mDeviceName
            mDevicePassword = Default.DEVICE_PASSWORD
            mEcoModeEnabled = mcwStatus.sleepEnabled
            mEcoModePrevious = mEcoModeEnabled
            mUplinkEnabled = true
            mUplinkEnabledPrevious = mUplinkEnabled
            mPowerSaveModeEnabled = mcwStatus.pmModeEnabled
            mUplinkSsid = mcwStatus.ssid
            mUplinkSsidPrevious = mUplinkSsid
            mUplinkPassword = ""
            mStaticIpAddress = mcwStatus.ip
            mSubnetMask = mcwStatus.mask
            mGateway = mcwStatus.gw
            mDnsServer = mcwStatus.dns
        }
    }

    fun reset() = setPortInfo(null, null)

    /**
     * Runs the UDP broadcast search; call it off the main thread.
     */
    fun discoverDevices() {
        // Assigns a new list, so a list obtained from devices() earlier keeps the old results.
        mDevices = NetworkPrinterFinder.discoverAll()
    }

    /**
     * Returns the current list object itself, not a copy.
     */
    fun devices() = mDevices

    fun setSelecting(selecting: Boolean) {
        mSelecting = selecting
    }

    /**
     * The network mode and the DHCP flag are kept in the status itself, which applyAdvancedSetting
     * reads. With no status, the mode is INFRASTRUCTURE and DHCP is on.
     */
    fun networkType() = if (mMcwStatus?.infrastructure_mode == false) NetworkType.AP else NetworkType.INFRASTRUCTURE

    fun setNetworkType(networkType: NetworkType) {
        // With no status loaded, mMcwStatus stays null and the call has no effect, so
        // networkType() keeps returning INFRASTRUCTURE. copy changes only the mode field.
        mMcwStatus = mMcwStatus?.copy(infrastructure_mode = networkType == NetworkType.INFRASTRUCTURE)
    }

    fun isDhcp() = mMcwStatus?.dhcp_enable ?: true

    fun setDhcp(dhcp: Boolean) {
        // Like setNetworkType, this is a no-op while no status is loaded, so isDhcp() stays true.
        mMcwStatus = mMcwStatus?.copy(dhcp_enable = dhcp)
    }

    /**
     * Infrastructure mode with DHCP off: the static address fields are sent.
     */
    fun isStaticIpMode() = networkType() == NetworkType.INFRASTRUCTURE && !isDhcp()

    /**
     * Checks only that each field is non-empty, not that it is a valid address.
     */
    fun isStaticComplete() = mStaticIpAddress.isNotEmpty() && mSubnetMask.isNotEmpty() && mGateway.isNotEmpty() && mDnsServer.isNotEmpty()

    /**
     * An encrypt value with no entry reads as WPA2_PSK, the state after a reset.
     */
    fun securityType() = SecurityType.values().find { it.encrypt == mSecuritySetting.encrypt } ?: SecurityType.WPA2_PSK

    /**
     * Keeps wep, wep_key_type and cipher while the encrypt value stays the same.
     */
    fun setSecurityType(securityType: SecurityType) {
        // Example: switching from NONE to WPA2_PSK gives encrypt 1 with wep, wep_key_type and
        // cipher all 0.
        if (securityType.encrypt != mSecuritySetting.encrypt) {
            mSecuritySetting = SecuritySetting(securityType.encrypt, 0, 0, 0)
        }
    }

    fun bandType() = if (mBandSetting.band) BandType.BAND_5GHZ else BandType.BAND_2_4GHZ

    /**
     * A channel or band width that the new band does not offer falls back to the band's first
     * choice.
     */
    fun setBandType(bandType: BandType) {
        // The band is set first because channelType() and bandWidthType() filter by mBandSetting.
        // Example: CH36 at 80MHz on 5 GHz, switched to 2.4 GHz. 36 is not in the new list, so the
        // channel becomes AUTO (0), and 80MHz is not offered, so the width becomes 20MHz (0). CH6
        // switched to 5 GHz likewise becomes AUTO.
        mBandSetting = BandSetting(bandType.band)
        mChannelSetting = ChannelSetting(channelType().channel)
        mBandWidthSetting = BandWidthSetting(bandWidthType().bandWidth)
    }

    /**
     * The channels of the current band, AUTO first.
     */
    fun channels() = ChannelType.values().filter {
        // AUTO is named explicitly because its channel 0 would otherwise pass only on 2.4 GHz. 2.4
        // GHz yields AUTO and CH1 to CH13, and 5 GHz yields AUTO and CH36 to CH48.
        it == ChannelType.AUTO || (it.channel > 14) == mBandSetting.band
    }

    /**
     * channels()[0] is always AUTO, so a stored channel outside the current band reads as Auto.
     */
    fun channelType() = channels().find { it.channel == mChannelSetting.channel } ?: channels()[0]

    fun setChannelType(channelType: ChannelType) {
        // Stored without a check against channels(), and channelType() reads a value outside the
        // band back as AUTO.
        mChannelSetting = ChannelSetting(channelType.channel)
    }

    /**
     * 80 MHz is offered on 5 GHz only.
     */
    fun bandWidths() = BandWidthType.values().filter {
        // 2.4 GHz yields 20MHz and 40MHz, and 5 GHz yields all three.
        it != BandWidthType.BW_80MHZ || mBandSetting.band
    }

    /**
     * Falls back to BW_20MHZ, the first entry on either band.
     */
    fun bandWidthType() = bandWidths().find { it.bandWidth == mBandWidthSetting.bandWidth } ?: bandWidths()[0]

    fun setBandWidthType(bandWidthType: BandWidthType) {
        mBandWidthSetting = BandWidthSetting(bandWidthType.bandWidth)
    }

    fun setDeviceName(deviceName: String?) {
        mDeviceName = deviceName
    }

    fun restoreDeviceName() {
        // Like the other restore methods, goes back to the value held at the last load, reset or
        // copy.
        mDeviceName = mDeviceNamePrevious
    }

    fun setDevicePassword(devicePassword: String) {
        mDevicePassword = devicePassword
    }

    fun setEcoModeEnabled(ecoModeEnabled: Boolean) {
        mEcoModeEnabled = ecoModeEnabled
    }

    fun restoreEcoModeEnabled() {
        mEcoModeEnabled = mEcoModePrevious
    }

    fun setUplinkEnabled(uplinkEnabled: Boolean) {
        mUplinkEnabled = uplinkEnabled
    }

    fun restoreUplinkEnabled() {
        mUplinkEnabled = mUplinkEnabledPrevious
    }

    fun setUplinkSsid(uplinkSsid: String) {
        mUplinkSsid = uplinkSsid
    }

    fun restoreUplinkSsid() {
        mUplinkSsid = mUplinkSsidPrevious
    }

    fun setUplinkPassword(uplinkPassword: String) {
        mUplinkPassword = uplinkPassword
    }

    fun setDownlinkSsid(downlinkSsid: String) {
        mDownlinkSsid = downlinkSsid
    }

    fun setDownlinkPassword(downlinkPassword: String) {
        mDownlinkPassword = downlinkPassword
    }

    fun setPowerSaveModeEnabled(powerSaveModeEnabled: Boolean) {
        mPowerSaveModeEnabled = powerSaveModeEnabled
    }

    fun setStaticIpAddress(staticIpAddress: String) {
        mStaticIpAddress = staticIpAddress
    }

    fun setSubnetMask(subnetMask: String) {
        mSubnetMask = subnetMask
    }

    fun setGateway(gateway: String) {
        mGateway = gateway
    }

    fun setDnsServer(dnsServer: String) {
        mDnsServer = dnsServer
    }

    /**
     * Fields start from their initializers. macAddress and softwareVersion stay unset until
     * setPortInfo or reset runs.
     */
    constructor()

    /**
     * The setting holders get new instances, while mMcwStatus and mDeviceInfo are shared
     * references. The Previous fields take the source's current values, so a restore on the copy
     * returns to the state at copy time. The device list and selecting flag start fresh, and a
     * source that was never loaded throws on its lateinit fields.
     */
    constructor(portSetting: McwAdvancedSetting) {
        mDeviceInfo = portSetting.deviceInfo
        mMcwStatus = portSetting.mcwStatus
        mMacAddress = portSetting.macAddress
        mSoftwareVersion = portSetting.softwareVersion
        mBandSetting = BandSetting(portSetting.bandSetting)
        mBandWidthSetting = BandWidthSetting(portSetting.bandWidthSetting)
        mChannelSetting = ChannelSetting(portSetting.channelSetting)
        mSecuritySetting = SecuritySetting(portSetting.securitySetting)

        mDeviceName = portSetting.deviceName
        mDeviceNamePrevious = portSetting.deviceName
        mDevicePassword = portSetting.devicePassword
        mEcoModeEnabled = portSetting.ecoModeEnabled
        mEcoModePrevious = mEcoModeEnabled
        mUplinkEnabled = portSetting.uplinkEnabled
        mUplinkEnabledPrevious = mUplinkEnabled
        mPowerSaveModeEnabled = portSetting.powerSaveModeEnabled
        mUplinkSsid = portSetting.uplinkSsid
        mUplinkSsidPrevious = mUplinkSsid
        mUplinkPassword = portSetting.uplinkPassword
        mDownlinkSsid = portSetting.downlinkSsid
        mDownlinkPassword = portSetting.downlinkPassword
        mStaticIpAddress = portSetting.staticIpAddress
        mSubnetMask = portSetting.subnetMask
        mGateway = portSetting.gateway
        mDnsServer = portSetting.dnsServer
    }

}
