/*
 * Pairs each cipher-suite setting code with a string resource, so the entries can show localized
 * labels in a list.
 */
package com.starmicronics.starquicksetuputility.model.network

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

internal enum class CipherSuites(val value: Int, val displayNameId: Int) {
    HighMedium(0, R.string.CloudPRNTSettings_CipherSuitesHighMedium),
    Medium(1, R.string.CloudPRNTSettings_CipherSuitesMidium);

    override fun toString(): String {
        return MyApplication.instance!!.applicationContext.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): CipherSuites {
            // Unknown codes fall back to HighMedium, so fromValue(7) returns HighMedium.
            return values().find { it.value == value } ?: HighMedium
        }
    }
}
