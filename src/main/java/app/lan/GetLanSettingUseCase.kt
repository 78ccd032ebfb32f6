/*
 * Maps each StarConfiguration from the repository flow to one NetworkParameter, reading DHCP,
 * addresses, timeouts, port switches and the USB-C function from the first configuration and its
 * first network entry. The refresh flag goes unchanged to getStarConfiguration. When DHCP is
 * enabled, getCurrentAddressUseCase runs once for each configuration value; otherwise the
 * addresses come from the static settings.
 */
package app.lan

import app.logo.AldeRoReader
import com.starmicronics.starquicksetuputility.model.lan.DataTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import net.valteren.NetworkParameter

/**
 * Reads the LAN settings of the first configuration and its first network interface, the same
 * fields SetLanSettingUseCase writes. A setting the printer does not report stays null.
 */
class GetLanSettingUseCase(
    private val aldeRoRepository: AldeRoReader,
    private val getCurrentAddressUseCase: GetCurrentAddressUseCase,
) {
    suspend operator fun invoke(refresh: Boolean): Flow<NetworkParameter> = flow {
        // Values are collected one at a time, so a slow address lookup holds back the next value,
        // and this flow ends when the repository flow ends.
        aldeRoRepository.getStarConfiguration(refresh).collect { starConfiguration ->
            // Without any configuration nothing is emitted for this value.
            val configuration = starConfiguration.configurations?.firstOrNull() ?: return@collect
            // Every later read passes through these nullable steps, so a missing interface or
            // network entry leaves those fields null instead of throwing.
            val interface_ = configuration.configurationInterface
            val network = interface_?.network?.firstOrNull()
            val dynamic = network?.dynamic
            val staticSettings = network?.staticSettings
            val systemConfigurations = network?.systemConfigurations

            // This is tri-state: null when no DHCP selection is reported, true only for Enabled,
            // and false for any other selection. A null value takes the static branch below.
            val isDhcpEnabled = dynamic?.dhcp?.let { it == SimpleSelection.Enabled }
            // With DHCP on, the addresses in use are asked from the printer; otherwise the static
            // addresses of the configuration are shown.
            val address = if (isDhcpEnabled == true) {
                getCurrentAddressUseCase()
            } else {
                // A static field that is null is skipped, so that address keeps whatever a new
                // CurrentAddress starts with.
                CurrentAddress().apply {
                    staticSettings?.ipAddress?.let { ipAddress.setAddress(it) }
                    staticSettings?.subnetMask?.let { subnetMask.setAddress(it) }
                    staticSettings?.defaultGateway?.let { defaultGateway.setAddress(it) }
                }
            }

            // Each Boolean field follows the isDhcpEnabled rule. For dataTimeout, the text "90"
            // goes to DataTimeout.fromValue(90), while missing or non-numeric text such as "abc"
            // gives null.
            emit(
                NetworkParameter(
                    isDhcpEnabled = isDhcpEnabled,
                    ipAddress = address.ipAddress,
                    subnetMask = address.subnetMask,
                    defaultGateway = address.defaultGateway,
                    isDhcpTimeoutEnabled = dynamic?.dhcpTimeout?.let { it == SimpleSelection.Enabled },
                    dataTimeout = systemConfigurations?.port9100DataTimeout?.toIntOrNull()?.let { DataTimeout.fromValue(it) },
                    isMultiSessionEnabled = systemConfigurations?.port9100MultiSession?.let { it == SimpleSelection.Enabled },
                    isSteadyLanControlEnabled = configuration.steadylan?.control?.let { it == SimpleSelection.Enabled },
                    isGalmeTiaControlEnabled = configuration.galmetia?.control?.let { it == SimpleSelection.Enabled },
                    isTcp9100Enabled = systemConfigurations?.port9100?.let { it == SimpleSelection.Enabled },
                    isTcp9101Enabled = systemConfigurations?.port9101?.let { it == SimpleSelection.Enabled },
                    isUdp22222Enabled = systemConfigurations?.udp22222?.let { it == SimpleSelection.Enabled },
                    usbCFunction = interface_?.usb?.usbCFunction,
                )
            )
        }
    }
}
