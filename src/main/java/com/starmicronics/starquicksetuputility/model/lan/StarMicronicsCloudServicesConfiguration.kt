/*
 * Reads and writes the printer's cloud-service and remote-config settings as raw command bytes.
 * Both methods check isWebUi() before isIpv6(), so the web UI branch wins when both hold.
 * dispatchRequest builds query commands and pairs each with a read type before calling
 * sendWithReadTypes. writeSetting builds a write command from the shared status value and, in web
 * UI mode, confirms the login state first. It then adds a trailing command, confirms the printer
 * can be reached, and sends with a reset wait type.
 */
package com.starmicronics.starquicksetuputility.model.lan

import android.content.Context
import com.starmicronics.starquicksetuputility.communication.Communication
import device.command.CommandCodec
import app.connect.CommunicationSettings
import app.connect.PrinterConnectionChecker
import app.logo.PrinterPreferences
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class StarMicronicsCloudServicesConfiguration : NetworkModel() {
    /**
     * Each command appended below is paired with one LfNull read type added right after it, so the
     * read-type list stays in the same order and length as the command parts.
     */
    override fun dispatchRequest(communicationSettings: CommunicationSettings, listener: NetworkListener) {
        var command: ByteArray = byteArrayOf()
        val noOpDeviceStateList: ArrayList<Communication.ReadType> = arrayListOf()

        if (isWebUi()) {
            command +=
                    CommandCodec.noOpCommandLr()
            noOpDeviceStateList.add(Communication.ReadType.LfNull)

            command += CommandCodec.noOpCommandLq()
            noOpDeviceStateList.add(Communication.ReadType.LfNull)

            command += CommandCodec.noOpCommandLv()
            noOpDeviceStateList.add(Communication.ReadType.LfNull)
        } else if (isIpv6()) {
            command += CommandCodec.noOpCommandLu()
            noOpDeviceStateList.add(Communication.ReadType.LfNull)
        }

        // When neither mode applies, nothing is sent and the listener gets onSuccess(false) rather
        // than an error.
        if (command.isEmpty()) {
            listener.onSuccess(false)
            return
        }

        sendWithReadTypes(communicationSettings, command, noOpDeviceStateList, listener)
    }

    fun writeSetting(printerConfiguration: PrinterPreferences, context: Context, listener: NetworkListener) {
        // Runs on the main dispatcher in GlobalScope, so it is not tied to the caller's lifecycle,
        // and every listener callback below comes from this coroutine.
        GlobalScope.launch(Dispatchers.Main) {
            var command: ByteArray = byteArrayOf()

            if (isWebUi()) {
                // Change cloud setting
                status.isStarMicronicsCloudServicesEnabled?.let {
                    // The enable command is added only after the login check: not logged in gives
                    // InvalidParameter, Unknown gives a Communication error, and any other state
                    // adds the command.
                    when (checkLoginState(
                            CommunicationSettings(
                                printerConfiguration.getPortName(),
                                printerConfiguration.getPrinterModel().printCapability.portSettings,
                                10000,
                                context
                            )
                        )) {
                        LoginState.isNotLogIn -> {
                            listener.onError(NetworkErrorType.InvalidParameter)
                            return@launch
                        }
                        LoginState.Unknown -> {
                            listener.onError(NetworkErrorType.Communication)
                            return@launch
                        }
                        else -> command += CommandCodec.buildEnableCommandA(it)
                    }
                }
            } else if (isIpv6()) {
                status.isRemoteConfigEnabled?.let {
                    command += CommandCodec.buildRemoteConfigCommand(it)
                }
            }

            // Empty here means the needed status flag was null or no mode matched.
            if (command.isEmpty()) {
                listener.onError(NetworkErrorType.InvalidParameter)
                return@launch
            }

            // noOpCommandP always goes last, after the setting command.
            command += CommandCodec.noOpCommandP()

            // The send uses the port name returned by this check, not the configured one that the
            // login check used.
            PrinterConnectionChecker.checkPrinterConnection(printerConfiguration, true, context, object: PrinterConnectionChecker.ConnectionListener {
                override fun onResult(canConnection: Boolean, portName: String) {
                    if (canConnection) {
                        val settings = CommunicationSettings(
                            portName,
                            printerConfiguration.getPrinterModel().printCapability.portSettings,
                            10000,
                            context
                        )
                        // The model's cloudPrnt capability decides whether the send waits for a
                        // hard or a soft reset.
                        val sendType = if (printerConfiguration.getPrinterDetailModel().cloudPrntCapability.isRebootAfterSetting) {
                            Communication.SendType.WaitHardReset
                        } else {
                            Communication.SendType.WaitSoftReset
                        }
                        sendCommand(settings, command, sendType, listener)
                        // The flag is cleared only in the connected branch, so a failed connection
                        // check leaves it unchanged.
                        status = status.copy(isLoginPasswordChanged = false)
                    } else {
                        // A failed connection check is reported as MultipleUsb.
                        listener.onError(NetworkErrorType.MultipleUsb)
                    }
                }
            })
        }
    }
}
