/*
 * Hosts the configuration export and import fragment in a container screen with an up button. The
 * fragment is added once under its TAG with the launching intent's extras as arguments, and the
 * restored instance is reused after recreation.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.vellaza.StarConfigurationEximFragment

class StarConfigurationEximActivity : StarConfigurationEximActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragment = supportFragmentManager.findFragmentByTag(StarConfigurationEximFragment.TAG) as StarConfigurationEximFragment?
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    StarConfigurationEximFragment().apply {
                        arguments = intent.extras
                    },
                    StarConfigurationEximFragment.TAG
                )
                .commit()
        }
    }

    /**
     * Both the reload and delete menus are inflated, but returning false means the options menu is
     * not displayed.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        menuInflater.inflate(R.menu.menu_delete, menu)

        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes this screen before the item is passed on to super.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
