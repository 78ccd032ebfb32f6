package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import dorvivik.DorviVikFragment

/**
 * Opens the printer's web page in a browser when its network capability is supported, and
 * otherwise hosts DorviVikFragment.
 */
class DorviVikActivity : DorviVikBaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val preferences = PrinterPreferences(baseContext)
        if (preferences.getPrinterDetailModel().networkCapability.isSettingOnTheWeb) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://" + preferences.getIdentifier() + "/"))
            startActivity(intent)
            // finish() does not return, so the layout and fragment setup below still run before
            // the activity closes.
            finish()
        }
        setContentView(R.layout.activity_printer_select)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // The tag check keeps a restored fragment from being added a second time after recreation.
        if (supportFragmentManager.findFragmentByTag("NetworkConfigurationFragment") == null) {
            val printerSelect = DorviVikFragment()
            // The fragment receives the launching intent's extras unchanged, which may be null.
            printerSelect.arguments = intent.extras
            supportFragmentManager.beginTransaction()
                .add(R.id.container, printerSelect, "NetworkConfigurationFragment")
                .commitAllowingStateLoss()
        }
    }

    companion object { }

    //region Menu
    /**
     * This method is called to perform the initial setup for option menu.
     * @param menu Menu used in toolbar
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
        }

        // Other items, including those from menu_reload, fall through to the base class.
        return super.onOptionsItemSelected(item)
    }
    //endregion

}
