/*
 * Groups optional Version values for network settings and services with three Boolean flags. Every
 * field has a default, so NetworkCapability() gives null for every version and false for every
 * flag.
 */
package capability

import app.barcode.settings.Version

data class NetworkCapability(
    val basicSettingsVersion: Version? = null,
    val detailSettingsVersion: Version? = null,
    val disconnectMessageVersion: Version? = null,
    val steadyLanAndroidVersion: Version? = null,
    val steadyLanWindowsVersion: Version? = null,
    val steadyLanIosVersion: Version? = null,
    val steadyLanAllVersion: Version? = null,
    val isEnoughSwitchingToSteadyLanAll: Boolean = false,
    val galmeTiaVersion: Version? = null,
    val tcp9100SwitchVersion: Version? = null,
    val tcp9101SwitchVersion: Version? = null,
    val lprSwitchVersion: Version? = null,
    val udpSwitchVersion: Version? = null,
    val telnetSwitchVersion: Version? = null,
    val tcp80SwitchVersion: Version? = null,
    val tcp443SwitchVersion: Version? = null,
    val tcp22222SwitchVersion: Version? = null,
    val isSettingOnTheWeb: Boolean = false,
    val isRebootAfterSetting: Boolean = false,
) {
    /**
     * The empty companion lets extension functions be declared on it and called as
     * NetworkCapability.name.
     */
    companion object
}
