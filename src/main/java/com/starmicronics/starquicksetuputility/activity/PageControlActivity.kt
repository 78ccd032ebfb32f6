/*
 * Hosts one of two tutorial fragments, chosen by an intent flag, and reacts to three broadcast
 * actions. Its receiver can show an error toast and close, simply close, or hand over to the
 * media-type selection screen, and createIntentFilter adds those actions to the base filter. The
 * up arrow does not leave at once: it opens a confirmation dialog, and onDialogResult finishes
 * only on a positive answer. Whether the reload menu appears depends on reloadEnabled at the time
 * the options menu is built.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import app.tutorial.CameraPageControlFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.fragment.tutorial.TutorialFragment

class PageControlActivity : PageControlBaseActivity() {

    companion object {
        private const val TAG = "PageControlActivity"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    // One instance, so the same receiver is registered and unregistered
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            // A null intent is ignored; only these three actions do anything.
            when (intent.action) {
                "PrinterCommunicateError" -> {
                    // Tells the user why the screen is closing, then closes it.
                    Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                    finish()
                }
                "FinishActivity" -> {
                    finish()
                }
                "ACTION_PRINTER_MEDIA_SETTINGS" -> {
                    // Opens the media-type selection screen and removes this one, so back does not
                    // return here.
                    val i = Intent(applicationContext, SelectMediaTypeActivity::class.java)
                    startActivity(i)
                    finish()
                }
            }
        }
    }

    override val receiver: BroadcastReceiver get() = broadcastReceiver

    @Suppress("MemberVisibilityCanBePrivate")
    var reloadEnabled = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_page_control)

        // A fragment restored after recreation is found by tag and kept, so no second one is
        // added.
        supportFragmentManager.findFragmentByTag(TAG)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    when {
                        // When the extra is missing it counts as true, so a plain launch shows
                        // TutorialFragment. Only an explicit false selects
                        // CameraPageControlFragment, and either fragment gets the whole extras
                        // bundle.
                        intent.getBooleanExtra("flag_type_discovery", true) -> {
                            TutorialFragment()
                        }
                        else -> {
                            CameraPageControlFragment()
                        }
                    }.apply { arguments = intent.extras },
                    TAG,
                )
                .commit()

        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        if (reloadEnabled) {
            menuInflater.inflate(R.menu.menu_reload, menu)
        } else {
            menu.findItem(R.menu.menu_reload)?.let { item ->
                item.isVisible = false
            }
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The dialog uses the string id R.string.TestPageControlActivityDialog as its
                // request code, and onDialogResult matches on that same id.
                AlertDialogFragment.create2(this, R.string.TestPageControlActivityDialog).apply {
                    setMessage(this@PageControlActivity.getString(R.string.Tutorial_FinishToSetting))
                    setPositiveLabel(this@PageControlActivity.getString(R.string.Common_Ok))
                    setNegativeLabel(this@PageControlActivity.getString(R.string.Common_Cancel))
                }.showDialog(supportFragmentManager)
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Finishes only for that dialog's request code and only when the result carries
     * bundle_label_positive set to true. A cancel, or a missing extra read as false, keeps the
     * screen open.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        when (requestCode) {
            R.string.TestPageControlActivityDialog -> {
                val isPositive = data.getBooleanExtra("bundle_label_positive", false)
                if (isPositive) {
                    finish()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Without these added actions the receiver's branches would get no matching broadcasts from
     * this filter.
     */
    override fun createIntentFilter(): IntentFilter {
        return super.createIntentFilter().apply {
            addAction("PrinterCommunicateError")
            addAction("FinishActivity")
            addAction("ACTION_PRINTER_MEDIA_SETTINGS")
        }
    }
}
