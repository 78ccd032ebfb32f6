/*
 * Declares the contract for models that read and write a printer's network and CloudPRNT settings.
 * Read-only capability flags decide which settings apply, and setters change the port enable flags
 * and the reset-pending state. A firmware query and two write operations report through a
 * NetworkModel.NetworkListener. The mutable status holds the current NetworkParameter values.
 */
package com.starmicronics.starquicksetuputility.model.lan

import android.content.Context
import app.connect.CommunicationSettings
import net.valteren.NetworkParameter
import app.logo.PrinterPreferences

interface CloudPrntSettingsOperations {
    val isWifiDirect: Boolean
    val isSnmp: Boolean
    val isCompatible: Boolean
    val isHttp: Boolean
    val isEthernet: Boolean
    val isRaw: Boolean
    val isCloudPrnt: Boolean
    val isSteady: Boolean
    val isSmcs: Boolean
    val isCloudCert: Boolean
    val isLogin: Boolean
    val isLoggedIn: Boolean
    val isResetPending: Boolean
    val isUsb: Boolean
    val isUsbCFunctionDisabled: Boolean
    val isNtp: Boolean
    val isSslEnabled: Boolean

    fun setEnabledFlags(isEnable: Boolean)
    fun setResetPending(pending: Boolean)
    fun queryFirmwareInfo(
        printerConfiguration: PrinterPreferences,
        communicationSettings: CommunicationSettings,
        listener: NetworkModel.NetworkListener
    )
    fun writeSettings(printerConfiguration: PrinterPreferences, isPrompt: Boolean, context: Context, listener: NetworkModel.NetworkListener)
    fun writeSettingsOnly(printerConfiguration: PrinterPreferences, isPrompt: Boolean, context: Context, listener: NetworkModel.NetworkListener)

    /**
     * Replaced as a whole rather than edited in place; implementations write it with copy(...).
     */
    var status: NetworkParameter
}
