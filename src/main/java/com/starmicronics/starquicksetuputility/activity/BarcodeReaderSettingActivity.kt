/*
 * Shows BcrSettingFragment inside the common container, passing it the launch intent's extras as
 * arguments. BaseActivity supplies the theme, title, analytics Open event and broadcast-driven
 * finishing. This class only adds the content, the reload menu and up-button handling.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.BcrSettingFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class BarcodeReaderSettingActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    companion object {
        private const val BCR_SETTING_FRAGMENT = "BarcodeReaderSettingFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // On recreation the restored fragment already carries this tag, so the check keeps a
        // duplicate from being added over it.
        if (supportFragmentManager.findFragmentByTag(BCR_SETTING_FRAGMENT) == null) {
            val fragment = BcrSettingFragment()
            fragment.arguments = this.intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, BCR_SETTING_FRAGMENT).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up always reports RESULT_CANCELED to whoever started this screen before closing
                // it.
                setResult(RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
