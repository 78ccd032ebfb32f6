/*
 * Shows a MaintenanceCounterFragment inside the container of the activity_printer_select layout
 * and hands it the intent extras. The screen has a reload action and an up arrow that closes it.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.adapter.MaintenanceCounterFragment

class MaintenanceCounterActivity : BaseActivity() {
    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_select)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // A fragment already restored under this tag after recreation is kept. Otherwise a new one
        // is added with commitNow, so it is attached before onCreate returns.
        if ((supportFragmentManager.findFragmentByTag("MaintenanceCounterFragment") as MaintenanceCounterFragment?) == null) {
            val maintenanceCounterFragment = MaintenanceCounterFragment().also {
                it.arguments = intent.extras
            }
            supportFragmentManager.beginTransaction().add(R.id.container, maintenanceCounterFragment, "MaintenanceCounterFragment").commitNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow finishes this activity; every item, handled or not, is still passed to
            // super.
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
    //endregion

    //region ArchitectureImpl
    //endregion
}
