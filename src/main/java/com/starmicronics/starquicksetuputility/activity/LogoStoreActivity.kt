/*
 * Screen that hosts a LogoStoreFragment and passes the launching intent's extras to it as the
 * fragment's arguments. It also acts as the fragment's KeyCodeListener, so a key code chosen there
 * marks this activity's result as OK.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.LogoStoreFragment
import app.barcode.settings.KeyCode

class LogoStoreActivity : BaseActivity(), LogoStoreFragment.KeyCodeListener {

    override val loggerOperation: LoggerOperation
        get() = LoggerOperation.Open

    companion object {
        private const val FRAGMENT_TAG = "LogoFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment manager restores the tagged fragment after the activity is recreated, so
        // the fragment is only added on a first start; otherwise two fragments would stack in the
        // container.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val fragment = LogoStoreFragment().apply {
                arguments = intent.extras
            }

            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * This only records RESULT_OK for the caller; the activity stays open, and the chosen key code
     * itself is not passed back.
     */
    override fun onKeyCodeSelected(keycode: KeyCode) {
        setResult(Activity.RESULT_OK)
    }
}
