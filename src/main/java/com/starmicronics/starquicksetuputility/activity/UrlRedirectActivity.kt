/*
 * Opens the URL string passed under BundleKey.URL's key with an ACTION_VIEW intent and then
 * finishes at once, so it acts as a pass-through; a missing extra just closes it without opening
 * anything.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

class UrlRedirectActivity : BaseActivity() {
    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    enum class BundleKey : NameProvider {
        URL;
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val urlStr = intent.getStringExtra(BundleKey.URL.key)

        if (urlStr == null) {
            finish()
            return
        }
        val uri = Uri.parse(urlStr)
        val intent = Intent(Intent.ACTION_VIEW, uri)
        startActivity(intent)
        finish()
    }
}
