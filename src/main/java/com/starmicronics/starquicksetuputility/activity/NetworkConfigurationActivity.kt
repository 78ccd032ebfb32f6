/*
 * Screen for a printer's network settings. It reads the stored PrinterConfiguration first. If the
 * printer is set up through a web page, it opens the printer's address in a browser and finishes.
 * Otherwise it shows a NetworkConfigurationFragment, which gets the intent's extras as its
 * arguments.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.repository.PrinterConfiguration
import fragments.NetworkConfigurationFragment

class NetworkConfigurationActivity : DorviVikBaseActivity() {

    override val loggerOperation: LoggerOperation
        get() = LoggerOperation.Open

    // The view model factory of the base is all this screen takes; there is nothing to inject.
    override fun injectActivity() {}

    companion object {
        private const val FRAGMENT_TAG = "NetworkConfigurationFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val config = PrinterConfiguration(baseContext)
        // finish() does not end this method, so the layout and the fragment below are still set up
        // before the activity closes.
        if (config.printerDetailModel.networkCapability.isSettingOnTheWeb) {
            val url = Uri.parse("http://${config.identifier}/")
            val i = Intent(Intent.ACTION_VIEW, url)
            startActivity(i)
            finish()
        }

        setContentView(R.layout.activity_printer_select)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The fragment is added only when no fragment with this tag was restored, which keeps a
        // recreated activity to a single copy.
        if (supportFragmentManager.findFragmentByTag(FRAGMENT_TAG) == null) {
            val fragment = NetworkConfigurationFragment().apply {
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

    /**
     * Only the up arrow is handled here; the reload item and any other item go to the base class.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }
        return super.onOptionsItemSelected(item)
    }
}
