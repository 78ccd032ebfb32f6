/*
 * Holds one printer's Bluetooth settings and moves them between the app and the printer.
 * loadSettings clears the read-back values, reads firmware information to decide the four
 * supportsVersion flags, then sends a batch of query commands whose responses parseResponse writes
 * into the fields. applySettings builds a write batch from the same fields and flags, confirms the
 * printer connection, and sends the batch with a soft or hard reset. The flags change only inside
 * loadSettings, so calling applySettings first sends only the local name and status query
 * commands. Results come back through Listener.
 */
package com.starmicronics.starquicksetuputility.model

import android.annotation.SuppressLint
import android.content.Context
import device.command.DeviceSettingCommands
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterDetailModel
import app.logo.PrinterPreferences
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import app.barcode.settings.Version

class BluetoothSetting {
    /**
     * Communication covers transport errors, unparsed responses and firmware read timeouts;
     * MultipleUsb is reported only when the connection check in applySettings fails.
     */
    enum class ErrorType {
        Communication,
        MultipleUsb,
        Unknown
    }

    /**
     * Filled from the response with selector 0x32 and sent back through encodeLocalName in
     * applySettings.
     */
    private var macAddress = ""
    /**
     * Filled from selector 0x34; written back only when supportsVersionA is set.
     */
    private var deviceName = ""
    /**
     * Set from selector 0x38 or 0x39; the same value feeds both the pairing and the discovery
     * permission commands.
     */
    private var active = false
    private var enabled = false //Diagnostic Mode
    /**
     * Set from selector 0x35 and passed to getAutoConnectCommand.
     */
    private var initialized = false
    // A: mounted interfaces, B: pairing permission, C: discovery permission, D: diagnostic mode
    private var supportsVersionA = false
    private var supportsVersionB = false
    private var supportsVersionC = false
    private var supportsVersionD = false

    /**
     * These flags stay false until loadSettings finishes reading firmware information, and reset
     * does not clear them.
     */
    fun getSupportsVersionA(): Boolean {
        return supportsVersionA
    }
    fun getSupportsVersionB(): Boolean {
        return supportsVersionB
    }
    fun getSupportsVersionC(): Boolean {
        return supportsVersionC
    }
    fun getSupportsVersionD(): Boolean {
        return supportsVersionD
    }

    fun getMacAddress(): String = macAddress
    fun setMacAddress(address: String){
        macAddress = address
    }
    fun getDeviceName(): String = deviceName
    fun setDeviceName(name: String){
        deviceName = name
    }
    fun isActive(): Boolean = active
    fun setActive(a: Boolean){
        active = a
    }
    fun isInitialized(): Boolean = initialized
    fun setInitialized(i: Boolean){
        initialized = i
    }
    fun isEnabled(): Boolean = enabled
    fun setEnabled(e: Boolean) {
        enabled = e
    }

    init {
        reset()
    }

    companion object Validator {

        /**
         * Accepts only digits, ASCII letters, space and the listed punctuation; the + quantifier
         * makes an empty name fail, so "Printer_1" passes while "Café" fails.
         */
        fun isValidCharacters(name: String): Boolean {
            val regex = Regex("^[0-9a-zA-Z;:!?#\$%&,.@_\\-= \\\\/\\*\\+~\\^\\[\\{\\(\\]\\}\\)\\|]+\$")
            return name.matches(regex)
        }

        fun isValidLength(name: String): Boolean {
            // The range is inclusive, so 16 characters pass and 17 fail; an empty name passes here
            // but fails isValidCharacters.
            return name.length in 0..16 //should max at 16chars
        }
    }

    private fun parseResponse(data: ByteArray): Boolean {
        val response = data
        // Returns true only when one field was stored; a position of 0 from findMarker is treated
        // as no marker.
        val markerLocation52 = Communication.findMarker(data, 0, data.size, byteArrayOf(0x1B, 0x1C, 0x26, 0x52))

        if (markerLocation52 == 0) {
            return false
        }

        // The byte at the returned position selects which field the rest of the response belongs
        // to.
        val potentialMarker = data[markerLocation52].toInt()
        when (potentialMarker) {
            0x32 -> {
                // The string starts one byte after the selector and stops before the last byte:
                // with 20 bytes and the selector at 4, it takes bytes 5 through 18.
                macAddress = String(response, markerLocation52 + 1, response.size - markerLocation52 - 2)
                return true
            }
            0x34 -> {
                deviceName = String(response, markerLocation52 + 1, response.size - markerLocation52 - 2)
                return true
            }
            0x35 -> {
                // Flag responses count as true only when the byte after the selector is 0x30.
                initialized = response[markerLocation52 + 1].toInt() == 0x30
                return true
            }
            0x38, 0x39 -> {
                active = response[markerLocation52 + 1].toInt() == 0x30
                return true
            }
            0x3A -> {
                enabled = response[markerLocation52 + 1].toInt() == 0x30
                return true
            }
        }

        // Any other selector leaves all fields unchanged.
        return false
    }


    /**
     * Only the four values read back from the printer are cleared; enabled and the supportsVersion
     * flags keep their values.
     */
    private fun reset() {
        macAddress = ""
        deviceName = ""
        active = false
        initialized = false
    }

    /**
     * The Disposable returned by subscribe is not kept, so the lint check for an ignored result is
     * suppressed.
     */
    @SuppressLint("CheckResult")
    private fun sendSettingsCommand(config: CommunicationSettings, listener: Listener) {
        // The connectable command is always sent; the others are appended in a fixed A, B, C, D
        // order.
        var cmd = DeviceSettingCommands.getSetConnectableCommand()
        // One ReadType.Null entry is added per appended command, so the list length matches the
        // command count: with A and C set, the batch holds four commands and four entries.
        val nullList = mutableListOf<Communication.ReadType>(Communication.ReadType.Null)

        if (supportsVersionA){
            cmd += DeviceSettingCommands.getListDevicesCommand()
            nullList.add(Communication.ReadType.Null)
            cmd += DeviceSettingCommands.getSetDiscoverableCommand()
            nullList.add(Communication.ReadType.Null)
        }
        //supports Pairing Permission
        if (supportsVersionB){
            cmd += DeviceSettingCommands.getDisconnectCommand()
            nullList.add(Communication.ReadType.Null)
        }
        //supports Discovery Permission
        if (supportsVersionC){
            cmd += DeviceSettingCommands.getQueryAddressCommand()
            nullList.add(Communication.ReadType.Null)
        }

        if (supportsVersionD){
            cmd += DeviceSettingCommands.getClearPairingCommand()
            nullList.add(Communication.ReadType.Null)

        }

        // Each emitted response goes through parseResponse, which writes into the shared fields.
        val responses = Communication.sendQuickResponse(config, cmd, Communication.SendType.WaitQuickResponse, nullList)
        var parseFailed = false
        responses.subscribe(
            {
                // Each response is parsed on its own. Several unparsed responses call onError
                // several times, and onComplete then does not follow.
                if (!parseResponse(it)) {
                    parseFailed = true
                    listener.onError(ErrorType.Communication)
                }
            },
            { error ->
                error.printStackTrace()
                listener.onError(ErrorType.Communication)
            },
            {
                if (!parseFailed) listener.onComplete()
            }
        )
    }

    /**
     * Sends the current fields as one command batch, followed by a status query, once
     * checkPrinterConnection confirms a port; which commands are included depends on the flags set
     * by loadSettings.
     */
    fun applySettings(printerConfiguration: PrinterPreferences, context: Context, listener: Listener){

        // The local name command always comes first and is built from macAddress.
        var cmd = DeviceSettingCommands.encodeLocalName(macAddress)

        if (supportsVersionA){
            cmd += DeviceSettingCommands.encodeBluetoothName(deviceName)
            cmd += DeviceSettingCommands.getAutoConnectCommand(initialized)
        }
        if (supportsVersionB){
            cmd += DeviceSettingCommands.getPairingPermissionCommand(active)
        }
        if (supportsVersionC){
            cmd += DeviceSettingCommands.getDiscoveryPermissionCommand(active)
        }
        if(supportsVersionD){
            cmd += DeviceSettingCommands.getEnableCommand(enabled)
        }

        // The status query always comes last, after every setting command.
        cmd += DeviceSettingCommands.getQueryStatusCommand()

        PrinterConnectionChecker.checkPrinterConnection(printerConfiguration, true, context, object : PrinterConnectionChecker.ConnectionListener {
            override fun onResult(isSuccess: Boolean, portName: String) {

                if (isSuccess) {

                    // The port name comes from the connection check result, not from
                    // printerConfiguration.
                    val setting = CommunicationSettings(portName, printerConfiguration.getPrinterModel().printCapability.portSettings, 10000, context)
                    // Soft reset unless the model reboots after setting or the printer is on Bluetooth
                    val resetType = if (!printerConfiguration.getPrinterDetailModel().bluetoothSettingsCompatibility.isRebootAfterSetting &&
                        printerConfiguration.getInterfaceType() != InterfaceType.BLUETOOTH)
                    {
                        Communication.SendType.WaitSoftReset
                    } else{
                        Communication.SendType.WaitHardReset
                    }

                    val responses = Communication.sendWithReset(setting, cmd, resetType)
                    // Emitted values are ignored; only completion or an error reaches the
                    // listener.
                    responses.subscribe(
                        { },
                        { error ->
                            error.printStackTrace()
                            listener.onError(ErrorType.Communication)
                        },
                        {
                            listener.onComplete()
                        }
                    )
                } else {
                    // A failed connection check is reported as MultipleUsb, and nothing is sent.
                    listener.onError(ErrorType.MultipleUsb)
                }
            }
        })

    }

    /**
     * Runs in two steps: firmware information first, then sendSettingsCommand, whose batch depends
     * on the flags decided here.
     */
    fun loadSettings(communicationSettings: CommunicationSettings, detailModel: PrinterDetailModel,
                     listener: Listener) {
        reset()

        val info = FirmwareInfo()
        val compatibility = detailModel.bluetoothSettingsCompatibility

        info.readFirmwareInfo(communicationSettings, listOf(FirmwareInfo.RequestType.FirmwareInformation), object : FirmwareInfo.FirmwareInfoListener {
            override fun onComplete() {
                // Flag A depends only on the model's mounted interfaces, not on the firmware
                // version.
                supportsVersionA = detailModel.mountedInterfaces.hasBluetooth()
                if(info.version != null){
                    // supports Pairing Permission
                    if (compatibility.newPairingPermissionVersion != null) {
                        // A feature counts as supported when the firmware version is at least its
                        // required version; the -1 fallback makes a null comparison count as
                        // unsupported. A null requirement leaves its flag as it was.
                        supportsVersionB = (info.version?.compareTo(
                            Version(
                                compatibility.newPairingPermissionVersion.version
                            )
                        ) ?: -1) >= 0
                    }
                    // supports Discovery Permission
                    if (compatibility.discoveryPermissionVersion != null) {
                        supportsVersionC = (info.version?.compareTo(
                            Version(
                                compatibility.discoveryPermissionVersion.version
                            )
                        ) ?: -1) >= 0
                    }
                    // supports Diagnostic Mode
                    if (compatibility.diagnosticModeVersion != null) {
                        supportsVersionD = (info.version?.compareTo(Version(compatibility.diagnosticModeVersion.version)) ?: -1) >= 0

                    }
                }else{
                    // Without a firmware version, only the features whose required version equals
                    // the smallest listed one are enabled: with requirements 2.0, 3.0 and null,
                    // minVersion is 2.0, so B becomes true, C false and D stays unchanged.
                    val list = listOf(compatibility.newPairingPermissionVersion, compatibility.discoveryPermissionVersion,
                        compatibility.diagnosticModeVersion).filterNotNull()
                    val minVersion = list.minByOrNull { it }

                    if (minVersion != null) {
                        if(compatibility.newPairingPermissionVersion!=null){
                            supportsVersionB = Version(compatibility.newPairingPermissionVersion.version) <= minVersion
                        }
                        if (compatibility.discoveryPermissionVersion!=null){
                            supportsVersionC = Version(compatibility.discoveryPermissionVersion.version) <= minVersion
                        }
                        if (compatibility.diagnosticModeVersion!=null){
                            supportsVersionD = Version(compatibility.diagnosticModeVersion.version)<=minVersion
                        }
                    }
                }

                // Reached from both branches, so the query batch is always sent after a completed
                // firmware read.
                sendSettingsCommand(communicationSettings, listener)
            }

            override fun onTimeout(connectionLost: Boolean) {
                // A timeout ends the load without sending the query batch.
                listener.onError(ErrorType.Communication)
            }
        })

    }

    /**
     * onError can arrive several times for one load, while onComplete arrives at most once per
     * operation.
     */
    interface Listener {
        fun onError(errorType: ErrorType)
        fun onComplete()
    }

}
