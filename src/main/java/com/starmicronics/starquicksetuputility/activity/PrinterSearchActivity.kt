/*
 * Hosts PrinterSearchFragment and reacts to broadcasts about printer errors, media settings and a
 * finished setting. The result starts as RESULT_CANCELED and becomes RESULT_OK only when the
 * completion broadcast arrives. The goHome flag is read once in onCreate, and after that the back
 * key, handleBack and a completed setting all return to MainActivity instead of just closing. The
 * up arrow always just finishes.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

class PrinterSearchActivity : PrinterSearchBaseActivity() {

    @Suppress("EnumEntryName")
    enum class SelectBundle : NameProvider {
        GoHome
        ;
    }

    companion object {
        private const val TAG = "PrinterSearchFragment"
    }

    /**
     * Set once in onCreate and read by the receiver, onKeyDown and handleBack.
     */
    private var goHome = false

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    // One instance, so the same receiver is registered and unregistered
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            intent ?: return
            when (intent.action) {
                "PrinterCommunicateError" -> {
                    // Shows the error and closes the search screen.
                    Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                    finish()
                }
                "ACTION_PRINTER_MEDIA_SETTINGS" -> {
                    // Moves on to media-type selection and drops this screen from the back stack.
                    val i = Intent(applicationContext, SelectMediaTypeActivity::class.java)
                    startActivity(i)
                    finish()
                }
                "ACTION_PRINTER_SETTING_COMPLETE" -> {
                    // Overrides the RESULT_CANCELED set in onCreate, so the caller sees success.
                    setResult(Activity.RESULT_OK)
                    Toast.makeText(this@PrinterSearchActivity, getString(R.string.PrinterRegister_SettingComplete), Toast.LENGTH_SHORT).show()

                    // With goHome, MainActivity is started with FLAG_ACTIVITY_CLEAR_TOP, which
                    // clears the activities above an existing MainActivity in the task. This
                    // screen does not call finish itself on that path.
                    if (goHome) {
                        val i = Intent(applicationContext, MainActivity::class.java)
                        i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(i)
                        overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim)
                    } else {
                        finish()
                    }
                }
            }
        }
    }

    override val receiver: BroadcastReceiver get() = broadcastReceiver

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_select)

        // Default result, so leaving by back or up before completion reports cancellation.
        setResult(Activity.RESULT_CANCELED)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // containsKey means an extra under this key with any value turns goHome on. For example,
        // GoHome=false still gives true, while a launch with no extras at all gives false.
        goHome = intent.extras?.containsKey(SelectBundle.GoHome.key) ?: false

        supportFragmentManager.findFragmentByTag(TAG)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    PrinterSearchFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    /**
     * With goHome the back key is consumed (returns true) and leads to MainActivity; any other
     * case goes to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && goHome) {
            val i = Intent(applicationContext, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Finishes even when goHome is set, so up returns to the previous screen and not
                // to MainActivity.
                finish()
            }
            else -> {
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Does the same go-home navigation as onKeyDown for the back path routed through the base
     * class. True marks the back press as handled; otherwise the base class decides.
     */
    override fun handleBack(): Boolean {
        return if (goHome) {
            val i = Intent(applicationContext, MainActivity::class.java)
            i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(i)
            overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim)
            true
        } else {
            super.handleBack()
        }
    }

    /**
     * Adds the completion and media-settings actions so the receiver gets those broadcasts.
     */
    override fun createIntentFilter(): IntentFilter {
        return super.createIntentFilter().apply {
            addAction("ACTION_PRINTER_SETTING_COMPLETE")
            addAction("ACTION_PRINTER_MEDIA_SETTINGS")
        }
    }
}
