/*
 * Hosts McwAdvancedSettingFragment in the shared container layout and passes the launching
 * intent's extras to it as arguments. The screen shows an up arrow and the reload menu. onCreate
 * adds the fragment only when the fragment manager does not already hold one under the tag, and
 * the up arrow closes the screen with a cancelled result.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.McwAdvancedSettingFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class McwAdvancedSettingActivity : BaseActivity() {

    companion object {
        /**
         * Tag that onCreate looks up, so a fragment restored after recreation is reused and not
         * added a second time.
         */
        private const val TAG = "McwAdvancedSettingFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as McwAdvancedSettingFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    McwAdvancedSettingFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        // Returning true makes the inflated reload menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow reports RESULT_CANCELED to the caller before closing, and the call then
            // still falls through to the superclass handler below.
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
