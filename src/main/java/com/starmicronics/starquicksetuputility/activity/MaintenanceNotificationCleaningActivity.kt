/*
 * Hosts a MaintenanceNotificationCleaningFragment in a light-themed container screen and gives it
 * the intent extras; the up arrow finishes the activity.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.maintenance.ui.MaintenanceNotificationCleaningFragment

class MaintenanceNotificationCleaningActivity: MaintenanceNotificationCleaningBaseActivity() {
    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Switch this screen to the light theme
        setTheme(R.style.AppLightTheme)
        // The theme set just above applies to this layout because it is set before the layout is
        // inflated.
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Looking the fragment up by tag keeps the one restored after recreation instead of
        // stacking a second copy. commitNow attaches the new one synchronously.
        if ((supportFragmentManager.findFragmentByTag("MaintenanceNotificationCleaningFragment") as MaintenanceNotificationCleaningFragment?) == null) {
            val maintenanceMainFragment = MaintenanceNotificationCleaningFragment().apply {
                arguments = intent.extras
            }
            supportFragmentManager.beginTransaction().add(R.id.container, maintenanceMainFragment, "MaintenanceNotificationCleaningFragment").commitNow()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Only the up arrow is handled; all items still reach super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region ArchitectureImpl
    //endregion
}
