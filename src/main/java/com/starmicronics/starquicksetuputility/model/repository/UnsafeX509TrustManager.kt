/*
 * Implements X509TrustManager with check methods that return without throwing for any chain or
 * auth type, so no chain is rejected, and it reports an empty list of accepted issuers.
 */
package com.starmicronics.starquicksetuputility.model.repository

import android.annotation.SuppressLint

import java.security.cert.X509Certificate

import javax.net.ssl.X509TrustManager

class UnsafeX509TrustManager : X509TrustManager {
    @SuppressLint("TrustAllX509TrustManager")
    override fun checkClientTrusted(chain: Array<X509Certificate?>?, authType: String?) {
    }

    @SuppressLint("TrustAllX509TrustManager")
    override fun checkServerTrusted(chain: Array<X509Certificate?>?,
                                    authType: String?) {
    }

    override fun getAcceptedIssuers(): Array<X509Certificate?> = arrayOf()
}
