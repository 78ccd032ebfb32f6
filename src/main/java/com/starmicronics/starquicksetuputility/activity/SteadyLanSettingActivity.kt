/*
 * Hosts the steady LAN setting fragment and reacts to broadcast actions that end the screen or
 * move on to media settings. The receiver handles the three actions added to the base intent
 * filter. A communication error shows a toast and finishes, and a finish request finishes. The
 * media settings action opens SelectMediaTypeActivity before finishing. The fragment is added once
 * under this activity's simple class name, with the launching intent's extras as arguments.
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
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.SteadyLanSettingFragment

class SteadyLanSettingActivity : SteadyLanSettingActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent != null) {
                // A null intent or a null action is ignored.
                val action = intent.action ?: return

                when (action) {
                    "PrinterCommunicateError" -> {
                        Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                        finish()
                    }
                    "FinishActivity" -> {
                        finish()
                    }
                    "ACTION_PRINTER_MEDIA_SETTINGS" -> {
                        // No extras are passed, so SelectMediaTypeActivity sees no FromSelectMenu
                        // key. Its exits therefore return to MainActivity, and it shows its
                        // default title.
                        val nextIntent = Intent(applicationContext, SelectMediaTypeActivity::class.java)
                        startActivity(nextIntent)
                        finish()
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val fragment = supportFragmentManager.findFragmentByTag(SteadyLanSettingActivity::class.java.simpleName) as SteadyLanSettingFragment?

        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    SteadyLanSettingFragment().apply {
                        arguments = intent.extras
                    },
                    SteadyLanSettingActivity::class.java.simpleName
                )
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The canceled result is set before finish so that a caller waiting for a result
            // receives it.
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun createIntentFilter(): IntentFilter {
        // The base filter's actions are kept, and these three are added for the receiver.
        return super.createIntentFilter().apply {
            addAction("PrinterCommunicateError")
            addAction("FinishActivity")
            addAction("ACTION_PRINTER_MEDIA_SETTINGS")
        }
    }


}
