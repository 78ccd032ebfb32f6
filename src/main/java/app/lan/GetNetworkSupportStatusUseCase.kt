package app.lan

import connection.ConnectionProvider
import app.util2.sendRequestTypes
import com.starmicronics.starquicksetuputility.communication.Communication
import com.starmicronics.starquicksetuputility.model.FirmwareInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Retrieve, from the printer model and firmware version, Information about
 * which versions of settings can be made in the printer.
 */
class GetNetworkSupportStatusUseCase(
    private val connectionProvider: ConnectionProvider,
) {

    suspend operator fun invoke(): NetworkSupportStatus {
        // Connect first so the firmware request and the printer model lookup below run on an open
        // connection.
        withContext(Dispatchers.IO) { Communication.connect(connectionProvider.connection()).blockingGet() }

        val firmwareInfo = FirmwareInfo()
        // Fills firmwareInfo in place. Only the firmware information request is sent.
        firmwareInfo.sendRequestTypes(
            communicationSettings = connectionProvider.communicationSettings(),
            requestTypeList = listOf(FirmwareInfo.RequestType.FirmwareInformation)
        )
        // Read only in the supported branch, where the printer has reported its version.
        val firmwareVersion by lazy { firmwareInfo.version!! }

        // Required versions come from the printer model. A null version leaves that item
        // unavailable in the fallback below.
        val capability = connectionProvider.printerPreferences.getPrinterModel().networkCapability

        // If the version is not valid, the printer is assumed to have only the lowest version any
        // item requires. For example, required versions 1.0, 2.0 and null give a minimum of 1.0,
        // so only the 1.0 item is available. If every version is null the minimum is null too, but
        // then no !! runs and every item is false. In both branches
        // isEnoughSwitchingToSteadyLanAll comes from the model alone, and hasGalmeTiaLimitation
        // is always true.
        return if (firmwareInfo.isSupported) {
            // Each setting item is available when the firmware reaches its required version.
            NetworkSupportStatus(
                isAvailableDetailSettings = firmwareVersion
                    .isAtLeast(capability.detailSettingsVersion),
                isAvailableDisconnectMessage = firmwareVersion
                    .isAtLeast(capability.disconnectMessageVersion),
                isAvailableTcp9100Switch = firmwareVersion
                    .isAtLeast(capability.tcp9100SwitchVersion),
                isAvailableTcp9101Switch = firmwareVersion
                    .isAtLeast(capability.tcp9101SwitchVersion),
                isAvailableUdpSwitch = firmwareVersion.isAtLeast(capability.udpSwitchVersion),
                isAvailableLprSwitch = firmwareVersion.isAtLeast(capability.lprSwitchVersion),
                isAvailableTelnetSwitch = firmwareVersion.isAtLeast(capability.telnetSwitchVersion),
                isAvailableSteadyLanAndroid = firmwareVersion
                    .isAtLeast(capability.steadyLanAndroidVersion),
                isAvailableSteadyLanIos = firmwareVersion.isAtLeast(capability.steadyLanIosVersion),
                isAvailableSteadyLanWindows = firmwareVersion
                    .isAtLeast(capability.steadyLanWindowsVersion),
                isAvailableSteadyLanAll = firmwareVersion.isAtLeast(capability.steadyLanAllVersion),
                isEnoughSwitchingToSteadyLanAll = capability.isEnoughSwitchingToSteadyLanAll,
                isAvailableGalmeTia = firmwareVersion.isAtLeast(capability.galmeTiaVersion),
                hasGalmeTiaLimitation = true,
            )
        } else {

            // Set the minimum version of all setting items that are the object of the presence /
            // absence of support
            val minimumRequiredVersion = listOf(
                capability.detailSettingsVersion,
                capability.disconnectMessageVersion,
                capability.tcp9100SwitchVersion,
                capability.tcp9101SwitchVersion,
                capability.udpSwitchVersion,
                capability.lprSwitchVersion,
                capability.telnetSwitchVersion,
                capability.steadyLanAndroidVersion,
                capability.steadyLanIosVersion,
                capability.steadyLanWindowsVersion,
                capability.steadyLanAllVersion,
                capability.galmeTiaVersion,
            ).filterNotNull().minOrNull()

            // Only the setting items that need no more than that minimum version are available.
            return NetworkSupportStatus(
                isAvailableDetailSettings = capability.detailSettingsVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableDisconnectMessage = capability.disconnectMessageVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableTcp9100Switch = capability.tcp9100SwitchVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableTcp9101Switch = capability.tcp9101SwitchVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableUdpSwitch = capability.udpSwitchVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableLprSwitch = capability.lprSwitchVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableTelnetSwitch = capability.telnetSwitchVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableSteadyLanAndroid = capability.steadyLanAndroidVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableSteadyLanIos = capability.steadyLanIosVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableSteadyLanWindows = capability.steadyLanWindowsVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isAvailableSteadyLanAll = capability.steadyLanAllVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                isEnoughSwitchingToSteadyLanAll = capability.isEnoughSwitchingToSteadyLanAll,
                isAvailableGalmeTia = capability.galmeTiaVersion
                    ?.let { it <= minimumRequiredVersion!! } ?: false,
                hasGalmeTiaLimitation = true,
            )
        }
    }
}
