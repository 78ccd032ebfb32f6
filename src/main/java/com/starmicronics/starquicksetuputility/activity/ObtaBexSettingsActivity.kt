/*
 * Hosts ObtaBexSettingsListFragment in the shared container layout, forwarding the intent's extras
 * as its arguments and showing an up arrow. The fragment is added only when the tag lookup finds
 * nothing, so a fragment restored after recreation is not duplicated.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import app.obtabex.ObtaBexSettingsListFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class ObtaBexSettingsActivity : ObtaBexSettingsBaseActivity() {

    companion object {
        /**
         * Key the fragment is registered under and looked up by in onCreate.
         */
        private const val TAG = "ObtaBexSettingsFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as ObtaBexSettingsListFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    ObtaBexSettingsListFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }
}
