/*
 * Reads and changes a printer's network settings over Communication, and records which network
 * features its firmware supports. fetchFirmwareInfo first asks FirmwareInfo for the firmware
 * version. It then sets the supports* flags by comparing that version with per-feature minimum
 * versions from the PrinterConfiguration, and hands control to the subclass through
 * performRequest. sendCommand and sendCommandForReads share one Disposable, so starting either one
 * cancels any exchange still running. Replies read through sendCommandForReads pass through
 * parseResponse, which rewrites the shared settings state one field per reply. checkLoginState
 * reads that state once its exchange completes.
 */
package com.starmicronics.starquicksetuputility.model.network

import android.content.Context
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration
import io.reactivex.disposables.Disposable
import state.SettingsState
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import commands.CommandGenerator
import app.connect.CommunicationSettings
import connection.UsbPortFinder

internal abstract class NetworkModel {
    /**
     * Communication is what every failed exchange or firmware query in this class reports.
     * MultipleUsb is reported by changePassword when UsbPortFinder finds no port.
     */
    enum class NetworkErrorType {
        Communication,
        InvalidParameter,
        MultipleUsb,
        Unknown
    }

    /**
     * Result of checkLoginState. Unknown means the exchange itself failed, not that the printer
     * answered ambiguously.
     */
    enum class LoginState {
        isLoggedIn,
        isNotLogIn,
        Unknown
    }

    /**
     * Each operation here ends with either onError or onComplete, matching the Rx error and
     * completion callbacks. Those two never both fire for one subscription.
     */
    interface NetworkListener {
        fun onError(errorType: NetworkErrorType)
        fun onComplete()
    }

    /**
     * The supports* flags are written only inside fetchFirmwareInfo and stay false until it has
     * completed at least once.
     */
    var supportsNetworkFirmware: Boolean = false
        private set
    var supportsCloudPrntFirmware: Boolean = false
        private set
    var supportsSmcsFirmware: Boolean = false
        private set
    var supportsWifiFirmware: Boolean = false
        private set
    var supportsLanFirmware: Boolean = false
        private set
    var supportsCloudFirmware: Boolean = false
        private set
    var supportsNetworkSettingsFirmware: Boolean = false
        private set
    var supportsEthernetFirmware: Boolean = false
        private set
    var supportsBluetoothFirmware: Boolean = false
        private set

    /**
     * Replaced with a modified copy by parseResponse for each recognised reply. Callers such as
     * checkLoginState read it after an exchange completes.
     */
    var settings: SettingsState = SettingsState()

    /**
     * Send-only: no reply is read or parsed, so onComplete means only that the bytes were sent
     * without a communication error.
     */
    fun sendPassword(
        communicationSettings: CommunicationSettings,
        password: String,
        listener: NetworkListener
    ) {
        val command = CommandGenerator.passwordCommand(password)

        sendCommand(
            communicationSettings,
            command,
            SendType.SendOnly,
            listener
        )
    }

    /**
     * Bridges the callback-based read into a coroutine. suspendCoroutine allows a single resume,
     * so the listener below must resume exactly once, either from onError or from onComplete.
     */
    suspend fun checkLoginState(
        communicationSettings: CommunicationSettings
    ): LoginState = suspendCoroutine { c ->
        val command = ByteArray(0)

        val readTerminators: MutableList<ReadType> = ArrayList()

        val loginPrefix = CommandGenerator.loginPrefix()
        val loginSuffix = CommandGenerator.loginSuffix()

        // command is empty, so the bytes sent are just the login prefix followed by the login
        // suffix.
        val loginCommand = command + loginPrefix

        var terminators = listOf(
            ReadType.LfNull
        )
        // After both addAll calls, readTerminators holds LfNull twice.
        readTerminators.addAll(terminators)

        val fullCommand = loginCommand + loginSuffix
        terminators = listOf(
            ReadType.LfNull
        )
        readTerminators.addAll(terminators)


        // Every chunk read is fed to parseResponse, so settings has already been updated by the
        // time onComplete inspects it.
        sendCommandForReads(
            communicationSettings,
            fullCommand,
            readTerminators,
            object : NetworkListener {
                override fun onError(errorType: NetworkErrorType) {
                    c.resume(LoginState.Unknown)
                }

                override fun onComplete() {
                    // Compared with == true so that a null isLoggedIn counts as not logged in
                    // rather than throwing.
                    if (settings.isLoggedIn == true) {
                        c.resume(LoginState.isLoggedIn)
                    } else {
                        c.resume(LoginState.isNotLogIn)
                    }
                }
            }
        )
    }


    /**
     * Called by fetchFirmwareInfo once the capability flags are set, with the caller's listener.
     * The subclass is responsible for reporting the final onError or onComplete.
     */
    protected abstract fun performRequest(
        communicationSettings: CommunicationSettings,
        listener: NetworkListener
    )

    init {
        // A FirmwareInfo is created on construction but not kept.
        FirmwareInfo()
    }

    /**
     * Holds the single in-flight Communication subscription. Each new send disposes the previous
     * one before replacing it.
     */
    private var disposable: Disposable? = null

    /**
     * Only FirmwareInformation is requested. On a query error the listener gets Communication and
     * performRequest is not called.
     */
    fun fetchFirmwareInfo(
        printerConfiguration: PrinterConfiguration,
        communicationSettings: CommunicationSettings,
        listener: NetworkListener
    ) {
        val networkSettings = printerConfiguration.printer.supportNetworkSettings
        val cloudPrntSettings = printerConfiguration.printer.supportCloudPrntSettings
        val smcsSettings = printerConfiguration.printer.supportSmcsSettings

        val firmwareInfo = FirmwareInfo()
        firmwareInfo.request(
            communicationSettings,
            listOf(FirmwareInfo.RequestType.FirmwareInformation),
            object : FirmwareInfo.FirmwareInfoListener {
                override fun onError(failed: Boolean) {
                    listener.onError(NetworkErrorType.Communication)
                }

                override fun onComplete() {
                    // With a known version, a flag is true only when both the firmware version and
                    // that feature's minimum are non-null and firmware >= minimum. For example, a
                    // Wi-Fi minimum of null gives false whatever the firmware reports.
                    if (firmwareInfo.isAvailable) {
                        val firmwareVersion = firmwareInfo.version

                        val wifiVersion = networkSettings.wifiVersion
                        val networkVersion = networkSettings.networkVersion
                        val cloudPrntVersion = networkSettings.cloudPrntVersion
                        val smcsVersion = networkSettings.smcsVersion
                        val lanVersion = networkSettings.lanVersion
                        val cloudVersion = cloudPrntSettings.cloudVersion
                        val networkSettingsVersion = cloudPrntSettings.networkSettingsVersion
                        val ethernetVersion = smcsSettings.ethernetVersion
                        val bluetoothVersion = smcsSettings.bluetoothVersion

                        supportsWifiFirmware =
                            firmwareVersion != null && wifiVersion != null && firmwareVersion >= wifiVersion
                        supportsNetworkFirmware =
                            firmwareVersion != null && networkVersion != null && firmwareVersion >= networkVersion
                        supportsCloudPrntFirmware =
                            firmwareVersion != null && cloudPrntVersion != null && firmwareVersion >= cloudPrntVersion
                        supportsSmcsFirmware =
                            firmwareVersion != null && smcsVersion != null && firmwareVersion >= smcsVersion
                        supportsLanFirmware =
                            firmwareVersion != null && lanVersion != null && firmwareVersion >= lanVersion
                        supportsCloudFirmware =
                            firmwareVersion != null && cloudVersion != null && firmwareVersion >= cloudVersion
                        supportsNetworkSettingsFirmware =
                            firmwareVersion != null && networkSettingsVersion != null && firmwareVersion >= networkSettingsVersion
                        supportsEthernetFirmware =
                            firmwareVersion != null && ethernetVersion != null && firmwareVersion >= ethernetVersion
                        supportsBluetoothFirmware =
                            firmwareVersion != null && bluetoothVersion != null && firmwareVersion >= bluetoothVersion
                    } else {
                        // With no firmware version available, the flags are derived from the
                        // smallest defined minimum across all listed features, wifiDirectVersion
                        // included. Null entries are dropped before taking the minimum.
                        val minimumFirmwareVersion = listOf(
                            networkSettings.wifiDirectVersion,
                            networkSettings.wifiVersion,
                            networkSettings.networkVersion,
                            networkSettings.cloudPrntVersion,
                            networkSettings.smcsVersion,
                            networkSettings.lanVersion,
                            cloudPrntSettings.cloudVersion,
                            cloudPrntSettings.networkSettingsVersion,
                            smcsSettings.ethernetVersion,
                            smcsSettings.bluetoothVersion
                        ).filterNotNull().minOrNull()

                        // If every minimum is null, this block is skipped and all flags keep
                        // whatever values they already had.
                        if (minimumFirmwareVersion != null) {
                            val wifiVersion = networkSettings.wifiVersion
                            val networkVersion = networkSettings.networkVersion
                            val cloudPrntVersion = networkSettings.cloudPrntVersion
                            val smcsVersion = networkSettings.smcsVersion
                            val lanVersion = networkSettings.lanVersion
                            val cloudVersion = cloudPrntSettings.cloudVersion
                            val networkSettingsVersion = cloudPrntSettings.networkSettingsVersion
                            val ethernetVersion = smcsSettings.ethernetVersion
                            val bluetoothVersion = smcsSettings.bluetoothVersion

                            // A feature qualifies when its own minimum is not above the smallest
                            // one, i.e. it shares the lowest requirement. For example, minimums
                            // Wi-Fi 1, network 2 and LAN 1 give a smallest value of 1, so the
                            // Wi-Fi and LAN flags are true and the network flag is false.
                            supportsWifiFirmware =
                                wifiVersion != null && wifiVersion <= minimumFirmwareVersion
                            supportsNetworkFirmware =
                                networkVersion != null && networkVersion <= minimumFirmwareVersion
                            supportsCloudPrntFirmware =
                                cloudPrntVersion != null && cloudPrntVersion <= minimumFirmwareVersion
                            supportsSmcsFirmware =
                                smcsVersion != null && smcsVersion <= minimumFirmwareVersion
                            supportsLanFirmware =
                                lanVersion != null && lanVersion <= minimumFirmwareVersion
                            supportsCloudFirmware =
                                cloudVersion != null && cloudVersion <= minimumFirmwareVersion
                            supportsNetworkSettingsFirmware =
                                networkSettingsVersion != null && networkSettingsVersion <= minimumFirmwareVersion
                            supportsEthernetFirmware = ethernetVersion != null
                            supportsBluetoothFirmware = bluetoothVersion != null
                        }
                    }

                    // Runs after either branch, including when the version was unavailable and no
                    // flag changed, so the subclass request always follows a successful firmware
                    // query.
                    performRequest(communicationSettings, listener)
                }
            }
        )
    }

    /**
     * Items emitted by the send are ignored. Only an error (mapped to Communication) or completion
     * reaches the listener. Disposing first cancels any exchange still using the shared
     * subscription.
     */
    protected fun sendCommand(
        communicationSettings: CommunicationSettings,
        command: ByteArray,
        sendType: SendType,
        listener: NetworkListener
    ) {
        disposable?.dispose()

        disposable = Communication.send(
            communicationSettings,
            command,
            sendType
        )
            .subscribe(
                { _ -> },
                { _ -> listener.onError(NetworkErrorType.Communication) },
                { listener.onComplete() }
            )
    }

    /**
     * Always uses WaitQuickResponse. Each emitted response is parsed into settings, and the
     * Boolean returned by parseResponse is discarded, so unrecognised replies are silently
     * skipped.
     */
    protected fun sendCommandForReads(
        communicationSettings: CommunicationSettings,
        command: ByteArray,
        readTypeList: List<ReadType>,
        listener: NetworkListener
    ) {
        disposable?.dispose()

        disposable = Communication.sendAndRead(
            communicationSettings,
            command,
            SendType.WaitQuickResponse,
            readTypeList
        )
            .subscribe(
                { response -> parseResponse(response) },
                { _ -> listener.onError(NetworkErrorType.Communication) },
                { listener.onComplete() }
            )
    }

    /**
     * Builds the new-password command before searching, then sends it only once UsbPortFinder
     * reports a port. The search result arrives asynchronously through onPortFound.
     */
    fun changePassword(
        printerConfiguration: PrinterConfiguration,
        newPassword: String,
        context: Context,
        listener: NetworkListener
    ) {
        val newPasswordPrefix = CommandGenerator.newPasswordCommand(newPassword)
        val newPasswordSuffix = CommandGenerator.newPasswordSuffix()

        val command = newPasswordPrefix + newPasswordSuffix

        UsbPortFinder.findPort(
            printerConfiguration,
            true,
            context,
            object : UsbPortFinder.PortSearchListener {
                override fun onPortFound(portFound: Boolean, portName: String) {
                    if (portFound) {
                        // Settings are built from the found port name, the configured portConfig
                        // and the fixed value 10000, replacing the caller-independent settings
                        // used elsewhere.
                        val commSettings = CommunicationSettings(
                            portName,
                            printerConfiguration.connection.printSettings.portConfig,
                            10000,
                            context
                        )

                        // Sent with WaitHardReset, and completion is reported to the listener the
                        // same way as any other sendCommand.
                        sendCommand(
                            commSettings,
                            command,
                            SendType.WaitHardReset,
                            listener
                        )
                    } else {
                        // Any failed port search is reported as MultipleUsb.
                        listener.onError(NetworkErrorType.MultipleUsb)
                    }
                }
            }
        )
    }

    /**
     * Finds a fixed four-byte header in the reply and uses the byte two positions after the
     * header's start as a selector for which setting the reply carries. For example, a header
     * found at index 5 means the selector is bytes[7]. The method returns true when the selector
     * is recognised and settings was updated, and false otherwise.
     */
    protected fun parseResponse(bytes: ByteArray): Boolean {
        val indexI = Communication.indexOf(
            bytes,
            0,
            bytes.size,
            byteArrayOf(0x1b, 0x1d, 0x29, 0x4e)
        )

        if (indexI == 0) {
            return false
        }

        val i = indexI + 2

        // Masking with 0xFF turns the signed byte into 0..255, so selectors above 0x7F such as
        // 0x81 or 0x8F can match.
        this.settings = when (bytes[i].toInt() and 0xFF) {
            0x40 -> {
                val dhcpModeByte = CommandGenerator.readMode(bytes)

                // 0x00 means DHCP enabled and 0x01 disabled. Any other value returns false before
                // the assignment, leaving settings unchanged.
                val dhcpMode = when (dhcpModeByte.toInt()) {
                    0x00 -> true
                    0x01 -> false
                    else -> return false
                }

                this.settings.copy(dhcpEnabled = dhcpMode)
            }
            // These three branches return from inside the when, so the outer assignment to
            // this.settings never happens. The result is whatever the nested config's update
            // reports.
            0x41 -> return this.settings.cloudPrntConfig.update(CommandGenerator.readCloudPrntConfig(bytes))
            0x42 -> return this.settings.smcsConfig.update(CommandGenerator.readSmcsConfig(bytes))
            0x43 -> return this.settings.networkConfig.update(CommandGenerator.readNetworkConfig(bytes))
            0x44 -> this.settings.copy(bonjourEnabled = CommandGenerator.readBonjourEnabled(bytes))
            0x45 -> this.settings.copy(webServiceEnabled = CommandGenerator.readWebServiceEnabled(bytes))
            0x46 -> this.settings.copy(
                dataTimeout = DataTimeout.fromValue(
                    CommandGenerator.readDataTimeout(
                        bytes
                    )
                )
            )
            0x47 -> this.settings.copy(rawPortEnabled = CommandGenerator.readRawPortEnabled(bytes))
            0x48 -> this.settings.copy(wlanEnabled = CommandGenerator.readWlanEnabled(bytes))
            0x49 -> this.settings.copy(
                steadyLanType = SteadyLanType.fromValue(
                    CommandGenerator.readSteadyLanType(
                        bytes
                    )
                )
            )
            0x51 -> this.settings.copy(
                cloudPrntEnabled = CommandGenerator.readCloudPrntEnabled(
                    bytes
                )
            )
            0x53 -> this.settings.copy(sslEnabled = CommandGenerator.readSslEnabled(bytes))
            0x55 -> this.settings.copy(encryptionEnabled = CommandGenerator.readEncryptionEnabled(bytes))
            0x57 -> this.settings.copy(autoSaveEnabled = CommandGenerator.readAutoSaveEnabled(bytes))
            0x59 -> this.settings.copy(printLogEnabled = CommandGenerator.readPrintLogEnabled(bytes))
            0x73 -> this.settings.copy(httpsEnabled = CommandGenerator.readHttpsEnabled(bytes))
            0x81 -> this.settings.copy(ntpEnabled = CommandGenerator.readNtpEnabled(bytes))
            0x83 -> this.settings.copy(dnsEnabled = CommandGenerator.readDnsEnabled(bytes))
            0x85 -> this.settings.copy(hostName = CommandGenerator.readHostName(bytes))
            0x87 -> this.settings.copy(ntpPort = CommandGenerator.readNtpPort(bytes))
            0x89 -> this.settings.copy(ipAddress = CommandGenerator.readIpAddress(bytes))
            0x8B -> this.settings.copy(gateway = CommandGenerator.readGateway(bytes))
            0x8D -> this.settings.copy(
                trustLevel = HttpTrustLevel.fromValue(
                    CommandGenerator.readTrustLevel(
                        bytes
                    )
                )
            )
            // Sets two fields with separate copies and returns directly, which also bypasses the
            // outer assignment. ntpServer comes from the first element of the pair and ntpHost
            // from the second.
            0x8F -> {
                val ntpServerConfig = CommandGenerator.readNtpServer(bytes)
                this.settings = this.settings.copy(ntpServer = NtpServer.fromValue(ntpServerConfig.first))
                this.settings = this.settings.copy(ntpHost = ntpServerConfig.second)
                return true
            }
            0x91 -> this.settings.copy(
                cipherSuites = CipherSuites.fromValue(
                    CommandGenerator.readCipherSuites(
                        bytes
                    )
                )
            )
            0x93 -> this.settings.copy(sslV3Enabled = CommandGenerator.readSslV3Enabled(bytes))
            0x95 -> this.settings.copy(httpEnabled = CommandGenerator.readHttpEnabled(bytes))
            else -> return false
        }

        // Reached only by branches that produced a new SettingsState via copy and assigned it
        // above. An unrecognised selector has already returned false with settings untouched.
        return true
    }
}
