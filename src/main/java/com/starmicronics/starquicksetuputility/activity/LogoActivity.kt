/*
 * Hosts a LogoListFragment in the container of activity_container, passing it this activity's
 * intent extras, and adds the reload and delete menus to the action bar.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.logo2.LogoListFragment

class LogoActivity : LogoBaseActivity() {
    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    //region Overrides
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The tag lookup reuses a fragment restored after recreation; otherwise commitNow adds a
        // new one synchronously inside onCreate.
        if ((supportFragmentManager.findFragmentByTag("LogoListFragment") as LogoListFragment?) == null) {
            val bundle = intent.extras
            val logoListFragment = LogoListFragment().apply {
                arguments = bundle
            }
            supportFragmentManager.beginTransaction().add(R.id.container, logoListFragment, "LogoListFragment").commitNow()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Both menu resources are inflated into the same Menu, reload first and then delete.
        menuInflater.inflate(R.menu.menu_reload, menu)
        menuInflater.inflate(R.menu.menu_delete, menu)
        return true
    }
    //endregion

    //region ArchitectureImpl
    //endregion
}
