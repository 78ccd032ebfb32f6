/*
 * Converts stored integer codes into cipher suite choices whose text comes from string resources.
 */
package com.starmicronics.starquicksetuputility.model.lan

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

enum class CipherSuites(val value: Int, val displayNameId: Int) {
    HighMedium(0, R.string.CloudPRNTSettings_CipherSuitesHighMedium),
    Medium(1, R.string.CloudPRNTSettings_CipherSuitesMidium);

    /**
     * Depends on MyApplication.instance being set; the !! throws if the instance or its context is
     * null.
     */
    override fun toString(): String {
        val context = MyApplication.instance?.applicationContext
        return context!!.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): CipherSuites {
            // Unknown codes fall back to HighMedium, so fromValue(5) returns HighMedium.
            return values().firstOrNull { it.value == value } ?: HighMedium
        }
    }
}
