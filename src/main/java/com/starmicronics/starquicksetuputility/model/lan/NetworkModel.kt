/*
 * Keeps one printer's network settings snapshot and a set of feature-support flags, and runs the
 * requests that fill both. queryFirmwareInfo reads the firmware version and sets each flag by
 * comparing that version, or the lowest capability version when the firmware is not supported,
 * against capability thresholds. It then hands control to the subclass's dispatchRequest. Replies
 * read through sendWithReadTypes go one at a time into handleResponse, which stores each
 * recognised setting in status. sendCommand and sendWithReadTypes share one subscription, so each
 * new send cancels the one before it, and checkLoginState wraps such a send in a coroutine.
 */
package com.starmicronics.starquicksetuputility.model.lan

import android.content.Context
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import device.command.CommandCodec
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import io.reactivex.disposables.Disposable
import net.valteren.NetworkParameter
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import app.logo.PrinterPreferences

/**
 * Subclasses supply only dispatchRequest, which queryFirmwareInfo calls once the support flags are
 * set. Parsing, the flags and the send plumbing all live here as mutable instance state that
 * persists across calls.
 */
abstract class NetworkModel {
    /**
     * Most cases in handleResponse replace this with an updated copy. The address cases instead
     * call setAddressFromBytes on the address objects the current value already holds.
     */
    var  status = NetworkParameter()
    /**
     * All support flags start false and change only through the setters below, which
     * queryFirmwareInfo calls after reading the firmware version.
     */
    private var  isCompatible: Boolean = false
        private var ssl: Boolean = false
        private var tls: Boolean = false
        private var ntp: Boolean = false
        private var snmp: Boolean = false
        private var http: Boolean = false
        private var raw: Boolean = false
        private var dhcp: Boolean = false
        private var ipv6: Boolean = false
        private var smcs: Boolean = false
        private var firmwareCompatible: Boolean = false
        private var webUi: Boolean = false
        private var usb: Boolean = false
         private var ethernet: Boolean = false
        private var cloudPrnt: Boolean = false
        private var cloudCert: Boolean = false
        private var steady: Boolean = false
        private var login: Boolean = false
        private var password: Boolean = false
        private var wifiDirect: Boolean = false
         /**
          * Handle of the one request in flight. sendCommand and sendWithReadTypes dispose it
          * before subscribing again, so only the newest request's listener is ever called back.
          */
         private var subscription: Disposable? = null

    fun setCompatible(compatible: Boolean) {
        isCompatible = compatible
    }

      /**
       * Without this, the function would clash on the JVM with the setter Kotlin generates for the
       * public var status, which has the same setStatus(NetworkParameter) signature.
       */
      @JvmName("replaceStatus")
      fun setStatus(networkParameter: NetworkParameter) {
        status = networkParameter
    }

      fun setSsl(ssl: Boolean) {
        this.ssl = ssl
    }

     fun setEthernet(ethernet: Boolean) {
        this.ethernet = ethernet
    }

     fun setWifiDirect(wifiDirect: Boolean) {
        this.usb = wifiDirect
    }

     fun setSmcs(smcs: Boolean) {
        this.smcs = smcs
    }
      fun setCloudPrnt(cloudPrnt: Boolean) {
        this.cloudPrnt = cloudPrnt
    }

      fun setWifiDirectFlag(wifiDirect: Boolean) {
        this.wifiDirect = wifiDirect
    }

      fun setLogin(login: Boolean) {
        this.login = login
    }

      fun setFirmwareCompatible(firmwareCompatible: Boolean) {
        this.firmwareCompatible = firmwareCompatible
    }

      fun setPassword(password: Boolean) {
        this.password = password
    }

      fun setNtp(ntp: Boolean) {
        this.http = ntp
    }

      fun setHttp(http: Boolean) {
        this.ntp = http
    }

     fun setRaw(raw: Boolean) {
        this.snmp = raw
    }

      fun setSnmp(snmp: Boolean) {
        this.raw = snmp
    }

      fun setSteady(steady: Boolean) {
        this.steady = steady
    }

      fun setCloudCert(cloudCert: Boolean) {
        this.cloudCert = cloudCert
    }

      fun setTls(tls: Boolean) {
        this.tls = tls
    }

      fun setDhcp(dhcp: Boolean) {
        this.dhcp = dhcp
    }

      fun setIpv6(ipv6: Boolean) {
        this.ipv6 = ipv6
    }

      fun setWebUi(webUi: Boolean) {
        this.webUi = webUi
    }

     @JvmName("isEthernetSupported")
     fun isEthernet(): Boolean {
        return ethernet
    }

     @JvmName("isWifiDirectSupported")
     fun isWifiDirect(): Boolean {
        return usb
    }

     fun isWifiDirectFlag(): Boolean {
        return wifiDirect
    }

    @JvmName("isSmcsSupported")
    fun isSmcs(): Boolean {
        return smcs
    }

     fun isFirmwareCompatible(): Boolean {
        return firmwareCompatible
    }

     @JvmName("isCompatibleSupported")
     fun isCompatible(): Boolean {
        return isCompatible
    }

     @JvmName("isCloudPrntSupported")
     fun isCloudPrnt(): Boolean {
        return cloudPrnt
    }

      @JvmName("isLoginSupported")
      fun isLogin(): Boolean {
        return login
    }

     @JvmName("isNtpSupported")
     fun isNtp(): Boolean {
        return http
    }

     @JvmName("isSnmpSupported")
     fun isSnmp(): Boolean {
        return raw
    }

      @JvmName("isRawSupported")
      fun isRaw(): Boolean {
        return snmp
    }

      @JvmName("isSteadySupported")
      fun isSteady(): Boolean {
        return steady
    }

      @JvmName("isCloudCertSupported")
      fun isCloudCert(): Boolean {
        return cloudCert
    }

      fun isTls(): Boolean {
        return tls
    }

      fun isSsl(): Boolean {
        return ssl
    }

      fun isDhcp(): Boolean {
        return dhcp
    }

     fun isIpv6(): Boolean {
        return ipv6
    }

      fun isWebUi(): Boolean {
        return webUi
    }
    /**
     * Produced only by checkLoginState. Unknown means the query itself failed, not that the
     * printer answered with an unknown state.
     */
    enum class LoginState {
        isLoggedIn,
        isNotLogIn,
        Unknown
    }

     /**
      * In this class, success is always reported as onSuccess(true), and every failure goes
      * through onError.
      */
     interface NetworkListener {
        fun onError(errorType: NetworkErrorType)
        fun onSuccess(result: Boolean)
    }

      /**
       * Within this class, Communication covers a transport failure or a firmware-read timeout,
       * and MultipleUsb covers a failed connection check in changePassword; InvalidParameter and
       * Unknown are not raised here.
       */
      enum class NetworkErrorType {
        Communication,
        InvalidParameter,
        MultipleUsb,
        Unknown
    }

     /**
      * Called at the end of queryFirmwareInfo with the same listener, so the subclass decides
      * which request follows the capability check and when the caller hears back.
      */
     protected abstract fun dispatchRequest(settings: CommunicationSettings, listener: NetworkListener)

    /**
     * Finds the response header, reads the setting id two bytes past the position returned, and
     * updates the one matching field of status. Returns true only when the id is known and its
     * value parsed, though sendWithReadTypes ignores this result.
     */
    protected fun handleResponse(data: ByteArray): Boolean {
        // A result of 0 is treated as no header found, and the reply is rejected without touching
        // status.
        val command = Communication.extractCommandManager(data, 0, data.size, byteArrayOf(0x1B, 0x1D, 0x29, 0x4E))
        if (command == 0)
            return false

        // The setting id follows two bytes after the response header
        val checkCmdIndex = command + 2
        // Needs data to hold an index command + 2; a shorter reply makes this lookup throw instead
        // of returning false.
        when (data[checkCmdIndex]) {
            0x40.toByte() -> {
                when (CommandCodec.findFrame64Value(data).toInt()) {
                    // Value 0x00 means DHCP on and 0x01 means off. For example, a value of 1
                    // stores isDhcpEnabled = false and returns true, while a value of 2 returns
                    // false and leaves status as it was.
                    0x00 -> {
                        status = status.copy(isDhcpEnabled = true)
                    }
                    0x01 -> {
                        status = status.copy(isDhcpEnabled = false)
                    }
                    else -> {
                        return false
                    }
                }
                return true
            }
            0x41.toByte() -> {
                // These three cases write into the existing address objects inside status rather
                // than copying it, and pass on whether setAddressFromBytes accepted the bytes.
                if (!status.ipAddress.setAddressFromBytes(CommandCodec.extractBlock65(data)))
                    return false
                return true
            }
            0x42.toByte() -> {
                if (!status.subnetMask.setAddressFromBytes(CommandCodec.extractBlock66(data)))
                    return false
                return true
            }
            0x43.toByte() -> {
                if (!status.defaultGateway.setAddressFromBytes(CommandCodec.extractBlock67(data)))
                    return false
                return true
            }
            0x44.toByte() -> {
                // Here the flag follows lacksFrame68, so it is true when that check reports true,
                // the opposite sense from the containsFrame checks in the other cases.
                status = status.copy(isDhcpTimeoutEnabled = CommandCodec.lacksFrame68(data))
                return true
            }
            0x45.toByte() -> {
                val multiSession = CommandCodec.containsFrame69(data)
                status = status.copy(isMultiSessionEnabled =multiSession)
                return true
            }
            0x46.toByte() -> {
                val timeout = CommandCodec.parseValue70(data)
                // The raw number is turned into a DataTimeout by DataTimeout.fromValue before
                // storing, so status holds the enum value, not the raw number.
                status = status.copy(dataTimeout = DataTimeout.fromValue(timeout))
               return true
            }
            0x47.toByte() -> {
                status = status.copy(isDisconnectMessageEnabled= CommandCodec.containsFrame71(data))
                return true
            }
            0x48.toByte() -> {
                status = status.copy(isRemoteConfigEnabled = CommandCodec.containsFrame72(data))
                return true
            }
            0x49.toByte() -> {
                val steadyLanValue = CommandCodec.parseValue73(data)
                val type = SteadyLanType.fromValue(steadyLanValue)
                status = status.copy( steadyLanType = type)

                // Derived from the type stored just above: the control flag is true only for
                // SteadyLanType.All, and any other type sets it to false.
                status = status.copy(isSteadyLanControlEnabled = (type == SteadyLanType.All))
                return true
            }
            // Each of these cases reads a single on/off switch from the reply and always returns
            // true, because the contains check itself cannot reject the data.
            0x51.toByte() -> {
                status = status.copy(isTcp9100Enabled = CommandCodec.containsFrame81(data))
                return true
            }
            0x53.toByte() -> {
                status = status.copy(isTcp9101Enabled = CommandCodec.containsFrame83(data))
                return true
            }
            0x55.toByte() -> {
                status = status.copy(isLprEnabled = CommandCodec.containsFrame85(data))
                return true
            }
            0x57.toByte() -> {
                status = status.copy(isUdp22222Enabled =CommandCodec.containsFrame87(data))
                return true
            }
            0x59.toByte() -> {
                status = status.copy(isTelnetEnabled = CommandCodec.containsFrame89(data))
                return true
            }
            0x5B.toByte() -> {
                status = status.copy(isTcp80Enabled = CommandCodec.containsFrame91(data))
                return true
            }
            0x5D.toByte() -> {
                status = status.copy(isTcp443Enabled = CommandCodec.containsFrame93(data))
                return true
            }
            0x5F.toByte() -> {
                status = status.copy(isTcp22222Enabled = CommandCodec.containsFrame95(data) )
                return true
            }
            0x73.toByte() -> {
                status = status.copy(isLoggedIn = CommandCodec.containsFrame115(data) )
                return true
            }
            0x81.toByte() -> {
                status = status.copy(isLoginPasswordChanged = CommandCodec.containsFrame129(data) )
                return true
            }
            0x83.toByte() -> {
                status = status.copy(isCloudPrntServiceEnabled = CommandCodec.containsFrame131(data) )
                return true
            }
            0x85.toByte() -> {
                status = status.copy(cloudPrntServerUrl = CommandCodec.parseString133(data) )
                return true
            }
            0x87.toByte() -> {
                status = status.copy(cloudPrntPollingTime = CommandCodec.parseValue135(data))
                return true
            }
            0x89.toByte() -> {
                status = status.copy(cloudPrntUserName = CommandCodec.parseString137(data) )
                return true
            }
            0x8B.toByte() -> {
                status = status.copy(cloudPrntPassword = CommandCodec.parseString139(data))
                return true
            }
            0x8D.toByte() -> {
                val trustLevel = HttpTrustLevel.fromValue(CommandCodec.parseByte141(data))
                status = status.copy( cloudPrntHttpsTrustLevel = trustLevel)
                return true
            }
            0x8F.toByte() -> {
                // The server choice and the custom URL come from one parse and are stored in a
                // single copy, so they always change together.
                val (serverValue, customUrl) = CommandCodec.parseResultPair(data)
                val server = NtpServer.fromValue(serverValue)
                status = status.copy( cloudPrntNtpServer = server, cloudPrntNtpServerUrl = customUrl)
                return true
            }
            0x91.toByte() -> {
                val cipher = CipherSuites.fromValue(CommandCodec.parseByte145(data).toInt())
                status = status.copy( cloudPrntCipherSuites = cipher)
                return true
            }
            0x93.toByte() -> {
                status = status.copy( isCloudPrntTls13Enabled = CommandCodec.parseFlag147(data))
                return true
            }
            0x95.toByte() -> {
                status = status.copy( isStarMicronicsCloudServicesEnabled = CommandCodec.parseFlag149(data))
                return true
            }
            0x99.toByte() -> {
                val intValue = CommandCodec.parseValue153(data)
                val timeout = HttpResponseTimeout.fromValue(intValue)
                status = status.copy( cloudPrntHttpResponseTimeout = timeout)
                return true
            }
            else ->{
                return false
            }
        }
    }

    /**
     * Runs the connection check first and, only if it succeeds, sends the password command
     * followed by noOpCommandP to the port name the check returned. The listener hears success
     * only after the reset wait chosen below has completed.
     */
    fun changePassword(printerConfiguration: PrinterPreferences, newPassword: String, context: Context, listener: NetworkListener) {
        val command = CommandCodec.buildWifiPasswordCommand(newPassword) + CommandCodec.noOpCommandP()
        PrinterConnectionChecker.checkPrinterConnection(printerConfiguration, true, context, object : PrinterConnectionChecker.ConnectionListener {
            override fun onResult(success: Boolean, portName: String) {
                if (success) {
                    val settings = CommunicationSettings(
                        portName,
                        printerConfiguration.getPrinterModel().printCapability.portSettings,
                        10000,
                        context
                    )

                    // Models whose capability says a reboot follows the setting wait for a hard
                    // reset; all others wait for a soft reset.
                    val type = if (printerConfiguration.getPrinterDetailModel().cloudPrntCapability.isRebootAfterSetting) {
                        Communication.SendType.WaitHardReset
                    } else {
                        Communication.SendType.WaitSoftReset
                    }
                    sendCommand(settings, command, type, listener)
                } else {
                    // A failed connection check is reported as MultipleUsb, and nothing is sent.
                    listener.onError(NetworkErrorType.MultipleUsb)
                }
            }
        })
    }
    /**
     * Sent with SendOnly and no read types, so no reply reaches handleResponse, and success only
     * means the send completed.
     */
    fun sendPassword(communicationSettings: CommunicationSettings, password: String, listener: NetworkListener) {
        val command = CommandCodec.buildPasswordCommand(password)
        sendCommand(communicationSettings, command, Communication.SendType.SendOnly, listener)
    }

    /**
     * Asks only for FirmwareInformation, sets every support flag from the result, then calls
     * dispatchRequest. On a timeout it reports Communication whatever isFailed is, and
     * dispatchRequest is not called.
     */
    fun queryFirmwareInfo(
        printerConfiguration: PrinterPreferences,
        communicationSettings: CommunicationSettings,
        listener: NetworkListener
    ) {
        val networkCapability = printerConfiguration.getPrinterDetailModel().networkCapability
        val cloudPrntCapability = printerConfiguration.getPrinterDetailModel().cloudPrntCapability
        val smcsCapability = printerConfiguration.getPrinterDetailModel().smcsCapability
        val firmwareInfo = FirmwareInfo()
        val types = listOf(FirmwareInfo.RequestType.FirmwareInformation)

        firmwareInfo.readFirmwareInfo(communicationSettings, types, object : FirmwareInfo.FirmwareInfoListener {
            override fun onTimeout(isFailed : Boolean) {
                listener.onError(NetworkErrorType.Communication)
            }

            override fun onComplete() {
                val version = firmwareInfo.version
                // In this branch each flag compares its capability version with the smallest
                // non-null one. With versions 1.0 and 2.0 the minimum is 1.0, so a capability at
                // 1.0 gives compareTo <= 0 and is true, one at 2.0 is false, and a null one maps
                // to Int.MAX_VALUE and is false.
                if (!firmwareInfo.isSupported) {
                    // Without a valid firmware version, compare against the lowest version any capability names
                    val minVersion = listOfNotNull(
                        networkCapability.basicSettingsVersion,
                        networkCapability.detailSettingsVersion,
                        networkCapability.disconnectMessageVersion,
                        networkCapability.steadyLanIosVersion,
                        networkCapability.steadyLanAndroidVersion,
                        networkCapability.steadyLanWindowsVersion,
                        networkCapability.tcp9100SwitchVersion,
                        networkCapability.tcp9101SwitchVersion,
                        networkCapability.udpSwitchVersion,
                        networkCapability.lprSwitchVersion,
                        networkCapability.telnetSwitchVersion,
                        networkCapability.tcp80SwitchVersion,
                        networkCapability.tcp443SwitchVersion,
                        networkCapability.tcp22222SwitchVersion,
                        cloudPrntCapability.settingCommandVersion,
                        cloudPrntCapability.caFileSize15Tls13Version,
                        cloudPrntCapability.httpResponseTimeoutVersion,
                        smcsCapability.remoteConfigVersion,
                        smcsCapability.smcsVersion
                    ).minOrNull()
                    // If every capability version is null, minOrNull gives null, this block is
                    // skipped, and all flags keep their earlier values.
                    minVersion?.let {
                        setWifiDirect((networkCapability.detailSettingsVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                        setEthernet((networkCapability.disconnectMessageVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)

                       setCompatible((it.isAtLeast(networkCapability.steadyLanAllVersion)))
                        setWifiDirectFlag((networkCapability.steadyLanIosVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                        setCloudPrnt((networkCapability.steadyLanAndroidVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                        setSmcs((networkCapability.steadyLanWindowsVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                        setFirmwareCompatible(networkCapability.isEnoughSwitchingToSteadyLanAll)


                        setLogin((networkCapability.tcp9100SwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                          setPassword((networkCapability.tcp9101SwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setHttp((networkCapability.udpSwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setRaw((networkCapability.lprSwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setNtp((networkCapability.telnetSwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setSnmp((networkCapability.tcp80SwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setSteady((networkCapability.tcp443SwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setCloudCert((networkCapability.tcp22222SwitchVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setTls((cloudPrntCapability.settingCommandVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setSsl((cloudPrntCapability.caFileSize15Tls13Version?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           setDhcp((cloudPrntCapability.httpResponseTimeoutVersion?.compareTo(it) ?: Int.MAX_VALUE) <= 0)
                           // These last two flags depend only on whether the capability names a
                           // version at all, not on any comparison.
                           setIpv6(smcsCapability.remoteConfigVersion != null)
                           setWebUi(smcsCapability.smcsVersion != null)


                    }
                } else {
                    // A null threshold gives false, and a null version compares as -1, which also
                    // gives false. For example, version 1.5 against threshold 1.2 gives compareTo
                    // >= 0, so the flag is true.
                    val detailSettingsSupported = networkCapability.detailSettingsVersion?.let { (version?.compareTo(it) ?: -1) >= 0 } ?: false
                    setWifiDirect(detailSettingsSupported)
                    setEthernet(networkCapability.disconnectMessageVersion?.let { (version?.compareTo(it) ?: -1) >= 0 } ?: false)

                        // The !! throws if firmware reported as supported has no version. After
                        // it, Kotlin smart-casts version to non-null, which is why the lines below
                        // call compareTo directly.
                        setCompatible((version!!.isAtLeast(networkCapability.steadyLanAllVersion)))
                        setWifiDirectFlag(networkCapability.steadyLanIosVersion?.let { version.compareTo(it) >= 0 } ?: false)
                        setCloudPrnt(networkCapability.steadyLanAndroidVersion?.let { version.compareTo(it) >= 0 } ?: false)
                        setSmcs(networkCapability.steadyLanWindowsVersion?.let { version.compareTo(it) >= 0 } ?: false)
                        setFirmwareCompatible(networkCapability.isEnoughSwitchingToSteadyLanAll)

                        setLogin((version.isAtLeast(networkCapability.tcp9100SwitchVersion)))
                        setPassword((version.isAtLeast(networkCapability.tcp9101SwitchVersion)))
                        setHttp((version.isAtLeast(networkCapability.udpSwitchVersion)))
                        setRaw((version.isAtLeast(networkCapability.lprSwitchVersion)))
                        setNtp((version.isAtLeast(networkCapability.telnetSwitchVersion)))
                        setSnmp((version.isAtLeast(networkCapability.tcp80SwitchVersion)))
                        setSteady((version.isAtLeast(networkCapability.tcp443SwitchVersion)))
                        setCloudCert((version.isAtLeast(networkCapability.tcp22222SwitchVersion)))
                        setTls(cloudPrntCapability.settingCommandVersion?.let { version.compareTo(it) >= 0 } ?: false)
                        setSsl(cloudPrntCapability.caFileSize15Tls13Version?.let { version.compareTo(it) >= 0 } ?: false)
                        setDhcp((version.isAtLeast(cloudPrntCapability.httpResponseTimeoutVersion)))
                       setIpv6(smcsCapability.remoteConfigVersion?.let { version.compareTo(it) >= 0 } ?: false)
                       setWebUi(smcsCapability.smcsVersion?.let { version.compareTo(it) >= 0 } ?: false)

                }
                // Runs after either branch, including when no capability had a version and no flag
                // was changed.
                dispatchRequest(communicationSettings, listener)
            }
        })
    }

    /**
     * Suspends until the send finishes. Both queries are read up to LfNull, and the answer comes
     * from status.isLoggedIn as handleResponse left it. Errors resume with Unknown and do not
     * throw. Starting another send on this model while this one is pending disposes its
     * subscription, and then neither callback runs and the coroutine stays suspended.
     */
    suspend fun checkLoginState(communicationSettings: CommunicationSettings) = suspendCoroutine<LoginState> { promise ->
        var command = byteArrayOf()
        val readTypeList: MutableList<Communication.ReadType> = ArrayList()

        // One ReadType is added for each command appended, in the same order, so the two lists
        // stay paired.
        command += CommandCodec.noOpCommandLr()
        readTypeList.addAll(listOf(Communication.ReadType.LfNull))
        command += CommandCodec.noOpCommandLq()
        readTypeList.add(Communication.ReadType.LfNull)

        sendWithReadTypes(communicationSettings, command, readTypeList, object : NetworkListener {
            override fun onSuccess(result: Boolean) {
                promise.resume(
                    if (status.isLoggedIn == true) {
                        LoginState.isLoggedIn
                    } else {
                        LoginState.isNotLogIn
                    }
                )
            }

            override fun onError(errorType: NetworkErrorType) {
                promise.resume(LoginState.Unknown)
            }
        })
    }


    /**
     * Cancels any pending request, ignores emitted values, maps any error to Communication and
     * reports completion as onSuccess(true).
     */
    protected fun sendCommand(
        communicationSettings: CommunicationSettings,
        command: ByteArray,
        sendType: Communication.SendType,
        listener: NetworkListener
    ) {
        subscription?.dispose()
        subscription = Communication.send(communicationSettings, command, sendType).subscribe(
            { },
            { listener.onError(NetworkErrorType.Communication) },
            { listener.onSuccess(true) }
        )
    }

    /**
     * Uses WaitQuickResponse, and passes each reply that is read to handleResponse. Its false
     * result is dropped, so a reply that cannot be parsed does not fail the call; success is
     * reported only on completion.
     */
    protected fun sendWithReadTypes(
        communicationSettings: CommunicationSettings,
        command: ByteArray,
        readTypeList: List<Communication.ReadType>,
        listener: NetworkListener
    ) {
        subscription?.dispose()
        val completable = Communication.sendWithReadTypes(
            communicationSettings,
            command,
            Communication.SendType.WaitQuickResponse,
            readTypeList
        )

        subscription = completable.subscribe(
            { handleResponse(it) },
            { listener.onError(NetworkErrorType.Communication) },
            { listener.onSuccess(true) }
        )
    }

}
