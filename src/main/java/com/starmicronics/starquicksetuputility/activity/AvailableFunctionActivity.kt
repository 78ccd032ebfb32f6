/*
 * Hosts PrinterFirmwareFragment in the shared container layout and hands it the launch intent's
 * extras as arguments. The fragment is added only when none with its tag exists. After recreation
 * the fragment manager restores the old one, and adding it again would stack a second copy. The up
 * button cancels the screen, and BaseActivity reports the Open operation when the screen is
 * created.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.PrinterFirmwareFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class AvailableFunctionActivity : BaseActivity() {
    companion object {
        private const val AVAILABLE_FUNCTION_FRAGMENT = "AvailableFunctionFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        if (supportFragmentManager.findFragmentByTag(AVAILABLE_FUNCTION_FRAGMENT) == null) {
            val fragment = PrinterFirmwareFragment()
            fragment.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, AVAILABLE_FUNCTION_FRAGMENT)
                    .commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The caller sees RESULT_CANCELED whenever the screen is left through the up
                // button.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        // Reached for the home item too, after finish() has been requested.
        return super.onOptionsItemSelected(item)
    }

}
