/*
 * Hosts McwEasySetupFragment in the shared container layout, with the intent's extras forwarded as
 * its arguments, and offers an up arrow and the reload menu. The fragment is added only when none
 * is found under the tag, so a restored instance is kept across recreation. The up arrow finishes
 * with a cancelled result.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.McwEasySetupFragment

class McwEasySetupActivity : BaseActivity() {

    companion object {
        /**
         * Lookup key for the hosted fragment; onCreate only adds a new fragment when nothing is
         * registered under it.
         */
        private const val TAG = "McwConfigurationFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as McwEasySetupFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    McwEasySetupFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        // True is needed for the inflated reload menu to be displayed.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Closes with RESULT_CANCELED; super is still called afterwards for every item.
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
