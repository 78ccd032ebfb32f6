/*
 * Decides once, on first creation, whether to bring MainActivity forward. If this activity is the
 * base of the first app task, it reorders MainActivity to the front and marks itself done, so
 * onResume finishes it. Started inside another task, it finishes at once. onSaveInstanceState
 * writes the flag so that a recreated instance skips the check and only finishes.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.ActivityManager
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class UsbAttachedActivity : AppCompatActivity() {
    companion object {
        const val EXTRA_KEY_NOT_FIRST_CREATED = "NotFirstCreated"
    }

    private var notFirstCreated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Any saved state counts as not first, because onSaveInstanceState always writes the key;
        // the stored boolean itself is not read.
        notFirstCreated = savedInstanceState?.containsKey(EXTRA_KEY_NOT_FIRST_CREATED) ?: false
        if (!notFirstCreated) {
            // Bring MainActivity forward only when this activity is the root of the task
            val activityManager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
            val baseIntent = activityManager.appTasks[0].taskInfo.baseIntent
            val className = baseIntent.component?.className
            if (className == this.componentName.className) {
                val intent = Intent(applicationContext, MainActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                    addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                }
                startActivity(intent)
                // Set so that the next onResume finishes this activity once MainActivity has been
                // requested.
                notFirstCreated = true
            }
            else {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        if (notFirstCreated) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(EXTRA_KEY_NOT_FIRST_CREATED, notFirstCreated)
    }
}
