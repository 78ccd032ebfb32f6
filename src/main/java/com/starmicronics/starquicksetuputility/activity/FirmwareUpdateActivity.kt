/*
 * Picks the firmware update screen variant from the stored printer model. A model whose AldeRo MSW
 * capability carries a version gets FirmwareUpdateAldeRoFragment, and any other model gets
 * FirmwareUpdateFragment. Whichever is chosen is added under one shared tag, so only one firmware
 * fragment exists per activity. The model is read through the injected connectionProvider, and up
 * cancels the screen.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import androidx.fragment.app.Fragment
import connection.ConnectionProvider
import app.firmwareupdate.FirmwareUpdateFragment
import app.firmwareupdate.FirmwareUpdateAldeRoFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import javax.inject.Inject

class FirmwareUpdateActivity : FirmwareUpdateBaseActivity() {

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    companion object {
        private const val FIRMWARE_UPDATE_ACTIVITY = "FirmwareUpdateActivity"
    }

    /**
     * Must be injected before onCreate reads it below, otherwise the lateinit access throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var connectionProvider: ConnectionProvider

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val fragment: Fragment
        // Example: a model whose aldeRoVersion is null takes the else branch and gets
        // FirmwareUpdateFragment.
        if (connectionProvider.printerPreferences.getPrinterModel().aldeRoMswCapability.aldeRoVersion != null) {
            // When a fragment with the tag already exists, onCreate returns without adding, and
            // the restored fragment is kept.
            if (supportFragmentManager.findFragmentByTag(FIRMWARE_UPDATE_ACTIVITY) != null) {
                return
            } else {
                // Only the non-AldeRo fragment receives the intent extras.
                fragment = FirmwareUpdateAldeRoFragment()
            }
        } else {
            if (supportFragmentManager.findFragmentByTag(FIRMWARE_UPDATE_ACTIVITY) != null) {
                return
            } else {
                fragment = FirmwareUpdateFragment()
                fragment.arguments = this.intent.extras
            }
        }

        supportFragmentManager.beginTransaction().add(R.id.container, fragment, FIRMWARE_UPDATE_ACTIVITY)
            .commit()
    }

    /**
     * No options menu is inflated here, so up is the only item this screen handles itself.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        }

        return super.onOptionsItemSelected(item)
    }

}
