/*
 * Hosts the main menu and, on a fresh launch, applies a custom identifier taken from a launch URI
 * or from the menu's stored value. parseIdentifier shows a spinner, runs applyCustomIdentifier on
 * the IO dispatcher, then picks a dialog or a next step from the result. The user's dialog answers
 * come back through onDialogResult, which may retry, open the store, or continue to
 * openPrinterSearchForUri. openPrinterSearchForUri compares printer query parameters in the URI
 * with the saved printer preferences and opens the printer search screen only when they differ.
 * onCreate must set pd and utilityMenu before parseIdentifier runs, and uri is read by both the
 * identifier step and the printer step.
 */
package com.starmicronics.starquicksetuputility.activity

import android.app.ProgressDialog
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import androidx.lifecycle.lifecycleScope
import com.microsoft.appcenter.AppCenter
import com.microsoft.appcenter.analytics.Analytics
import com.microsoft.appcenter.crashes.Crashes
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import app.connect.PrinterDiscovery
import dialog.AlertDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.logo.PrinterPreferences

class MainActivity : MainBaseActivity() {
    /**
     * Set only in onCreate from the "uri_scheme_key" extra; while null, applyCustomIdentifier uses
     * the stored identifier and openPrinterSearchForUri returns at once.
     */
    private var uri: Uri? = null

    private lateinit var utilityMenu: UtilityMenu

    private lateinit var pd: ProgressDialog

    /**
     * Set when the settings need a newer app version; onResume shows the update dialog again on
     * every resume while it is true.
     */
    private var updateRequired: Boolean = false

    /**
     * The identifier from the URI takes precedence; without one, the stored identifier is
     * requested, and with neither the result is ERROR_NOT_EXIST_SETTINGS. Any exception from the
     * request becomes UNKNOWN_RESULT, so the caller always gets a result. Runs on the IO
     * dispatcher from parseIdentifier.
     */
    private fun applyCustomIdentifier(): UtilityMenu.RequestResult {
        // The return inside run leaves applyCustomIdentifier itself, so the lines below run only
        // when the URI carries custom_identifier.
        val customIdentifier = uri?.getQueryParameter("custom_identifier") ?: run {
            return utilityMenu.getCustomIdentifier()?.let { customIdentifier ->
                try {
                    utilityMenu.requestCustomizeSettings(customIdentifier)
                } catch (e: Exception) {
                    Log.d("MenuCustomize", "exception: $e")
                    UtilityMenu.RequestResult.UNKNOWN_RESULT
                }
            }
                ?: UtilityMenu.RequestResult.ERROR_NOT_EXIST_SETTINGS
        }

        // The URI identifier is applied before the request, whatever the request then returns.
        utilityMenu.changeCustomIdentifier(customIdentifier)

        return try {
            utilityMenu.requestCustomizeSettings(customIdentifier)
        } catch (e: Exception) {
            Log.d("MenuCustomize", "exception: $e")

            UtilityMenu.RequestResult.UNKNOWN_RESULT
        }
    }

    /**
     * Launched in lifecycleScope, so the work is cancelled with the activity; called from onCreate
     * and again when the user picks Retry.
     */
    private fun parseIdentifier(): Job {
        return lifecycleScope.launch {
            pd.show()

            val result = withContext(Dispatchers.IO) {
                applyCustomIdentifier()
            }

            pd.dismiss()

            withContext(Dispatchers.Main) {
                // Only SUCCESS_NOT_SAVED_SETTINGS and ERROR_COMMUNICATION_NOT_SAVED_SETTINGS can
                // lead on to the printer search, through onDialogResult; the saved, missing and
                // unknown results go there directly. The version and format errors stop at their
                // dialogs.
                when (result) {
                    UtilityMenu.RequestResult.SUCCESS_NOT_SAVED_SETTINGS -> {
                        // refresh menu
                        intent.putExtras(utilityMenu.getMenuBundle())
                        super.refreshMenu()

                        AlertDialogFragment.create2(
                            baseContext,
                            R.string.MainList_DialogFirstSuccessTag
                        ).apply {
                            setTitle(this@MainActivity.getString(R.string.MainList_DialogFirstSuccessTitle))
                            // Without a display name the success dialog shows only its title and
                            // the OK button.
                            utilityMenu.getDisplayName()?.let {
                                setMessage(
                                    this@MainActivity.getString(R.string.MainList_DialogFirstSuccessMessage, it)
                                )
                            }
                            setPositiveLabel(this@MainActivity.getString(R.string.Common_Ok))

                            setCancelable(false)
                            showDialog(supportFragmentManager)
                        }

                        pd.dismiss()
                    }
                    UtilityMenu.RequestResult.ERROR_NOT_SUPPORTED_VERSION -> {
                        AlertDialogFragment.create2(
                            baseContext,
                            R.string.MainList_DialogNeedToUpdateTag
                        ).apply {
                            setMessage(this@MainActivity.getString(R.string.MainList_DialogNeedToUpdateMessage))
                            setPositiveLabel(this@MainActivity.getString(R.string.MainList_Update))

                            setCancelable(false)
                            showDialog(supportFragmentManager)
                        }

                        pd.dismiss()

                        updateRequired = true
                    }
                    UtilityMenu.RequestResult.SUCCESS_SAVED_SETTINGS,
                    UtilityMenu.RequestResult.ERROR_NOT_EXIST_SETTINGS,
                    UtilityMenu.RequestResult.ERROR_COMMUNICATION_SAVED_SETTINGS,
                    UtilityMenu.RequestResult.UNKNOWN_RESULT
                    -> {
                        // refresh menu
                        intent.putExtras(utilityMenu.getMenuBundle())
                        super.refreshMenu()

                        // No dialog is shown for these results, so the printer search opens
                        // straight away.
                        openPrinterSearchForUri()
                    }
                    UtilityMenu.RequestResult.ERROR_COMMUNICATION_NOT_SAVED_SETTINGS -> {
                        AlertDialogFragment.create2(
                            baseContext,
                            R.string.MainList_DialogNotOptimizationTag
                        ).apply {
                            setTitle(this@MainActivity.getString(R.string.MainList_DialogNotOptimizationTitle))
                            setMessage(this@MainActivity.getString(R.string.MainList_DialogNotOptimizationMessage))
                            setPositiveLabel(this@MainActivity.getString(R.string.Common_Retry))
                            // Choosing this label skips the retry and falls through in
                            // onDialogResult to openPrinterSearchForUri.
                            setNegativeLabel(this@MainActivity.getString(R.string.MainList_NotOptimization))

                            setCancelable(false)
                            showDialog(supportFragmentManager)
                        }

                        pd.dismiss()
                    }
                    // onDialogResult does not handle this tag, so closing the dialog ends there
                    // without a printer search.
                    UtilityMenu.RequestResult.ERROR_IDENTIFIER_FORMAT -> {
                        intent.putExtras(utilityMenu.getMenuBundle())
                        super.refreshMenu()

                        AlertDialogFragment.create2(
                            baseContext,
                            R.string.MainList_DialogFormatErrorTag
                        ).apply {
                            setMessage(this@MainActivity.getString(R.string.MainList_DialogFormatErrorMessage))
                            setPositiveLabel(this@MainActivity.getString(R.string.Common_Ok))

                            setCancelable(false)
                            showDialog(supportFragmentManager)
                        }

                        pd.dismiss()
                    }
                    else -> Unit
                }
            }
        }
    }

    /**
     * Parameters stario10_interface_type plus stario10_identifier take precedence over
     * stario_portname; with none of them the screen is skipped. When the URI names a printer other
     * than the saved one, PrinterSearchActivity opens for that interface with first-printer
     * selection, media setup and an optional name filter.
     */
    private fun openPrinterSearchForUri() {
        val uri = this@MainActivity.uri ?: return
        var interfaceType = InterfaceType.UNDEFINED
        var filterPattern: String? = null
        val printerPortName = uri.getQueryParameter("stario_portname")
        val interfaceTypeName = uri.getQueryParameter("stario10_interface_type")
        val identifier = uri.getQueryParameter("stario10_identifier")
        val printerPreferences = PrinterPreferences(baseContext)
        val skipOpenPrinterSearchScreen =
            if (interfaceTypeName != null && identifier != null) {
                interfaceType = InterfaceType.fromInterfaceName(interfaceTypeName)
                filterPattern = identifier.ifBlank { null }

                // The screen is skipped only if the interface matches the saved one and the
                // identifier equals the saved identifier or, once normalized as a MAC, the saved
                // MAC address.
                interfaceType == printerPreferences.getInterfaceType() &&
                    (
                        identifier == printerPreferences.getIdentifier() ||
                            printerPreferences.getMacAddress() == PrinterDiscovery.normalizeMac(
                            identifier
                        )
                        )
            } else if (printerPortName != null) {
                // Prefixes are matched ignoring case, and the regex strips only a leading prefix,
                // so the LAN prefix followed by an address leaves just that address as the filter.
                if (printerPortName.startsWith(InterfaceType.LAN.portNamePrefix, true)) {
                    filterPattern =
                        Regex(
                            "^${InterfaceType.LAN.portNamePrefix}",
                            RegexOption.IGNORE_CASE
                        ).replace(printerPortName, "").ifBlank { null }
                    interfaceType = InterfaceType.LAN
                } else if (printerPortName.startsWith(
                        InterfaceType.BLUETOOTH.portNamePrefix,
                        true
                    )
                ) {
                    filterPattern =
                        Regex(
                            "^${InterfaceType.BLUETOOTH.portNamePrefix}",
                            RegexOption.IGNORE_CASE
                        ).replace(printerPortName, "").ifBlank { "" }
                    interfaceType = InterfaceType.BLUETOOTH
                } else if (printerPortName.startsWith(InterfaceType.USB.portNamePrefix, true)) {
                    filterPattern =
                        Regex(
                            "^${InterfaceType.USB.portNamePrefix}",
                            RegexOption.IGNORE_CASE
                        ).replace(printerPortName, "").ifBlank { "" }
                    interfaceType = InterfaceType.USB
                }

                // Exact, case-sensitive comparison with the saved port name, or with the Bluetooth
                // prefix plus the saved identifier; a port name with an unknown prefix leaves
                // interfaceType UNDEFINED.
                printerPortName == printerPreferences.getPortName() ||
                    printerPortName ==
                    InterfaceType.BLUETOOTH.portNamePrefix + printerPreferences.getIdentifier()
            } else {
                // No printer parameters means nothing to select, so the search screen is not
                // opened.
                true
            }

        if (skipOpenPrinterSearchScreen.not()) {
            val bundle = Bundle()

            when (interfaceType) {
                InterfaceType.LAN -> {
                    bundle.putBoolean(PrinterSearchFragment.BundleKey.LAN.key, true)
                }
                InterfaceType.BLUETOOTH -> {
                    bundle.putBoolean(PrinterSearchFragment.BundleKey.BLUETOOTH.key, true)
                }
                InterfaceType.USB -> {
                    bundle.putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
                }
                else -> {
                    // UNDEFINED or any other type has no search flag, so nothing is opened even
                    // though the printer differs.
                    return
                }
            }

            bundle.putBoolean(PrinterSearchFragment.BundleKey.SELECT_FIRST_PRINTER.key, true)
            bundle.putBoolean(PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true)
            filterPattern?.let {
                bundle.putString(PrinterSearchFragment.BundleKey.FILTER_PATTERN.key, it)
            }

            val intent = Intent(applicationContext, PrinterSearchActivity::class.java)

            bundle.putString(
                BaseActivity.BaseBundle.Title.key,
                getString(R.string.Menu_SelectPrinter)
            )

            intent.putExtras(bundle)
            startActivity(intent)
        }
    }

    /**
     * Clears the menu state and pushes the reset menu into the intent before the base class
     * refresh.
     */
    fun finishWithResult() {
        utilityMenu.reset()
        intent.putExtras(utilityMenu.getMenuBundle())
        super.refreshMenu()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val progressDialog = ProgressDialog(this)
        pd = progressDialog
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER)
        progressDialog.setMessage(getString(R.string.Common_Communicating))
        progressDialog.setCancelable(false) // disable closing by back button

        utilityMenu = UtilityMenu()

        // Skipped when restoring from saved state, so recreation does not resend the request; runs
        // for launcher starts or when parse_identifier is set.
        if (savedInstanceState == null && (intent.action == Intent.ACTION_MAIN ||
                intent.getBooleanExtra("parse_identifier", false))) {
            intent.getStringExtra("uri_scheme_key")?.let {
                uri = Uri.parse(it)
            }

            parseIdentifier()
        }

        // parseIdentifier suspends on the IO work first, so this bundle holds the menu as it was
        // before the request; the result branches write it again.
        intent.putExtras(utilityMenu.getMenuBundle())

        supportActionBar?.setDisplayHomeAsUpEnabled(false) // 戻るボタン無し
        AppCenter.start(application, "YOUR_APP_CENTER_SECRET", Analytics::class.java, Crashes::class.java)
    }

    override fun onDestroy() {
        // Dismissed before super so the dialog window is not left attached to a destroyed
        // activity.
        pd.dismiss()
        super.onDestroy()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Returning true keeps the options menu shown; nothing is inflated here.
        return true // use menu
    }

    override fun onResume() {
        super.onResume()

        if (updateRequired) {
            AlertDialogFragment.create2(
                baseContext,
                R.string.MainList_DialogNeedToUpdateTag
            ).apply {
                setMessage(this@MainActivity.getString(R.string.MainList_DialogNeedToUpdateMessage))
                setPositiveLabel(this@MainActivity.getString(R.string.MainList_Update))

                setCancelable(false)
                showDialog(supportFragmentManager)
            }
        }
    }

    /**
     * The answer arrives as the boolean extra "bundle_label_positive". Retry restarts
     * parseIdentifier and its negative answer continues to the printer search; a positive
     * first-success answer also continues, while a negative one stops. The update tag always
     * returns, and any other tag returns at once.
     */
    override fun onDialogResult(code: Int, intent: Intent) {
        val positive = intent.getBooleanExtra("bundle_label_positive", false)

        when (code) {
            R.string.MainList_DialogNotOptimizationTag -> {
                if (positive) {
                    parseIdentifier()
                    return
                }
            }
            R.string.MainList_DialogFirstSuccessTag -> {
                if (!positive) {
                    return
                }
            }
            R.string.MainList_DialogNeedToUpdateTag -> {
                if (positive) {
                    pd.dismiss()

                    // The store app link is tried first; when no activity can handle it, the web
                    // page of the same listing opens instead.
                    try {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=" + "com.starmicronics.starquicksetuputility")
                            )
                        )
                    } catch (e: ActivityNotFoundException) {
                        startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(
                                    "https://play.google.com/store/apps/details?id=" +
                                        "com.starmicronics.starquicksetuputility"
                                )
                            )
                        )
                    }
                }

                return
            }
            else -> return
        }

        // Reached only after declining the retry or confirming the first-success dialog.
        openPrinterSearchForUri()
    }

    companion object
}
