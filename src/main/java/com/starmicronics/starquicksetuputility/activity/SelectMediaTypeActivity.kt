/*
 * Runs the multi-step media type selection inside a container fragment and titles the screen with
 * the step count that the view model publishes. Every way of leaving, whether a confirmed up press
 * or a broadcast, goes through finishOrShowMain. That method finishes when the screen was launched
 * from the settings menu and otherwise brings back the main screen. The launching intent's extras
 * choose the exit path and the title, and they are also handed to the fragment as its arguments.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.MenuItem
import android.widget.Toast
import androidx.lifecycle.ViewModelLazy
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import app.mediatype.SelectMediaTypeFragment
import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel

class SelectMediaTypeActivity : SelectMediaTypeActivityBase() {

    companion object {}

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    /**
     * Built like a viewModels delegate from the activity's store, its default factory and, with no
     * producer given, its default creation extras. The view model is created on first access and
     * is kept across configuration changes by the store.
     */
    private val viewModelLazy = ViewModelLazy(
        SelectMediaTypeViewModel::class,
        ViewStoreProvider(this),
        DefaultFactoryProvider(this),
        CreationExtrasProvider(null, this)
    )

    private
    val viewModel: SelectMediaTypeViewModel by viewModelLazy

    /**
     * Set once in onCreate from the intent; only the presence of the key matters, not its value.
     */
    private var fromSelectMenu = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setTheme(R.style.AppLightTheme)
        setContentView(R.layout.activity_container)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        val extras = intent.extras
        fromSelectMenu = extras?.containsKey(SelectMediaBundle.FromSelectMenu.key) ?: false

        val fragment = supportFragmentManager.findFragmentByTag("SelectMediaTypeFragment") as SelectMediaTypeFragment?
        if (fragment == null) {
            supportFragmentManager.beginTransaction()
                .add(
                    R.id.container,
                    SelectMediaTypeFragment().apply {
                        arguments = intent.extras
                    },
                    "SelectMediaTypeFragment"
                )
                .commit()
        }

        // A caller-supplied title overrides the default media settings string.
        val title = if (extras != null && extras.containsKey(BaseBundle.Title.key)) {
            extras.getString(BaseBundle.Title.key)
        } else {
            getString(R.string.MenuSettings_MediaSettings)
        }

        // Each step pair becomes the title suffix; for example, a pair of 2 and 5 shows the title
        // followed by (2/5).
        viewModel
            .stepStateLiveData
            .observe(
                this,
                FunctionObserver { indexPair: Pair<Int, Int> ->
                    setTitle("$title (${indexPair.first}/${indexPair.second})")
                }
            )
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The up button only asks for confirmation; the same R.string.CommonConfirmDialog
            // value is what onDialogResult matches on.
            AlertDialogFragment.create2(baseContext, R.string.CommonConfirmDialog)
                .setMessage(getString(R.string.LabelSetting_Terminate))
                .setPositiveLabel(getString(R.string.Common_Yes))
                .setNegativeLabel(getString(R.string.Common_No))
                .apply { setCancelable(true) }
                .showDialog(supportFragmentManager)
        }
        return super.onOptionsItemSelected(item)
    }

    // Closes this screen when opened from the settings menu, otherwise returns to the main screen
    private fun finishOrShowMain() {
        if (fromSelectMenu) {
            finish()
        } else {
            // With CLEAR_TOP, if a main screen is already in the task, every activity above it,
            // this one included, is finished and the main screen comes back.
            val intent = Intent(applicationContext, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            startActivity(intent)
        }
    }

    override fun onDialogResult(requestCode: Int, result: Intent) {
        // A missing flag counts as a negative answer, so only an explicit positive result leaves
        // the screen.
        val isPositive = result.getBooleanExtra("bundle_label_positive", false)

        when (requestCode) {
            R.string.CommonConfirmDialog -> if (isPositive) {
                finishOrShowMain()
            }
        }
    }

    /**
     * Handles the two actions listed in createIntentFilter; any other action or a null intent is
     * ignored.
     */
    override val receiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            if (intent == null) {
                return
            }

            when (intent.action) {
                "PrinterCommunicateError" -> {
                    // A communication error is reported briefly before leaving by the same path as
                    // a finish request.
                    Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                    finishOrShowMain()
                }
                "FinishActivity" -> {
                    finishOrShowMain()
                }
            }
        }
    }

    override fun createIntentFilter(): IntentFilter {
        val filter = IntentFilter()
        filter.addAction("PrinterCommunicateError")
        filter.addAction("FinishActivity")
        return filter
    }



    enum class SelectMediaBundle : NameProvider {
        FromSelectMenu
    }
}
