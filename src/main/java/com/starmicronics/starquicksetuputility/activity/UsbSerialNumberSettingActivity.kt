/*
 * Screen that hosts a UsbSerialNumberSettingFragment, which gets the intent's extras as its
 * arguments, and shows a reload menu. Leaving through the up arrow reports a cancelled result to
 * the caller.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import fragments.UsbSerialNumberSettingFragment

class UsbSerialNumberSettingActivity : UsbSettingActivityBase() {

    override val loggerOperation: LoggerOperation
        get() = LoggerOperation.Open

    // The view model factory of the base is all this screen takes; there is nothing to inject.
    override fun injectActivity() {}

    companion object {
        private const val FRAGMENT_TAG = "UsbSerialNumberSettingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The cast to the nullable fragment type passes when no fragment has the tag, but it
        // throws if the tag belongs to a fragment of another type.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) as UsbSerialNumberSettingFragment? == null) {
            val fragment = UsbSerialNumberSettingFragment().apply {
                arguments = intent.extras
            }

            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, FRAGMENT_TAG)
                .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The result is set before finish() so that the caller receives RESULT_CANCELED when
            // the user backs out with the up arrow.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
