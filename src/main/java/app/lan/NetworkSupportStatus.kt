package app.lan

/**
 * Availability of each LAN setting on the connected printer. GetNetworkSupportStatusUseCase always
 * sets hasGalmeTiaLimitation to true.
 */
data class NetworkSupportStatus(
    val isAvailableDetailSettings: Boolean,
    val isAvailableDisconnectMessage: Boolean,
    val isAvailableTcp9100Switch: Boolean,
    val isAvailableTcp9101Switch: Boolean,
    val isAvailableUdpSwitch: Boolean,
    val isAvailableLprSwitch: Boolean,
    val isAvailableTelnetSwitch: Boolean,
    val isAvailableSteadyLanAndroid: Boolean,
    val isAvailableSteadyLanIos: Boolean,
    val isAvailableSteadyLanWindows: Boolean,
    val isAvailableSteadyLanAll: Boolean,
    val isEnoughSwitchingToSteadyLanAll: Boolean,
    val isAvailableGalmeTia: Boolean,
    val hasGalmeTiaLimitation: Boolean,
)
