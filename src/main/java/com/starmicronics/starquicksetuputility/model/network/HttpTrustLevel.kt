/*
 * Maps stored HTTP trust-level codes 0 to 2 to entries whose toString gives a localized label;
 * unknown codes fall back to TrustedCACertificateList.
 */
package com.starmicronics.starquicksetuputility.model.network

import com.starmicronics.starquicksetuputility.MyApplication
import com.starmicronics.starquicksetuputility.R

internal enum class HttpTrustLevel(val value: Int, val displayNameId: Int) {
    TrustedCACertificateList(0, R.string.CloudPRNTSettings_UseTrustedCACertificateList),
    CustomCACertificateList(1, R.string.CloudPRNTSettings_UseCustomCACertificateSet),
    AcceptAll(2, R.string.CloudPRNTSettings_AcceptAll);

    override fun toString(): String {
        // The !! throws if MyApplication.instance has not been assigned yet, so labels can only be
        // read after that.
        return MyApplication.instance!!.applicationContext.getString(displayNameId)
    }

    companion object {
        fun fromValue(value: Int): HttpTrustLevel {
            return values().find { it.value == value } ?: TrustedCACertificateList
        }
    }
}
