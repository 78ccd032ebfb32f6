/*
 * Screen that hosts BarcodeTestFragment, giving it the launch intent's extras as arguments. It
 * follows the same pattern as the other single-fragment screens: a container layout, an up button
 * that cancels and finishes, and a reload menu. BaseActivity records the Open operation.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.adapter.BarcodeTestFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class BarcodeReaderTestActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    companion object {
        private const val BCR_TEST_FRAGMENT = "BarcodeReaderTestFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // A fragment restored under this tag after recreation is kept as is, and a fresh one is
        // only created on first start.
        if (supportFragmentManager.findFragmentByTag(BCR_TEST_FRAGMENT) == null) {
            val fragment = BarcodeTestFragment()
            fragment.arguments = this.intent.extras
            supportFragmentManager.beginTransaction()
                    .add(R.id.container, fragment, BCR_TEST_FRAGMENT).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The result is set before finish() so that it reaches the caller.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
