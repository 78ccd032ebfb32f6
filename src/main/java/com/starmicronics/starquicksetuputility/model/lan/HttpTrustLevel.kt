/*
 * Converts stored integer codes into trust levels for checking server certificates, labelled
 * through string resources.
 */
package com.starmicronics.starquicksetuputility.model.lan

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

enum class HttpTrustLevel(val value: Int, val displayNameId: Int) {
    TrustedCACertificateList(0, R.string.CloudPRNTSettings_UseTrustedCACertificateList),
    CustomCACertificateList(1, R.string.CloudPRNTSettings_UseCustomCACertificateSet),
    AcceptAll(2, R.string.CloudPRNTSettings_AcceptAll);

    /**
     * Throws through !! if MyApplication.instance or its context is null.
     */
    override fun toString(): String {
        val context = MyApplication.instance?.applicationContext
        return context!!.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): HttpTrustLevel {
            // Unknown codes default to TrustedCACertificateList, so fromValue(3) returns it rather
            // than AcceptAll.
            return values().firstOrNull { it.value == value } ?: TrustedCACertificateList
        }
    }
}
