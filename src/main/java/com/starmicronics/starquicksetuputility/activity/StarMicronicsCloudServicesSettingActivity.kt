/*
 * Shows a LAN setting fragment in a container screen with an up button and a reload menu,
 * extending BaseActivity directly. The fragment is added once under the tag
 * StarMicronicsCloudServicesSettingFragment with the launching intent's extras. The lookup uses
 * the same string, so a restored instance is reused.
 */
package com.starmicronics.starquicksetuputility.activity

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.LanSettingFragment

class StarMicronicsCloudServicesSettingActivity : BaseActivity() {
    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val instance = supportFragmentManager.findFragmentByTag("StarMicronicsCloudServicesSettingFragment") as LanSettingFragment?
        if (instance == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    LanSettingFragment().apply {
                        arguments = intent.extras
                    },
                    "StarMicronicsCloudServicesSettingFragment"
                )
                .commit()
        }
    }

    override
    fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_reload, menu)
        // True lets the reload menu be displayed.
        return true
    }

    override
    fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The result is set to canceled before finishing, so a caller waiting for a result
            // sees the up button as a cancel.
            setResult(RESULT_CANCELED)
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
