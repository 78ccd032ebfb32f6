/*
 * Hosts the configuration list fragment in a container screen with an up button and a reload menu.
 * The fragment is added once under its TAG with the launching intent's extras as arguments. After
 * recreation the fragment manager's restored instance is found by that tag and reused.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.aldero.ui.StarConfigurationListFragment

class StarConfigurationListActivity : StarConfigurationListActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val fragment = supportFragmentManager.findFragmentByTag(StarConfigurationListFragment.TAG) as StarConfigurationListFragment?
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    StarConfigurationListFragment().apply {
                        arguments = intent.extras
                    },
                    StarConfigurationListFragment.TAG
                )
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)

        // Returning true lets the reload menu be displayed.
        return true
    }

}
