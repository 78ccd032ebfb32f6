/*
 * Drives printer setup that starts from a camera-scanned QR code opened as a VIEW intent with a
 * scheme URI. On first creation the URI is passed to a headless PrinterRegistrationFragment. The
 * fragment's outcome returns as a local broadcast handled by receiver, which either offers a
 * sample print, goes back to MainActivity, or opens media settings. The shouldFinish flag is set
 * whenever MainActivity is started and survives recreation, so this screen closes the next time it
 * resumes.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import app.adapter.SampleReceiptSimpleFragment
import app.logo.PrinterPreferences
import app.galsario.mediatype.ReadStatusCodeUseCase
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import dialog.AlertDialogFragment
import javax.inject.Inject
import kotlinx.coroutines.launch

class QrCodeSettingActivity : QrCodeSettingActivityBase() {
    private var shouldFinish = false

    @Inject
    lateinit var getInitializeStatusUseCase: ReadStatusCodeUseCase

    private lateinit var pd: ProgressDialog

    override val loggerOperation: LoggerOperation = LoggerOperation.Open

    override fun onCreate(savedInstanceState: Bundle?) {
        // The spinner is built before super.onCreate so pd is ready before anything else runs, and
        // it cannot be cancelled so the user can't interrupt the status query in
        // startMediaSettingsIfNeed.
        pd = ProgressDialog(this).apply {
            setProgressStyle(ProgressDialog.STYLE_SPINNER)
            setMessage(getString(R.string.Common_Communicating))
            setCancelable(false)
        }

        // The log event is put on the intent before super.onCreate, so the intent already carries
        // it when the base class's onCreate runs.
        intent.putExtra(
            BaseActivity.BaseBundle.LogEvent.key,
            "Find Printer by QR code with Camera"
        )
        super.onCreate(savedInstanceState)
        setTitle(R.string.MenuInitialSetting_SettingByCamera)

        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and a second registration would duplicate it.
        if (savedInstanceState == null && intent?.action == Intent.ACTION_VIEW) {
            val uri = intent.data
            PrinterRegistrationFragment().apply {
                val args = Bundle()
                // A VIEW intent without data still passes an empty string rather than a missing
                // key.
                args.putString(PrinterRegistrationFragment.BundleKey.SCHEME_URI_CAMERA.key, uri?.toString() ?: "")
                args.putString(
                    BaseActivity.BaseBundle.LogEvent.key,
                    "Find Printer by QR code with Camera"
                )
                arguments = args
            }.also { fragment ->
                // Consume the scheme URI once it has been handed to the fragment
                intent.data = null

                supportFragmentManager.beginTransaction().also {
                    // The fragment is added without a container, so it has no view in this
                    // activity's layout.
                    it.add(fragment, "PrinterRegistrationFragment")
                    it.commit()
                }
            }
        }
        // A recreated instance finishes on resume only if the main activity was already started.
        // onSaveInstanceState always writes this key, and its stored value is read back.
        shouldFinish = savedInstanceState?.getBoolean("NotFirstCreated") ?: false
    }

    override fun onResume() {
        super.onResume()
        if (shouldFinish) {
            finish()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("NotFirstCreated", shouldFinish)
    }

    /**
     * The request code is the string resource id given to create2 in the receiver. "Yes" prints a
     * sample, while "No" or a missing flag skips straight to the media-settings check.
     */
    override fun onDialogResult(requestCode: Int, data: Intent) {
        val labelPositive = data.getBooleanExtra(
            "bundle_label_positive",
            false
        )
        when (requestCode) {
            R.string.TutorialFinSamplePrintDialog -> when {
                labelPositive -> showSampleReceiptFragment()
                else -> startMediaSettingsIfNeed()
            }
        }
    }

    private fun showSampleReceiptFragment() {
        SampleReceiptSimpleFragment().also {
            supportFragmentManager.beginTransaction()
                .add(it, "SampleReceiptSimpleFragment")
                .commit()
        }
    }

    override fun createIntentFilter() = IntentFilter().apply {
        addAction("ACTION_PRINTER_SETTING_COMPLETE")
        addAction("ACTION_PRINTER_SETTING_CANCELED")
        addAction("ACTION_PRINT_SAMPLE_COMPLETE")
        addAction("ACTION_PRINT_SAMPLE_CANCELED")
        addAction("ACTION_PRINTER_MEDIA_SETTINGS")
    }

    /**
     * Both sample-print outcomes, complete or cancelled, lead to the same media-settings check.
     */
    override val receiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "ACTION_PRINTER_SETTING_COMPLETE" -> {
                    Toast.makeText(this@QrCodeSettingActivity, getString(R.string.PrinterRegister_SettingComplete), Toast.LENGTH_SHORT).show()
                    AlertDialogFragment.create2(baseContext, R.string.TutorialFinSamplePrintDialog).also { dialog ->
                        dialog.setMessage("""${getString(R.string.Tutorial_PrintSampleReceipt)}""")
                        dialog.setPositiveLabel(getString(R.string.Common_Yes))
                        dialog.setNegativeLabel(getString(R.string.Common_No))
                        dialog.setCancelable(false)
                        dialog.showDialog(supportFragmentManager)
                    }
                }
                "ACTION_PRINTER_SETTING_CANCELED" -> {
                    Toast.makeText(this@QrCodeSettingActivity, getString(R.string.PrinterRegister_SettingCancel), Toast.LENGTH_SHORT).show()
                    startMainActivity()
                    finish()
                }
                "ACTION_PRINT_SAMPLE_COMPLETE" -> startMediaSettingsIfNeed()
                "ACTION_PRINT_SAMPLE_CANCELED" -> startMediaSettingsIfNeed()
                "ACTION_PRINTER_MEDIA_SETTINGS" -> {
                    // MainActivity is started first and SelectMediaTypeActivity after it, so media
                    // settings open on top and Back returns to MainActivity.
                    val intent = Intent(applicationContext, SelectMediaTypeActivity::class.java)
                    startMainActivity()
                    startActivity(intent)
                    finish()
                }
            }
        }
    }

    /**
     * CLEAR_TOP brings an existing MainActivity instance forward instead of stacking a new one.
     * Setting shouldFinish makes this activity finish on its next onResume, including after
     * recreation.
     */
    private fun startMainActivity() {
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }
        startActivity(intent)
        shouldFinish = true
    }

    /**
     * Runs on lifecycleScope, so the coroutine is cancelled if the activity is destroyed. Every
     * branch ends at either SelectMediaTypeActivity or MainActivity.
     */
    private fun startMediaSettingsIfNeed() = lifecycleScope.launch {
        val preferences = PrinterPreferences(applicationContext)
        if (!preferences.getPrinterDetailModel().mediaSettingsCapability.isSupportMediaSettings) {
            startMainActivity()
            return@launch
        }

        val utilityMenu = UtilityMenu()
        if (!utilityMenu.containsMenu(MenuId.MediaSettings)) {
            startMainActivity()
            return@launch
        }

        pd.show()

        // The finally block dismisses the spinner on success and on failure. On an exception, the
        // return inside catch still runs finally first.
        val status = try {
            getInitializeStatusUseCase.getStatusCode()
        } catch (error: Exception) {
            startMainActivity()
            return@launch
        } finally {
            pd.dismiss()
        }

        // Only status 0 opens media settings, for example 0 leads to SelectMediaTypeActivity and 1
        // falls through to MainActivity. This path calls finish directly and does not set
        // shouldFinish.
        if (status == 0) {
            val intent = Intent(applicationContext, SelectMediaTypeActivity::class.java)
            startActivity(intent)
            finish()
            return@launch
        }

        startMainActivity()
    }

    companion object

}
