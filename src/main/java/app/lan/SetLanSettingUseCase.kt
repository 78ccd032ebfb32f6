package app.lan

import app.logo.AldeRoReader
import net.valteren.NetworkParameter
import com.starmicronics.starquicksetuputility.model.lan.DataTimeout
import com.starmicronics.starquicksetuputility.model.starconfiguration.SimpleSelection
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.configurationinterface.UsbCFunction
import kotlinx.coroutines.flow.first

/**
 * Applies a NetworkParameter to the star configuration. It reads the current configuration once,
 * edits its first configuration entry in place, and then passes the whole object back to the same
 * repository to be applied.
 */
class SetLanSettingUseCase(
    private val aldeRoRepository: AldeRoReader,
) {

    /**
     * A null field in networkParameter leaves its setting unchanged. A non-null value is written
     * only where the target field is already non-null, so missing settings are not created. The
     * static address fields are the exception: they need only staticSettings to exist.
     */
    suspend operator fun invoke(networkParameter: NetworkParameter) {
        // first() collects a single emission from the flow, suspending until one arrives, so later
        // updates from the flow are not observed here.
        val starConfiguration = aldeRoRepository
            .getStarConfiguration(false)
            .first()
        // If configurations is null or empty, the method returns early and nothing is applied.
        val configuration  = starConfiguration.configurations?.firstOrNull() ?: return
        val interface_ = configuration.configurationInterface

        // Only the first network entry is edited. Every lookup is null-safe, so a missing
        // interface or network turns all the network steps into no-ops.
        val network = interface_?.network?.firstOrNull()
        val dynamic = network?.dynamic
        val staticSettings = network?.staticSettings
        val systemConfigurations = network?.systemConfigurations

        // DHCP Enabled - 直接對應
        networkParameter.isDhcpEnabled?.let { enabled ->
           if (dynamic?.dhcp!=null) dynamic.dhcp = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }

            // Enabling DHCP clears the gateway, IP address and subnet mask to null. Disabling it
            // copies each address from networkParameter. These three fields are written whenever
            // staticSettings exists, even if dynamic.dhcp was null and the DHCP selection itself
            // was not changed.
            if (staticSettings != null) staticSettings.defaultGateway = if (enabled) {
                null
            } else {
                networkParameter.defaultGateway.address
            }

            if (staticSettings != null) staticSettings.ipAddress = if (enabled) {
                null
            } else {
                networkParameter.ipAddress.address
            }
            if (staticSettings != null) staticSettings.subnetMask = if (enabled) {
                null
            } else {
                networkParameter.subnetMask.address
            }
        }

        // DHCP Timeout Enabled - 直接對應
        networkParameter.isDhcpTimeoutEnabled?.let { enabled ->
            if (dynamic?.dhcpTimeout!=null) dynamic.dhcpTimeout = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }
        }

        // TCP 9100 Enabled - 直接對應
        networkParameter.isTcp9100Enabled?.let { enabled ->
            if (systemConfigurations?.port9100 != null) systemConfigurations.port9100  = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }
        }

        // Multi Session (Port 9100 Multi Session) - 直接對應
        networkParameter.isMultiSessionEnabled?.let { enabled ->
            if (systemConfigurations?.port9100MultiSession != null)systemConfigurations.port9100MultiSession = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }
        }

        // Data Timeout (Port 9100 Data Timeout) - 直接對應
        val dataTimeout: DataTimeout? = networkParameter.dataTimeout
        if (dataTimeout != null) {
            if (systemConfigurations?.port9100DataTimeout != null) {
                // The timeout is stored as the string form of dataTimeout.value, so a value of 30
                // is written as "30".
                systemConfigurations.port9100DataTimeout = dataTimeout.value.toString()
            }
        }

        // TCP 9101 Enabled - 直接對應
        networkParameter.isTcp9101Enabled?.let { enabled ->
            if (systemConfigurations?.port9101 != null) systemConfigurations.port9101 = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }
        }

        // UDP 22222 Enabled - 直接對應
        networkParameter.isUdp22222Enabled?.let { enabled ->
            if (systemConfigurations?.udp22222 != null) systemConfigurations.udp22222 = if (enabled) {
                SimpleSelection.Enabled
            } else {
                SimpleSelection.Disabled
            }
        }

        // Steady LAN Control (需要同時設定 usb.usbCFunction)
        networkParameter.isSteadyLanControlEnabled?.let { enabled ->
            val steadylan = configuration.steadylan
            // Enabling also sets usbCFunction to PowerCommunication when a usb section exists.
            // Disabling leaves usbCFunction as it was.
            if (steadylan?.control != null) {
                if (enabled) {
                    steadylan.control = SimpleSelection.Enabled
                    if (interface_?.usb!=null) interface_.usb?.usbCFunction = UsbCFunction.PowerCommunication
                } else {
                    steadylan.control = SimpleSelection.Disabled

                }
            }
        }

        // Tether LAN Control (需要同時設定 usb.usbCFunction)
        networkParameter.isGalmeTiaControlEnabled?.let { enabled ->
            val galmetia = configuration.galmetia
            // The same rule as steadylan applies here. Both enable paths write the same
            // usbCFunction value, so enabling either one is enough to set it.
            if (galmetia?.control != null) {
                if (enabled) {
                    galmetia.control = SimpleSelection.Enabled
                    if (interface_?.usb!=null) interface_.usb?.usbCFunction = UsbCFunction.PowerCommunication
                } else {
                    galmetia.control = SimpleSelection.Disabled

                }
            }
        }

        // The configurations list is replaced by only the edited first entry, so any other entries
        // read at the start are left out of what gets applied.
        starConfiguration.configurations =listOf(configuration)



        // Nothing is applied before this call. All earlier steps only change the objects read at
        // the start, so an early return leaves the stored configuration unchanged.
        aldeRoRepository
            .applyStarConfiguration(starConfiguration)
        return
    }
}
