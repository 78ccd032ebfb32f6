/*
 * Hosts CloudPrntSettingsFragment in the shared container, with the intent's extras as arguments.
 * The fragment is added only on first start, so a restored instance is reused. Up cancels and
 * finishes, and the reload menu is inflated for the toolbar.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.CloudPrntSettingsFragment

class CloudPrntSettingActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Without this check, each recreation would add another copy of the fragment on top of the
        // restored one.
        if (supportFragmentManager.findFragmentByTag(CLOUDPRNT_SETTING_ACTIVITY) == null) {
            val fragment = CloudPrntSettingsFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, CLOUDPRNT_SETTING_ACTIVITY).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

    companion object {

        /**
         * Internal rather than private, so code elsewhere in the module can look the fragment up
         * by this tag.
         */
        internal const val CLOUDPRNT_SETTING_ACTIVITY = "CloudPRNTSettingActivity"

    }

}
