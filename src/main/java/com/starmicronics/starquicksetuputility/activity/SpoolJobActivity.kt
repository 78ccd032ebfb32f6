/*
 * Hosts the spool job list fragment in a container screen with an up button and passes the
 * launching intent's extras to it as arguments.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.spooler.SpoolJobListFragment

class SpoolJobActivity : SpoolJobActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The lookup and the add both use this activity's simple class name as the tag, so after
        // recreation the restored fragment is found and not added twice.
        val fragment = supportFragmentManager.findFragmentByTag(SpoolJobActivity::class.java.simpleName) as SpoolJobListFragment?
        if (fragment == null) {
            supportFragmentManager
                .beginTransaction()
                .add(
                    R.id.container,
                    SpoolJobListFragment().apply {
                        arguments = intent.extras
                    },
                    SpoolJobActivity::class.java.simpleName
                )
                .commit()
        }
    }

}
