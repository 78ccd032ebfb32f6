/*
 * Maps the stored NTP-server choice code to the Star or custom server entry, each labelled from a
 * string resource.
 */
package com.starmicronics.starquicksetuputility.model.network

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

internal enum class NtpServer(val value: Int, val displayNameId: Int) {
    StarNtpService(0, R.string.CloudPRNTSettings_StarNtpService),
    CustomNtpService(1, R.string.CloudPRNTSettings_CustomNtpServer);

    override fun toString(): String {
        return MyApplication.instance!!.applicationContext.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): NtpServer {
            // Codes other than 0 and 1 fall back to StarNtpService.
            return values().find { it.value == value } ?: StarNtpService
        }
    }
}
