/*
 * Reads and writes a LAN printer's CloudPRNT settings by joining CommandCodec commands into one
 * byte array and sending it in a single exchange. dispatchRequest picks read commands from the
 * printer's capability checks and pairs each with the ReadType that parses its reply, in the same
 * order. It also clears the TLS and certificate fields before sending. writeSetting runs in a
 * GlobalScope coroutine on the main thread and checks login. It then builds write commands from
 * status and from isTlsEnabled, isAuthEnabled and certificate, checks the connection again, sends,
 * and marks status as logged out.
 */
package com.starmicronics.starquicksetuputility.model.lan

import android.content.Context
import device.command.CommandCodec
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.logo.PrinterPreferences
import kotlinx.coroutines.Dispatchers

class LanCloudPrntModel : NetworkModel() {
    /**
     * isTlsEnabled, isAuthEnabled and certificate are read by writeSetting; dispatchRequest resets
     * isTlsEnabled to false and certificate to null, so they must be set again after a read for
     * the trust-level command to be written.
     */
    var isTlsEnabled = false
    var isAuthEnabled = false
    var certificate: ByteArray? = null
    var endpoint: String = ""

    override fun dispatchRequest(communicationSettings: CommunicationSettings, listener: NetworkListener) {
        // command and readTypes grow in lockstep: entry n of readTypes parses the reply to the nth
        // read command, so adding a command without its ReadType shifts every later parse.
        var command = ByteArray(0)
        val readTypes = ArrayList<ReadType>()
        val type = ReadType.LfNull
        if (isTls()) {
            command += CommandCodec.readCloudPrntEnabledCommand(); readTypes.add(type)
            command += CommandCodec.readServerUrlCommand(); readTypes.add(type)
            command += CommandCodec.readPollingTimeCommand(); readTypes.add(type)
            command += CommandCodec.readHttpResponseTimeoutCommand(); readTypes.add(type)
            // The user-name reply uses ReadType.Specific12Byte instead of LfNull, as does the DHCP
            // status read below.
            command += CommandCodec.readUserNameCommand(); readTypes.add(ReadType.Specific12Byte)
            command += CommandCodec.readPasswordCommand(); readTypes.add(type)
            command += CommandCodec.readHttpsTrustLevelCommand(); readTypes.add(type)
            command += CommandCodec.readNtpServerCommand(); readTypes.add(type)
            command += CommandCodec.readCipherSuitesCommand(); readTypes.add(type)
            command += CommandCodec.readCloudPrntStatusCommand(); readTypes.add(type)
        }
        if (isDhcp()) {
            command += CommandCodec.readDhcpStatusCommand()
            readTypes.add(ReadType.Specific12Byte)
        }
        if (isSsl()) {
            command += CommandCodec.readTls13Command()
            readTypes.add(type)
        }
        // Cleared on each read, whether or not the send succeeds, so writeSetting sees false and
        // null here until a caller sets them again.
        isTlsEnabled = false
        endpoint = ""
        certificate = null
        // When no capability check is true, nothing is sent and the listener gets onSuccess(false)
        // at once.
        if (command.isEmpty()) {
            listener.onSuccess(false)
        } else {
            sendWithReadTypes(communicationSettings, command, readTypes, listener)
        }
    }

    fun writeSetting(printerConfiguration: PrinterPreferences, context: Context, listener: NetworkListener) {
        // Dispatchers.Main runs the login check and command building on the main thread;
        // GlobalScope ties the coroutine to no lifecycle, so it keeps running after the caller
        // goes away.
        GlobalScope.launch(Dispatchers.Main) {
            val communicationSettings = CommunicationSettings(printerConfiguration.getPortName(), printerConfiguration.getPrinterModel().printCapability.portSettings, 10000, context)
            // A definite not-logged-in result is reported as InvalidParameter and an unknown one
            // as Communication; any other state goes on to the write.
            when (checkLoginState(communicationSettings)) {
                LoginState.isNotLogIn -> listener.onError(NetworkErrorType.InvalidParameter)
                LoginState.Unknown -> listener.onError(NetworkErrorType.Communication)
                else -> {
                    // Taken once, so a later reassignment of status does not change the command
                    // being built.
                    val p = status
                    var command = ByteArray(0)
                    // A null enable state skips all service settings. When enabled, the URL,
                    // polling time, response timeout and, with isAuthEnabled, the user name and
                    // password follow the toggle. When disabled, only the toggle is sent. Each
                    // null field is simply left out.
                    p.isCloudPrntServiceEnabled?.let { enabled ->
                        command += CommandCodec.buildToggleCommand(enabled)
                        if (enabled) {
                            p.cloudPrntServerUrl?.let { command += CommandCodec.buildUrlCommand(it) }
                            p.cloudPrntPollingTime?.let { command += CommandCodec.buildTimeoutCommand(it) }
                            p.cloudPrntHttpResponseTimeout?.let { command += CommandCodec.buildTimeCommand(it.value) }
                            if (isAuthEnabled) {
                                p.cloudPrntUserName?.let { command += CommandCodec.buildNameCommand(it) }
                                p.cloudPrntPassword?.let { command += CommandCodec.buildKeyCommand(it) }
                            }
                        }
                    }
                    // The trust-level command carries certificate, which is null unless set again
                    // since the last read.
                    if (isTlsEnabled) {
                        p.cloudPrntHttpsTrustLevel?.let { command += CommandCodec.buildCaCertCommand(it.value, certificate) }
                    }
                    // The NTP command needs both the server choice and its URL; if either is null,
                    // neither is written.
                    p.cloudPrntNtpServer?.let { server ->
                        p.cloudPrntNtpServerUrl?.let { url -> command += CommandCodec.buildNtpCommand(server.value, url) }
                    }
                    p.cloudPrntCipherSuites?.let { command += CommandCodec.buildLevelCommand(it.value) }
                    // The TLS 1.3 toggle uses the same isSsl() gate as its read in
                    // dispatchRequest.
                    if (isSsl()) {
                        p.isCloudPrntTls13Enabled?.let { command += CommandCodec.buildToggleCommandAlt(it) }
                    }
                    // noOpCommandP always ends the sequence, even when nothing else was added.
                    command += CommandCodec.noOpCommandP()
                    // The connection is checked again, and the port name it returns, not
                    // getPortName(), is used for the send.
                    PrinterConnectionChecker.checkPrinterConnection(printerConfiguration, true, context,
                        object : PrinterConnectionChecker.ConnectionListener {
                            override fun onResult(isConnected: Boolean, portName: String) {
                                if (isConnected) {
                                    val comms = CommunicationSettings(portName, printerConfiguration.getPrinterModel().printCapability.portSettings, 10000, context)
                                    // Models whose capability says they reboot after setting wait
                                    // for a hard reset; the rest wait for a soft reset.
                                    val sendType = if (printerConfiguration.getPrinterDetailModel().cloudPrntCapability.isRebootAfterSetting)
                                        SendType.WaitHardReset
                                    else
                                        SendType.WaitSoftReset
                                    sendCommand(comms, command, sendType, listener)
                                    // Marked logged out right after the sendCommand call,
                                    // regardless of the result the listener later reports.
                                    status = status.copy(isLoggedIn = false)
                                } else {
                                    // A failed connection check is reported as MultipleUsb.
                                    listener.onError(NetworkErrorType.MultipleUsb)
                                }
                            }
                        })
                }
            }
        }
    }
}
