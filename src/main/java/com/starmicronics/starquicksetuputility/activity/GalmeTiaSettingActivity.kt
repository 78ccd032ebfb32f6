/*
 * Hosts the GalmeTia settings fragment in a plain container screen with an up button and a reload
 * menu. On first creation it adds the fragment and hands it the launching intent's extras as
 * arguments. After recreation the fragment manager's restored copy is found by tag, and nothing is
 * added.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.galmetia.GalmeTiaSettingFragment

class GalmeTiaSettingActivity : GalmeTiaSettingActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The theme is set before setContentView so the inflated layout picks it up.
        setTheme(R.style.AppLightTheme)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The lookup and add share GalmeTiaSettingFragment.TAG, so recreation reuses the restored
        // fragment.
        val fragment = supportFragmentManager.findFragmentByTag(GalmeTiaSettingFragment.TAG) as GalmeTiaSettingFragment?
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    GalmeTiaSettingFragment().apply {
                        arguments = intent.extras
                    },
                    GalmeTiaSettingFragment.TAG
                )
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)

        // Returning true lets the inflated reload menu be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The up button closes this screen, and the item is still passed on to super afterwards.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
