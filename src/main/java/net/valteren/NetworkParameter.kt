package net.valteren

import com.starmicronics.starquicksetuputility.model.lan.CipherSuites
import com.starmicronics.starquicksetuputility.model.lan.DataTimeout
import com.starmicronics.starquicksetuputility.model.lan.HttpResponseTimeout
import com.starmicronics.starquicksetuputility.model.lan.HttpTrustLevel
import com.starmicronics.starquicksetuputility.model.lan.NtpServer
import com.starmicronics.starquicksetuputility.model.lan.SteadyLanType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction

/**
 * モデル：ネットワークパラメータ
 */
data class NetworkParameter(
        val isDhcpEnabled: Boolean? = null,
        val ipAddress: IpAddress = IpAddress(),
        val subnetMask: IpAddress = IpAddress(),
        val defaultGateway: IpAddress = IpAddress(),
        val isDhcpTimeoutEnabled: Boolean? = null,
        val dataTimeout: DataTimeout? = null,
        val isMultiSessionEnabled: Boolean? = null,
        val isDisconnectMessageEnabled: Boolean? = null,
        val steadyLanType: SteadyLanType? = null,
        val isSteadyLanControlEnabled: Boolean? = null,
        val isGalmeTiaControlEnabled: Boolean? = null,
        val isTcp9100Enabled: Boolean? = null,
        val isTcp9101Enabled: Boolean? = null,
        val isLprEnabled: Boolean? = null,
        val isUdp22222Enabled: Boolean? = null,
        val isTelnetEnabled: Boolean? = null,
        val isTcp80Enabled: Boolean? = null,
        val isTcp443Enabled: Boolean? = null,
        val isTcp22222Enabled: Boolean? = null,
        val isLoggedIn: Boolean? = null,
        val isLoginPasswordChanged: Boolean? = null,
        val isCloudPrntServiceEnabled: Boolean? = null,
        val cloudPrntServerUrl: String? = null,
        val cloudPrntPollingTime: Int? = null,
        val cloudPrntHttpResponseTimeout: HttpResponseTimeout? = null,
        val cloudPrntUserName: String? = null,
        val cloudPrntPassword: String? = null,
        val cloudPrntHttpsTrustLevel: HttpTrustLevel? = null,
        val cloudPrntNtpServer: NtpServer? = null,
        val cloudPrntNtpServerUrl: String? = null,
        val cloudPrntCipherSuites: CipherSuites? = null,
        val isCloudPrntTls13Enabled: Boolean? = null,
        val isRemoteConfigEnabled: Boolean? = null,
        val isStarMicronicsCloudServicesEnabled: Boolean? = null,
        val usbCFunction: UsbCFunction? = null
)
