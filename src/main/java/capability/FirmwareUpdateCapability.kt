/*
 * Immutable value holder pairing a request name and a Communication send type with a Boolean flag;
 * every field has a default.
 */
package capability

import com.starmicronics.starquicksetuputility.communication.Communication

data class FirmwareUpdateCapability(
    val requestName: String = "",
    val sendType: Communication.SendType = Communication.SendType.WaitFwRewriteNoAck,
    val isSupportLinuxType: Boolean = false,
)
