/*
 * Hosts a WebView that shows either a URL or a setup-sheet image named in its arguments. onCreate
 * reads the URL, the asset image name and the overview flag, and onCreateView inflates the layout
 * and configures the WebView with those settings. onViewCreated then loads the content, so the
 * arguments are read before the view is built. The back key steps back through the WebView history
 * and finishes the activity once there is nothing left to go back to.
 */
package com.starmicronics.starquicksetuputility.fragment.common.pager

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.fragment.common.nameOf
import app.barcode.settings.SetupSheetLoader

class WebViewFragment : BaseFragment() {

    private var url: String? = null
    private var imageFromAsset: String? = null
    private var loadOverview: Boolean = false
    private lateinit var webView: WebView
    private lateinit var container: LinearLayout

    private fun loadImage(imageFile: String) {
        SetupSheetLoader.loadSetupSheet(webView, imageFile)
    }

    private fun loadUrl(url: String) {
        webView.loadUrl(url)
    }

    enum class BundleKey : NameProvider {
        Url,
        ImageFromAsset,
        LoadOverview;

        override val key: String
            get() = nameOf(this)

        override fun getName(): String = name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val bundle = arguments ?: Bundle()

        url = bundle.getString(BundleKey.Url.key, null)

        imageFromAsset = bundle.getString(BundleKey.ImageFromAsset.key, null)

        loadOverview = bundle.getBoolean(BundleKey.LoadOverview.key, false)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        this.container =
            inflater.inflate(R.layout.fragment_webview, container, false) as LinearLayout
        webView = this.container.findViewById(R.id.webView)
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.webViewClient = WebViewClient()
        // Passing true also drops disk-cached files, so each new view fetches its content again.
        webView.clearCache(true)

        webView.settings.builtInZoomControls = true
        webView.settings.displayZoomControls = false

        webView.settings.useWideViewPort = true

        webView.settings.javaScriptEnabled = true

        // Overview mode zooms out to fit the page width; ImagePageControlFragment always sets this
        // flag for its pages.
        if (loadOverview) {
            webView.settings.loadWithOverviewMode = true
        }

        // Only the key release is handled and consumed; the key press returns false and passes on.
        webView.setOnKeyListener { _, keyCode, event ->
            if (event?.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (webView.canGoBack()) {
                    webView.goBack()
                } else {
                    requireActivity().finish()
                }
                true
            } else {
                false
            }
        }
        return this.container

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A URL wins over an asset image; with neither argument the WebView stays empty.
        url?.let { loadUrl(it) } ?: imageFromAsset?.let { loadImage(it) }
    }


}
