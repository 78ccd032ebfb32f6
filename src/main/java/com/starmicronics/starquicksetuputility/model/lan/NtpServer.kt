/*
 * Converts a stored integer into the choice of NTP server, labelled through string resources.
 */
package com.starmicronics.starquicksetuputility.model.lan

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

// NTPサーバーを表す列挙型
enum class NtpServer(val value: Int, val displayNameId: Int) {
    StarNtpService(0, R.string.CloudPRNTSettings_StarNtpService),
    CustomNtpService(1, R.string.CloudPRNTSettings_CustomNtpServer);

    /**
     * Throws through !! when MyApplication.instance or its context is null.
     */
    override fun toString(): String {
        val context = MyApplication.instance?.applicationContext
        return context!!.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): NtpServer {
            // Unknown codes fall back to StarNtpService, so fromValue(7) returns it.
            return values().firstOrNull { it.value == value } ?: StarNtpService
        }
    }
}
