/*
 * Shows PrinterStatusFragment in the printer-select layout, with an up arrow and the reload menu.
 * Before the fragment is added, the activity's IsErrorHistory extra is moved into the key the
 * fragment itself reads. The tag lookup keeps a restored fragment from being added twice.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.PrinterStatusFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

class PrinterStatusActivity : BaseActivity() {

    @Suppress("EnumEntryName")
    enum class BundleKey : NameProvider {
        /**
         * The activity-side key callers use to ask for the error history view.
         */
        IsErrorHistory
        ;
    }

    companion object {
        private const val TAG = "PrinterStatusFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_printer_select) //ActivityPrinterSelectに共用するため

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportFragmentManager.findFragmentByTag(TAG)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    PrinterStatusFragment().apply {
                        // Reads the activity key with false as the default, removes it, and stores
                        // the value under PrinterStatusFragment's own key. For example, extras
                        // holding IsErrorHistory=true become arguments holding the fragment's
                        // IsErrorHistory=true. With no extras every step is skipped and the
                        // arguments are null.
                        val bundle = intent.extras
                        val isErrorHistory =
                            bundle?.getBoolean(BundleKey.IsErrorHistory.key, false) ?: false
                        bundle?.remove(BundleKey.IsErrorHistory.key)
                        bundle?.putBoolean(
                            PrinterStatusFragment.BundleKey.IsErrorHistory.key,
                            isErrorHistory,
                        )
                        arguments = bundle
                    },
                    TAG
                )
                .commit()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        // True lets the reload menu show.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // Up closes without setting any result.
                finish()
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }
}
