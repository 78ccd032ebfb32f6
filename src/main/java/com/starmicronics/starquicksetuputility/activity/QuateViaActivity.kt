/*
 * Hosts QuateViaFragment in the shared container layout, with the intent's extras as its
 * arguments, and shows an up arrow and the menu_reload_remove menu. The fragment is added only
 * when the tag lookup finds none, so a restored instance is reused after recreation.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import quatevia.QuateViaFragment

class QuateViaActivity : QuateViaBaseActivity() {

    companion object {
        private const val TAG = "QuateViaActivity"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as QuateViaFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    QuateViaFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Uses menu_reload_remove here instead of the plain reload menu of the other setting
        // screens; returning true makes it show.
        menuInflater.inflate(R.menu.menu_reload_remove, menu)
        return true
    }
}
