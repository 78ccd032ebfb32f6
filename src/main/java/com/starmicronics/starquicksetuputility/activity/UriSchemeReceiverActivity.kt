/*
 * Routes the intent's data URI by its host, and every path ends by finishing this activity, so it
 * never stays on the back stack. A "setting" URI is passed whole to MainActivity. A "download" URI
 * passes its first code parameter to LabelBuilderImageDownloadActivity. Every other case ends in
 * returnToMainTask, including "open" after its code is stored through PendingMessage.
 * returnToMainTask launches MainActivity only when this activity is the base of the first app
 * task, meaning the URI started a fresh task; otherwise it just finishes and the screen underneath
 * shows again.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.ActivityManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.starmicronics.starquicksetuputility.PendingMessage

class UriSchemeReceiverActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A non-null saved state means the system recreated this activity after the URI was
        // already handled, so it finishes instead of acting on the same intent twice.
        if (savedInstanceState != null) {
            finish()
            return
        }
        handleUri(intent?.data)
    }

    private fun handleUri(uri: Uri?) {
        val host = uri?.host
        // A URI with no host cannot be routed and is handled like an unknown host.
        if (uri == null || host == null) {
            returnToMainTask()
            return
        }
        when (host) {
            "setting" -> {
                // Hand the whole URI to MainActivity through its intent
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    putExtra("uri_scheme_key", uri.toString())
                    putExtra("parse_identifier", true)
                }
                startActivity(intent)
                finish()
                return
            }
            "download" -> {
                // Only the first "code" value is used; with no such parameter the extra is put as
                // null.
                val code = uri.getQueryParameters("code")?.firstOrNull()
                val intent = Intent(applicationContext, LabelBuilderImageDownloadActivity::class.java).apply {
                    putExtra("uri_scheme_key", code)
                }
                startActivity(intent)
                finish()
                return
            }
            "open" -> {
                // Storing the code launches nothing by itself; control falls through to
                // returnToMainTask below.
                uri.getQueryParameter("code")?.let {
                    PendingMessage.setPendingCode(it)
                }
            }
        }
        returnToMainTask()
    }

    private fun returnToMainTask() {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        val appTasks = activityManager.appTasks
        val appTask = appTasks.first()

        val baseIntent = appTask.taskInfo.baseIntent

        val className = baseIntent.component?.className

        if (className == this.componentName.className) {
            intent.putExtra("parse_identifier", true)
            startActivity(intent)
        }
        finish()
    }
}
