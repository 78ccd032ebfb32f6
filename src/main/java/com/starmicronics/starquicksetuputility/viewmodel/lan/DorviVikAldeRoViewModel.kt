/*
 * Loads a printer's LAN settings and its network feature support into view-model state, exposes
 * them through the CloudPrntSettingsOperations properties, and writes them back. queryFirmwareInfo
 * starts a coroutine that stores the first LAN-setting emission in status and copies each support
 * flag into a private boolean. The UI then edits status through the setters and setEnabledFlags.
 * writeSettings sends that status and saves the configuration, while writeSettingsOnly restores
 * defaults and saves. Every call returns at once and reports its result later through the
 * NetworkListener, on viewModelScope.
 */
package com.starmicronics.starquicksetuputility.viewmodel.lan

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.connect.CommunicationSettings
import app.lan.GetLanSettingUseCase
import app.lan.GetNetworkSupportStatusUseCase
import app.lan.SetLanSettingDefaultUseCase
import app.lan.SetLanSettingUseCase
import app.logo.PrinterPreferences
import app.garleza.SaveStarConfigurationUseCase
import com.starmicronics.stario10.StarConfigurationSetResult
import com.starmicronics.starquicksetuputility.model.lan.CloudPrntSettingsOperations
import com.starmicronics.starquicksetuputility.model.lan.NetworkModel
import com.starmicronics.starquicksetuputility.model.usecase.printerconfiguration.StarConfigurationSaveType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import net.valteren.NetworkParameter

class DorviVikAldeRoViewModel(
    private val getNetworkSupportStatusUseCase: GetNetworkSupportStatusUseCase,
    private val getLanSettingUseCase: GetLanSettingUseCase,
    private val setLanSettingUseCase: SetLanSettingUseCase,
    private val setLanSettingDefaultUseCase: SetLanSettingDefaultUseCase,
    private val saveStarConfigurationUseCase: SaveStarConfigurationUseCase
) : ViewModel(), CloudPrntSettingsOperations {
    /**
     * Holds the LAN settings being edited. It starts as a default-constructed NetworkParameter
     * until readSettingInternal replaces it, and writeSettingInternal sends whatever it holds when
     * it runs, so a write before a read sends the default object.
     */
    override var status: NetworkParameter = NetworkParameter()

    /**
     * Capability flags are filled only by readSettingInternal. Each is read back through an
     * override property with a different name: autoIp through isSslEnabled, sslEnabled through
     * isRaw, isBusy through isLogin. Follow the getter bodies when tracing a value.
     */
    private var autoIp = false
    private var isWifiEnabled = false
    private var isIpv6Enabled = false
    private var login = false
    private var isBonjourEnabled = false
    private var isWpsEnabled = false
    private var sslEnabled = false
    private var isLoaded = false
    private var isNeedsRestartFlag = false
    private var isNeedsRestart = false
    private var isPasswordSet = false
    private var isTcpEnabled = false
    private var compatible = false
    private var isBusy = false
    private var isChangedFlag = false
    private var isHidden = false

    /**
     * isPending is written only by setResetPending and read through isResetPending. isReady has
     * its own setter and its own isReady() getter.
     */
    private var isPending = false
    private var isReady = false

    /**
     * The override var status already produces JVM methods setStatus(NetworkParameter) and
     * getStatus(). JvmName gives these explicit functions different JVM names so the signatures do
     * not clash.
     */
    @JvmName("replaceStatus")
    fun setStatus(status: NetworkParameter) {
        this.status = status
    }

    /**
     * Renamed for the same reason as replaceStatus: it would otherwise clash with the property's
     * generated getter.
     */
    @JvmName("currentStatus")
    fun getStatus(): NetworkParameter {
        return this.status
    }

    fun setHidden(isHidden: Boolean) {
        this.isHidden = isHidden
    }

    fun setAutoIp(autoIp: Boolean) {
        this.autoIp = autoIp
    }

    fun setWifiEnabled(isWifiEnabled: Boolean) {
        this.isWifiEnabled = isWifiEnabled
    }

    fun setIpv6Enabled(isIpv6Enabled: Boolean) {
        this.isIpv6Enabled = isIpv6Enabled
    }

    fun setSslEnabled(isSslEnabled: Boolean) {
        this.sslEnabled = isSslEnabled
    }

    fun setChanged(isChangedFlag: Boolean) {
        this.isChangedFlag = isChangedFlag
    }

    fun setTcpEnabled(isTcpEnabled: Boolean) {
        this.isTcpEnabled = isTcpEnabled
    }

    fun setCompatible(isCompatible: Boolean) {
        this.compatible = isCompatible
    }

    fun setBusy(isBusy: Boolean) {
        this.isBusy = isBusy
    }

    fun setLogin(isLogin: Boolean) {
        this.login = isLogin
    }

    fun setBonjourEnabled(isBonjourEnabled: Boolean) {
        this.isBonjourEnabled = isBonjourEnabled
    }

    fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    fun setReady(isReady: Boolean) {
        this.isReady = isReady
    }

    fun setWpsEnabled(isWpsEnabled: Boolean) {
        this.isWpsEnabled = isWpsEnabled
    }

    override fun setResetPending(isResetPending: Boolean) {
        this.isPending = isResetPending
    }

    fun isReady(): Boolean {
        return this.isReady
    }

    // True as soon as any of the four protocol flags of the LAN settings is set
    override val isUsbCFunctionDisabled: Boolean get() {
        // A null flag counts as false. Example: TCP 9100 null, TCP 9101 false, LPR true, UDP null
        // gives true, because LPR alone is enough.
        return status.isTcp9100Enabled?:false || status.isTcp9101Enabled?:false || status.isLprEnabled?:false || status.isUdp22222Enabled?:false
    }

    /**
     * Replaces status with a copy in which all four protocol flags take the same value, and keeps
     * every other field. After setEnabledFlags(false), isUsbCFunctionDisabled returns false.
     */
    override fun setEnabledFlags(isEnable: Boolean) {
        this.setStatus(
            this.getStatus().copy(
                isTcp9100Enabled = isEnable,
                isTcp9101Enabled = isEnable,
                isLprEnabled = isEnable,
                isUdp22222Enabled = isEnable
            )
        )
    }

    fun isChangedFlag(): Boolean {
        return this.isChangedFlag
    }

    override val isRaw: Boolean get() {
        return this.sslEnabled
    }

    override val isHttp: Boolean get() {
        return this.compatible
    }

    override val isEthernet: Boolean get() {
        return this.isIpv6Enabled
    }

    override val isCompatible: Boolean get() {
        return this.isLoaded
    }

    override val isCloudPrnt: Boolean get() {
        return this.isTcpEnabled
    }

    override val isSslEnabled: Boolean get() {
        return this.autoIp
    }

    override val isLogin: Boolean get() {
        return this.isBusy
    }

    override val isSmcs: Boolean get() {
        return this.isHidden
    }

    override val isWifiDirect: Boolean get() {
        return this.login
    }

    override val isSnmp: Boolean get() {
        return this.isPasswordSet
    }

    override val isResetPending: Boolean get() {
        return this.isPending
    }

    override val isUsb: Boolean get() {
        return this.isWifiEnabled
    }

    override val isSteady: Boolean get() {
        return this.isNeedsRestart
    }

    override val isCloudCert: Boolean get() {
        return this.isNeedsRestartFlag
    }

    override val isNtp: Boolean get() {
        return this.isBonjourEnabled
    }

    override val isLoggedIn: Boolean get() {
        return this.isWpsEnabled
    }

    /**
     * Only starts the read. The printer and communication arguments are not passed on, and the
     * outcome arrives later through the listener.
     */
    override fun queryFirmwareInfo(
        printerConfiguration: PrinterPreferences,
        communicationSettings: CommunicationSettings,
        listener: NetworkModel.NetworkListener
    ) {
        readSettingInternal(listener)
    }

    /**
     * Delegates to writeSettingInternal, which sends the current status rather than anything taken
     * from the arguments.
     */
    override fun writeSettings(
        printerConfiguration: PrinterPreferences,
        isBeSet: Boolean,
        context: Context,
        listener: NetworkModel.NetworkListener
    ) {
        writeSettingInternal(listener)
    }

    /**
     * Unlike writeSettings, this restores the LAN defaults instead of sending status, then saves.
     */
    override fun writeSettingsOnly(
        printerConfiguration: PrinterPreferences,
        isBeSet: Boolean,
        context: Context,
        listener: NetworkModel.NetworkListener
    ) {
        writeInitializeInternal(listener)
    }

    /**
     * Returns the launched Job. first() takes only the first value the flow emits and then stops
     * collecting.
     */
    private fun readSettingInternal(networkListener: NetworkModel.NetworkListener) = viewModelScope.launch {
        try {
            setStatus(getLanSettingUseCase.invoke(true).first())

            // with() makes the support-status properties bare names here. Each one goes into a
            // field under another name, for example isAvailableTcp9100Switch goes to setBusy and
            // is read back as isLogin.
            with(getNetworkSupportStatusUseCase.invoke()) {
                setWifiEnabled(isAvailableDetailSettings)
                setIpv6Enabled(isAvailableDisconnectMessage)
                setLogin(isAvailableSteadyLanIos)
                setBonjourEnabled(isAvailableSteadyLanWindows)
                setWpsEnabled(isAvailableGalmeTia)
                setSslEnabled(isAvailableLprSwitch)
                setLoaded(isAvailableSteadyLanAll)
                setTcpEnabled(isAvailableSteadyLanAndroid)
                setCompatible(isAvailableTelnetSwitch)
                setBusy(isAvailableTcp9100Switch)
                setChanged(isAvailableTcp9101Switch)
                setHidden(isEnoughSwitchingToSteadyLanAll)
                setReady(isAvailableUdpSwitch)
                setAutoIp(hasGalmeTiaLimitation)
            }

            // A successful read always reports onSuccess(false).
            networkListener.onSuccess(false)
        } catch (e: Exception) {
            // Any exception from either use case ends up here as a Communication error, including
            // first() finding the flow empty. The fields set before the failure keep their new
            // values.
            networkListener.onError(NetworkModel.NetworkErrorType.Communication)
        }
    }

    private fun writeInitializeInternal(networkListener: NetworkModel.NetworkListener) = viewModelScope.launch {
        try {
            setLanSettingDefaultUseCase.invoke()
            // Runs only if the reset returned without throwing, and passes 60000 as the second
            // argument. onSuccess gets true only for Accepted. Any other result still calls
            // onSuccess, with false, rather than onError.
            val result = saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration, 60000)
            networkListener.onSuccess(result == StarConfigurationSetResult.Accepted)
        } catch (e: Exception) {
            networkListener.onError(NetworkModel.NetworkErrorType.Communication)
        }
    }

    private fun writeSettingInternal(networkListener: NetworkModel.NetworkListener) = viewModelScope.launch {
        try {
            // Sends the status as it is when this line runs. If the call throws, the save is
            // skipped and the listener gets onError.
            setLanSettingUseCase.invoke(this@DorviVikAldeRoViewModel.getStatus())
            val result = saveStarConfigurationUseCase.save(StarConfigurationSaveType.Configuration, 60000)
            // As in writeInitializeInternal, a result other than Accepted is reported as
            // onSuccess(false), not as an error.
            networkListener.onSuccess(result == StarConfigurationSetResult.Accepted)
        } catch (e: Exception) {
            networkListener.onError(NetworkModel.NetworkErrorType.Communication)
        }
    }
}
