/*
 * Resets the LAN-related fields of the current star configuration to those of the default one. It
 * reads both through AldeRoReader, changes the current object in place and passes it back to
 * applyStarConfiguration. Only the first configuration and its first network interface are read or
 * changed.
 */
package app.lan

import app.logo.AldeRoReader
import kotlinx.coroutines.flow.first

class SetLanSettingDefaultUseCase(private val aldeRoRepository: AldeRoReader) {

    // Copies the LAN settings of the default configuration onto the current configuration and saves it.
    suspend operator fun invoke() {
        val defaultStarConfiguration = aldeRoRepository.getDefault()
        // When the default has no configuration or no interface, firstInterface is null and every
        // field copied below is set to null.
        val firstConfiguration = defaultStarConfiguration.configurations?.firstOrNull()
        val firstInterface =
            firstConfiguration?.configurationInterface?.network?.firstOrNull()

        // first() suspends only for the flow's first emission. apply changes that object and
        // returns it, so the same instance is saved.
        val starConfiguration =
            aldeRoRepository.getStarConfiguration(false).first().apply {
                (configurations?.firstOrNull() ?: return)
                    .run {
                        val currentInterface =
                            configurationInterface?.network?.firstOrNull()

                        // Safe calls skip a field when the current interface, or its dynamic,
                        // staticSettings or systemConfigurations object, is null. Missing objects
                        // are not created.
                        currentInterface?.dynamic?.dhcp =
                            firstInterface?.dynamic?.dhcp
                        currentInterface?.dynamic?.dhcpTimeout =
                            firstInterface?.dynamic?.dhcpTimeout

                        currentInterface?.staticSettings?.ipAddress =
                            firstInterface?.staticSettings?.ipAddress
                        currentInterface?.staticSettings?.subnetMask =
                            firstInterface?.staticSettings?.subnetMask
                        currentInterface?.staticSettings?.defaultGateway =
                            firstInterface?.staticSettings?.defaultGateway

                        currentInterface?.systemConfigurations?.port9100 =
                            firstInterface?.systemConfigurations?.port9100
                        currentInterface?.systemConfigurations?.port9100DataTimeout =
                            firstInterface?.systemConfigurations?.port9100DataTimeout
                        currentInterface?.systemConfigurations?.port9100MultiSession =
                            firstInterface?.systemConfigurations?.port9100MultiSession
                        currentInterface?.systemConfigurations?.port9101 =
                            firstInterface?.systemConfigurations?.port9101
                        currentInterface?.systemConfigurations?.udp22222 =
                            firstInterface?.systemConfigurations?.udp22222

                        // steadylan and galmetia are read from the configuration itself, not from
                        // the interface.
                        this.steadylan?.control = firstConfiguration?.steadylan?.control

                        this.galmetia?.selection = firstConfiguration?.galmetia?.selection
                    }
            }

        aldeRoRepository.applyStarConfiguration(starConfiguration)
    }
}
