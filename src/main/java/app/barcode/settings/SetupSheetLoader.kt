package app.barcode.settings

import android.webkit.WebView
import java.util.Locale

/**
 * Helper class for loading setup sheet image into a WebView.
 */
object SetupSheetLoader {

    /**
     * Loads the setup sheet image into the specified WebView.
     *
     * @param webView The WebView to load the image into
     * @param imagePath The path of the image
     */
    fun loadSetupSheet(webView: WebView, imagePath: String) {
        // The template goes through String.format. That is why the CSS percent is written %% and
        // %s takes imagePath. Locale.US keeps the formatting independent of the device locale.
        val html =
            ("\n" + """
            <!DOCTYPE html>
            <html>
            <head>
                <meta charset="UTF-8">
                <title>Setup sheet for mPOPUtility</title>
                <style type="text/css">
                    body {
                        margin:  0;
                        padding: 0;
                    }
                    img {
                        width: 100%%;
                    }
                </style>
            </head>
            <body>
                <img border="none" src="%s" alt="image">
            </body>
            </html>
            """.trimIndent() + "\n").format(Locale.US, imagePath)

        // With a base URL under android_asset, a relative imagePath resolves against the app's
        // asset folder.
        webView.loadDataWithBaseURL(
            "file:///android_asset/sample.html",
            html,
            "text/html",
            "utf8",
            null
        )
    }
}
