/*
 * Hosts SampleReceiptDetailFragment full-screen with an up button, passing the launching intent's
 * extras through as the fragment's arguments. The fragment is created only when none with its tag
 * exists yet.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.MenuItem
import app.adapter.SampleReceiptDetailFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class SampleReceiptDetailActivity : BaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_select)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
        }

        // The tag lookup stops a recreated activity from adding a second copy beside the one the
        // fragment manager restored.
        if (supportFragmentManager.findFragmentByTag("SampleReceiptDetailFragment") as SampleReceiptDetailFragment? == null) {
            SampleReceiptDetailFragment().also {
                it.arguments = intent.extras
                // commitNow adds the fragment synchronously, so it exists when onCreate returns.
                supportFragmentManager.beginTransaction()
                    .add(R.id.container, it, "SampleReceiptDetailFragment")
                    .commitNow()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation just closes this screen, but the item is still passed to super, whose
        // return value is reported.
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object

}
