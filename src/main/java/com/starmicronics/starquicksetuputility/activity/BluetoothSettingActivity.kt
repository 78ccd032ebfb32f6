/*
 * Hosts BluetoothSettingFragment in the container layout, with the launch intent's extras as its
 * arguments. The tag constant is named after the activity, but it is used as the fragment's tag.
 * BaseActivity handles the title, theme, analytics and finishing on broadcast. This class adds the
 * reload menu and the up button.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.BluetoothSettingFragment

class BluetoothSettingActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    companion object {
        private const val BLUETOOTH_SETTING_ACTIVITY = "BluetoothSettingActivity"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Skipping the add when the tag is found keeps a single fragment after a configuration
        // change.
        if (supportFragmentManager.findFragmentByTag(BLUETOOTH_SETTING_ACTIVITY) == null) {
            val fragment = BluetoothSettingFragment()
            fragment.arguments = this.intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, BLUETOOTH_SETTING_ACTIVITY)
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
                // Leaving through up always yields RESULT_CANCELED for the caller.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
