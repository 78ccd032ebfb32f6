/*
 * Hosts a ReplacingFragment in a container screen with the light theme, passes it the intent
 * extras, and closes on the up arrow.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.maintenance.ui.ReplacingFragment

class MaintenanceNotificationReplacingActivity : MaintenanceNotificationReplacingBaseActivity() {
    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set after super.onCreate but before setContentView, so the layout inflated next uses the
        // light theme.
        setTheme(R.style.AppLightTheme)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is stored under the tag MaintenanceNotificationReplacingFragment rather
        // than under its class name. The lookup and the add must keep using the same string, or a
        // restored fragment would be joined by a duplicate.
        if ((supportFragmentManager.findFragmentByTag("MaintenanceNotificationReplacingFragment") as ReplacingFragment?) == null) {
            val replacingFragment = ReplacingFragment().apply {
                arguments = intent.extras
            }
            supportFragmentManager.beginTransaction().add(R.id.container, replacingFragment, "MaintenanceNotificationReplacingFragment").commitNow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region ArchitectureImpl
    //endregion
}
