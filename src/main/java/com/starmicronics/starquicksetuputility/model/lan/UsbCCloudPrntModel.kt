/*
 * Reads and writes network, port and Steady LAN settings for a printer reached over USB-C,
 * building each request as one joined CommandCodec byte array. dispatchRequest picks read commands
 * from the capability flags, asks UsbFunctionReader for the current USB-C function, stores it in
 * status and sends 2 seconds later. writeSettings builds write commands from status under the same
 * flags. Unless Steady LAN is Disable or the function is already PowerCommunication, it first
 * switches the function through UsbFunctionWriter and waits 2 seconds. Both write paths check the
 * connection again in openPortAndSend and send to the port it reports.
 */
package com.starmicronics.starquicksetuputility.model.lan

import android.content.Context
import android.os.Handler
import device.command.CommandCodec
import com.starmicronics.starquicksetuputility.communication.Communication.ReadType
import com.starmicronics.starquicksetuputility.communication.Communication.SendType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import app.logo.PrinterPreferences
import app.usb.UsbFunctionReader
import app.usb.UsbFunctionWriter

class UsbCCloudPrntModel(
    private val getMswUsbCFunctionUseCase: UsbFunctionReader,
    private val setMswUsbCFunctionUseCase: UsbFunctionWriter
) : NetworkModel(), CloudPrntSettingsOperations {
    /**
     * Backing state for isResetPending, isLoggedIn and isSslEnabled.
     */
    private var resetPending = false
    private var loggedIn = false
    private var sslEnabled = false

    override fun dispatchRequest(communicationSettings: CommunicationSettings, listener: NetworkListener) {
        var command = ByteArray(0)
        val readTypes = ArrayList<ReadType>()
        // These four reads go out on every request whatever the flags; the reads below depend on
        // capability checks.
        command += CommandCodec.readDhcpEnabledCommand(); readTypes.add(ReadType.LfNull)
        command += CommandCodec.noOpCommandLo(); readTypes.add(ReadType.LfNull)
        command += CommandCodec.noOpCommandLx(); readTypes.add(ReadType.LfNull)
        command += CommandCodec.noOpCommandLl(); readTypes.add(ReadType.LfNull)
        if (isUsb) {
            command += CommandCodec.readDhcpTimeoutCommand(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readMultiSessionCommand(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readDataTimeoutCommand(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readDisconnectMessageCommand(); readTypes.add(ReadType.LfNull)
        }
        // Steady LAN is read when any of these four flags is set; writeSettings uses the same
        // condition to write it.
        if (isWifiDirect || isCloudPrnt || isNtp || isCompatible) {
            command += CommandCodec.readSteadyLanCommand(); readTypes.add(ReadType.LfNull)
        }
        // isLogin gates TCP 9100, TCP 9101, LPR, UDP 22222 and Telnet; the first four are the
        // flags isUsbCFunctionDisabled and setEnabledFlags work on.
        if (isLogin) {
            command += CommandCodec.readTcp9100Command(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readTcp9101Command(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readLprCommand(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readUdp22222Command(); readTypes.add(ReadType.LfNull)
            command += CommandCodec.readTelnetCommand(); readTypes.add(ReadType.LfNull)
        }
        if (isSnmp) { command += CommandCodec.readTcp80Command(); readTypes.add(ReadType.LfNull) }
        if (isSteady) { command += CommandCodec.readTcp443Command(); readTypes.add(ReadType.LfNull) }
        if (isCloudCert) { command += CommandCodec.readTcp22222Command(); readTypes.add(ReadType.LfNull) }
        if (command.isEmpty()) {
            listener.onSuccess(false)
        } else {
            // The USB-C function is detected first; the result, possibly null, replaces
            // usbCFunction in status, which writeSettings later checks.
            getMswUsbCFunctionUseCase.detectUsbFunction(object : UsbFunctionReader.UsbFunctionListener {
                override fun onFunctionDetected(function: UsbCFunction?) {
                    status = status.copy(usbCFunction = function)
                    // Handler() with no argument binds to the calling thread's Looper, so the
                    // callback must arrive on a thread that has one; the read is sent 2000 ms
                    // later.
                    Handler().postDelayed({
                        sendWithReadTypes(communicationSettings, command, readTypes, listener)
                    }, 2000L)
                }
                // If the function cannot be read, no command is sent and the error is
                // Communication.
                override fun onUnavailable() {
                    listener.onError(NetworkErrorType.Communication)
                }
            })
        }
    }

    override fun setResetPending(pending: Boolean) { resetPending = pending }

    // True unless all four flags are explicitly false.
    override val isUsbCFunctionDisabled: Boolean
        get() = !(status.isTcp9100Enabled == false &&
                status.isTcp9101Enabled == false &&
                status.isLprEnabled == false &&
                status.isUdp22222Enabled == false)

    /**
     * Sets the four port flags together: with false, isUsbCFunctionDisabled becomes !(true) =
     * false; with true, it becomes true.
     */
    override fun setEnabledFlags(isEnable: Boolean) {
        status = status.copy(
            isTcp9100Enabled = isEnable,
            isTcp9101Enabled = isEnable,
            isLprEnabled = isEnable,
            isUdp22222Enabled = isEnable
        )
    }

    /**
     * Several flags forward to checks with other names, such as isSmcs to isFirmwareCompatible()
     * and isNtp to isSmcs(); this mapping as written decides which reads and writes run.
     */
    override val isWifiDirect: Boolean get() = isWifiDirectFlag()
    override val isSnmp: Boolean get() = isSnmp()
    override val isCompatible: Boolean get() = isCompatible()
    override val isEthernet: Boolean get() = isEthernet()
    override val isRaw: Boolean get() = isRaw()
    override val isCloudPrnt: Boolean get() = isCloudPrnt()
    override val isSteady: Boolean get() = isSteady()
    override val isSmcs: Boolean get() = isFirmwareCompatible()
    override val isCloudCert: Boolean get() = isCloudCert()
    override val isLogin: Boolean get() = isLogin()
    override val isNtp: Boolean get() = isSmcs()
    // As the read gates use them: isWifiDirect, isCloudPrnt, isNtp and isCompatible are Steady LAN
    // iOS, Android, Windows and All; isSmcs is the switch to All, isUsb the detail settings (usb
    // field) and isHttp Telnet (http field).
    override val isUsb: Boolean get() = isWifiDirect()
    override val isHttp: Boolean get() = isNtp()
    override val isSslEnabled: Boolean get() = sslEnabled
    override val isLoggedIn: Boolean get() = loggedIn
    override val isResetPending: Boolean get() = resetPending

    /**
     * Works from one status snapshot; a null DHCP enable stops with InvalidParameter before
     * anything is sent.
     */
    override fun writeSettings(printerConfiguration: PrinterPreferences, isPrompt: Boolean, context: Context, listener: NetworkListener) {
        val p = status
        val dhcp = p.isDhcpEnabled
        val base: ByteArray? = when {
            // true writes DHCP on; false writes the static IP address, subnet mask and default
            // gateway from status instead.
            dhcp != null -> if (dhcp) CommandCodec.buildDhcpEnabledCommand() else CommandCodec.buildNetworkConfigCommand(p.ipAddress, p.subnetMask, p.defaultGateway)
            else -> null
        }
        if (base == null) {
            listener.onError(NetworkErrorType.InvalidParameter)
            return
        }
        var command: ByteArray = base
        if (isUsb) {
            p.isDhcpTimeoutEnabled?.let { command += CommandCodec.buildDhcpCommand(it) }
            p.isMultiSessionEnabled?.let { command += CommandCodec.buildMultisessionCommand(it) }
            p.dataTimeout?.let { command += CommandCodec.buildDataTimeoutCommand(it.value) }
            p.isDisconnectMessageEnabled?.let { command += CommandCodec.buildDisconnectCommand(it) }
        }
        if (isWifiDirect || isCloudPrnt || isNtp || isCompatible) {
            p.steadyLanType?.let { command += CommandCodec.buildSteadyLanCommand(it.value) }
        }
        if (isLogin) {
            // The four port enables all take the single isUsbCFunctionDisabled value, not their
            // own flags. For example, 9100 = false with the other three null gives true, so all
            // four are written enabled; only all four explicitly false writes them disabled.
            // Telnet uses its own flag.
            command += CommandCodec.buildEnableCommandD(isUsbCFunctionDisabled)
            command += CommandCodec.buildEnableCommandE(isUsbCFunctionDisabled)
            command += CommandCodec.buildSessionFlagCommand(isUsbCFunctionDisabled)
            command += CommandCodec.buildEnableCommandF(isUsbCFunctionDisabled)
            p.isTelnetEnabled?.let { command += CommandCodec.buildEnableCommandG(it) }
        }
        if (isSnmp) { p.isTcp80Enabled?.let { command += CommandCodec.buildEnableCommandH(it) } }
        if (isSteady) { p.isTcp443Enabled?.let { command += CommandCodec.buildEnableCommandI(it) } }
        if (isCloudCert) { p.isTcp22222Enabled?.let { command += CommandCodec.buildEnableCommandJ(it) } }
        command += CommandCodec.noOpCommandP()
        // isPrompt waits for a hard reset; otherwise the bytes are sent without waiting.
        val sendType = if (isPrompt) SendType.WaitHardReset else SendType.SendOnly
        // A null usbCFunction counts as needing the switch unless Steady LAN is Disable.
        if (status.steadyLanType == SteadyLanType.Disable ||
            status.usbCFunction == UsbCFunction.PowerCommunication
        ) {
            openPortAndSend(command, printerConfiguration, sendType, context, listener)
        } else {
            setMswUsbCFunctionUseCase.applyUsbFunction(UsbCFunction.PowerCommunication, object : UsbFunctionWriter.CompletionListener {
                override fun onComplete() {
                    // The same 2000 ms wait, on a Handler of the callback thread, before the port
                    // is opened.
                    Handler().postDelayed({
                        openPortAndSend(command, printerConfiguration, sendType, context, listener)
                    }, 2000L)
                }
                // Cancelling the function switch drops the write and reports Communication.
                override fun onCancel() {
                    listener.onError(NetworkErrorType.Communication)
                }
            })
        }
    }

    /**
     * Sends only the initialize and finalize commands, ignoring status and skipping the USB-C
     * function switch.
     */
    override fun writeSettingsOnly(printerConfiguration: PrinterPreferences, isPrompt: Boolean, context: Context, listener: NetworkListener) {
        val command = CommandCodec.buildInitializeCommand() + CommandCodec.buildFinalizeCommand()
        openPortAndSend(command, printerConfiguration, if (isPrompt) SendType.WaitHardReset else SendType.SendOnly, context, listener)
    }

    /**
     * Shared by both write paths: checks the connection again, builds CommunicationSettings on the
     * returned port name with the model's port settings, and reports MultipleUsb when not
     * connected.
     */
    private fun openPortAndSend(
        command: ByteArray,
        printerConfiguration: PrinterPreferences,
        sendType: SendType,
        context: Context,
        listener: NetworkListener
    ) {
        PrinterConnectionChecker.checkPrinterConnection(printerConfiguration, true, context,
            object : PrinterConnectionChecker.ConnectionListener {
                override fun onResult(isConnected: Boolean, portName: String) {
                    if (isConnected) {
                        val comms = CommunicationSettings(portName, printerConfiguration.getPrinterModel().printCapability.portSettings, 10000, context)
                        sendCommand(comms, command, sendType, listener)
                    } else {
                        listener.onError(NetworkErrorType.MultipleUsb)
                    }
                }
            })
    }
}
