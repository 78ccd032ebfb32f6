/*
 * Hosts MelodyContainerFragment in the shared container layout with the intent's extras as its
 * arguments. It closes itself when its receiver gets a broadcast with the action
 * "PrinterCommunicateError", and it hands that receiver to the base class through the overridden
 * receiver property. Unlike the neighbouring setting screens it inflates no options menu, and the
 * up arrow sets a cancelled result and finishes.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.adapter.MelodyContainerFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R

class MelodySpeakerActivity : BaseActivity() {

    companion object {
        private const val TAG = "MelodyFragment"
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    // One instance, so the same receiver is registered and unregistered
    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // A null intent is dropped, and any action other than the printer error has no effect.
            intent ?: return
            when (intent.action) {
                "PrinterCommunicateError" -> {
                    finish()
                }
            }
        }
    }

    /**
     * The getter returns the one stored instance instead of building a new receiver on each
     * access.
     */
    override val receiver: BroadcastReceiver get() = broadcastReceiver

    /**
     * After recreation the fragment manager restores the tagged fragment, so the lookup finds it
     * and no duplicate is added.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_container)

        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        (supportFragmentManager.findFragmentByTag(TAG) as MelodyContainerFragment?)
            ?: supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    MelodyContainerFragment().apply { arguments = intent.extras },
                    TAG,
                )
                .commit()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The up arrow reports RESULT_CANCELED and finishes; super is then still called.
            android.R.id.home -> {
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
            else -> {

            }
        }
        return super.onOptionsItemSelected(item)
    }
}
