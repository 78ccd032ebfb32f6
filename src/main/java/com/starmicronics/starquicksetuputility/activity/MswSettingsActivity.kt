/*
 * Hosts MemorySwitchFragment in the shared container layout, with the launching intent's extras as
 * its arguments, and shows an up arrow and the reload menu. onCreate adds the fragment only when
 * none is registered under the tag, so recreation keeps the restored one. The up arrow ends the
 * screen with a cancelled result.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.MemorySwitchFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class MswSettingsActivity : BaseActivity() {

    companion object {
        /**
         * Tag used to find an already restored fragment before a new one is added.
         */
        private const val TAG = "MswFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as MemorySwitchFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    MemorySwitchFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        // Returning true is what makes the reload menu appear.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes with RESULT_CANCELED, then the call continues to super.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }
}
