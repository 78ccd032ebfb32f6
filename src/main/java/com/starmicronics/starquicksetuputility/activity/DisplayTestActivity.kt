/*
 * Shows DisplayTestFragment in the container layout and passes it the launch intent's extras. It
 * adds the fragment only when no fragment with the tag exists yet. It shows a reload menu and
 * treats up as a cancel. BaseActivity contributes the Open analytics event and broadcast-triggered
 * finishing.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.DisplayTestFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class DisplayTestActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    companion object {
        private const val DISPLAY_TEST_ACTIVITY = "DisplayTestFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A fragment restored after recreation already has this tag, and it is left in place.
        if (null == supportFragmentManager.findFragmentByTag(DISPLAY_TEST_ACTIVITY)) {
            val fragment = DisplayTestFragment()
            fragment.arguments = this.intent.extras
            supportFragmentManager.beginTransaction().add(R.id.container, fragment, DISPLAY_TEST_ACTIVITY).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up returns RESULT_CANCELED to the caller and closes the screen.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
