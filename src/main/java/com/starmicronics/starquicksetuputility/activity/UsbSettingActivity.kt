/*
 * Hosts a single UsbSettingFragment in the shared container layout, handing it the launching
 * intent's extras as its arguments, and shows the reload menu plus an Up button that cancels.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.usb2.UsbSettingFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class UsbSettingActivity : UsbSettingActivityBase() {
    companion object {
        internal const val TAG = "UsbSettingActivity"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // After recreation the fragment manager restores the fragment under TAG, so adding only
        // when none is found avoids stacking a second copy.
        if ((supportFragmentManager.findFragmentByTag(TAG) as UsbSettingFragment?) == null) {
            supportFragmentManager.beginTransaction().add(R.id.container, UsbSettingFragment().apply {
                arguments = intent.extras
            }, TAG).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // Up reports RESULT_CANCELED to the caller before finishing, and the call still falls
            // through to the superclass.
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
