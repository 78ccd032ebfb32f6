package com.starmicronics.starquicksetuputility.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.KeyEvent
import android.view.MotionEvent
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.microsoft.appcenter.analytics.Analytics
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import app.logo.PrinterPreferences
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.PendingMessage
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider

/**
 * Base for every screen. It applies the theme, sets the title, logs the operation and finishes on
 * local broadcasts.
 */
abstract class BaseActivity : AppCompatActivity(), DialogResultListener {

    enum class BaseBundle : NameProvider {
        Title,
        LogEvent
    }

    // Input is ignored while the activity is not in the resumed state.
    private var resumed = false

    abstract val loggerOperation: LoggerOperation

    /**
     * Both known actions end in finish(); the error action shows a toast first. Any other action
     * returns without finishing.
     */
    private val finishReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null || intent.action == null) {
                return
            }

            when (intent.action) {
                "FinishActivity" -> {
                }
                "PrinterCommunicateError" -> {
                    Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                }
                else -> {
                    return
                }
            }

            finish()
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Returning false drops the event, so views never see input arriving outside the resumed
        // state.
        return if (!resumed) {
            false
        } else super.dispatchKeyEvent(event)

    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        return if (!resumed) {
            false
        } else super.dispatchTouchEvent(ev)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme must be set before super.onCreate so it applies to the views created during
        // creation.
        setTheme(R.style.AppTheme)

        super.onCreate(savedInstanceState)

        // Registered here and unregistered in onDestroy. Because receiver is read at both points,
        // an override must return the same instance each time.
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, createIntentFilter())

        // onCreate runs again when the activity is recreated, so the operation is logged again
        // too.
        trackOperation()

        val extras = intent.extras

        // A Title key with a null value makes title null, so setTitle is skipped and the default
        // label stays.
        val title = if (extras != null && extras.containsKey(BaseBundle.Title.key)) {
            extras.getString(BaseBundle.Title.key)
        } else {
            getString(R.string.app_name) + " Ver.1.7.0"
        }

        if (title != null) {
            setTitle(title)
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
    }

    override fun onPause() {
        super.onPause()

        resumed = false
    }

    override fun onResume() {
        super.onResume()

        resumed = true

        // Only the first activity to resume shows the dialog, because taking the message also
        // clears the code.
        if (PendingMessage.hasPendingCode) {
            val messageResource = PendingMessage.takePendingMessageResource()
            val dialog = AlertDialogFragment.create2(baseContext, R.string.UriOpenDialogTag)
            dialog.setMessage(getString(messageResource))
            dialog.setPositiveLabel(getString(R.string.Common_Ok))
            dialog.showDialog(supportFragmentManager)
        }
    }

    override fun onDialogResult(resultCode: Int, arguments: Intent) {

    }

    protected open fun createIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("PrinterCommunicateError")
        filter.addAction("FinishActivity")
        return filter
    }

    protected open val receiver: BroadcastReceiver
        get() = finishReceiver

    protected open fun trackOperation() {
        // PrinterPreferences is still read when LogEvent is absent, but no event is sent then.
        if (loggerOperation == LoggerOperation.None) {
            return
        }

        val properties = hashMapOf<String, String>()
        properties["Operation"] = loggerOperation.operationName

        val printerPreferences = PrinterPreferences(applicationContext)
        properties["Model"] = printerPreferences.getPrinterDetailModel().displayName

        intent?.getStringExtra(BaseBundle.LogEvent.key)?.let {
            Analytics.trackEvent(it, properties)
        }
    }

}
