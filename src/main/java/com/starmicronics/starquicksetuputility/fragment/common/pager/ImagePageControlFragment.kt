/*
 * Shows a paged walkthrough of image pages built from MenuContent arguments. On the last page, the
 * next button launches a follow-up screen chosen by the PagerContent in the first item's bundle.
 * onViewCreated reads that PagerContent, then prepareNextIntent fixes the last-page label and the
 * target intent, and populatePages fills the adapter and the page indicator. updateNextButton then
 * uses both to set the button text, so that order matters. setupPrinterSelector runs in onStart
 * and, for STEADYLAN content only, reports printer picks to the hosting ImagePageControlActivity
 * through PrinterSelectListener.
 */
package com.starmicronics.starquicksetuputility.fragment.common.pager

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.ImagePageControlActivity
import com.starmicronics.starquicksetuputility.activity.McwEasySetupActivity
import com.starmicronics.starquicksetuputility.activity.SteadyLanSettingActivity
import com.starmicronics.starquicksetuputility.activity.GalmeTiaSettingActivity
import com.starmicronics.starquicksetuputility.activity.UrlRedirectActivity
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.fragment.common.nameOf
import com.starmicronics.starquicksetuputility.model.printer.InterfaceType
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel
import app.logo.PrinterPreferences

class ImagePageControlFragment : PagerFragment() {
    /**
     * Set in onAttach from the host activity; read only by the printer selector's item click.
     */
    private lateinit var listener: PrinterSelectListener

    /**
     * Stays null when the first MenuContent has no IntentActivity entry; updateNextButton then
     * falls back to the base PagerFragment behavior.
     */
    private var pagerContent: ImagePageControlActivity.PagerContent? = null
    private val accountManagerUrl = "https://account-manager.cloud.example/utility?serial_number="
    /**
     * Label shown on the last page; prepareNextIntent fills it before updateNextButton reads it.
     */
    private var buttonLabel = ""

    /**
     * Builds the follow-up intent for the current pagerContent and copies the LogEvent string from
     * the arguments into its extras. It then installs the next button's click handler, which
     * either moves forward one page or starts that intent.
     */
    private fun prepareNextIntent() {
        var nextIntent = Intent()
        val intentBundle = Bundle()
        val bundle = if (arguments != null) arguments!! else Bundle()
        intentBundle.putString(
            BaseActivity.BaseBundle.LogEvent.key,
            bundle.getString(BaseActivity.BaseBundle.LogEvent.key)
        )
        // Each listed content value picks a label, a target activity and extras; any other value,
        // null included, leaves an empty Intent and an unchanged label.
        when (pagerContent) {
            ImagePageControlActivity.PagerContent.STEADYLAN -> {
                buttonLabel = getString(R.string.pager_intent_to_enable_steadylan)
                nextIntent = Intent(context, SteadyLanSettingActivity::class.java)
                intentBundle.putString(
                    BaseActivity.BaseBundle.Title.key,
                    getString(R.string.pager_intent_to_enable_steadylan)
                )
                nextIntent.putExtras(intentBundle)

            }

            ImagePageControlActivity.PagerContent.GALMETIA -> {
                buttonLabel = getString(R.string.pager_intent_to_enable_galmetia)
                nextIntent = Intent(context, GalmeTiaSettingActivity::class.java)
                intentBundle.putString(
                    BaseActivity.BaseBundle.Title.key,
                    getString(R.string.pager_intent_to_enable_galmetia)
                )
                nextIntent.putExtras(intentBundle)
            }

            ImagePageControlActivity.PagerContent.MCW -> {
                buttonLabel = getString(R.string.pager_intent_to_setup_mcw)
                nextIntent = Intent(context, McwEasySetupActivity::class.java)
                intentBundle.putString(
                    BaseActivity.BaseBundle.Title.key,
                    getString(R.string.MenuInitialSetting_UseWirelessLanUnit)
                )
                nextIntent.putExtras(intentBundle)
            }

            ImagePageControlActivity.PagerContent.SMCS -> {
                buttonLabel = getString(R.string.pager_intent_to_start_smcs)

                // The SMCS button is enabled only for a known model on LAN whose version
                // information is at least the capability's SMCS version. With no capability,
                // isSmcsSupported is null and the button is disabled. When the version information
                // reports itself unsupported, the check passes.
                val printer = PrinterPreferences(requireContext())
                val miniFirmwareInfo = printer.getPrinterDetailModel().smcsCapability?.smcsVersion
                val isSmcsSupported = miniFirmwareInfo?.let {
                    if (!printer.getVersionInformation().isSupported()) {
                        true
                    } else {
                        it <= printer.getVersionInformation()
                    }
                }

                binding.nextButton.isEnabled = printer.getPrinterModel() != PrinterModel.UNKNOWN
                        && printer.getInterfaceType() == InterfaceType.LAN
                        && isSmcsSupported == true

                // The serial number from PrinterPreferences is appended to the query string,
                // followed by the fixed os and uricode parameters.
                val url = accountManagerUrl + printer.getSerialNumber() + "&os=Android&uricode=41000100"
                nextIntent = Intent(context, UrlRedirectActivity::class.java)
                intentBundle.putString(UrlRedirectActivity.BundleKey.URL.key, url)
                nextIntent.putExtras(intentBundle)
            }

            else -> {}
        }
        // On the last page (count equals currentItem + 1, e.g. 3 pages and item 2) the click
        // starts nextIntent; on earlier pages it moves forward one page.
        binding.nextButton.setOnClickListener { v ->
            if (pagerAdapter?.count == viewPager.currentItem + 1) {
                startActivity(nextIntent)
            } else {
                viewPager.currentItem = viewPager.currentItem + 1
            }
        }
    }

    /**
     * Shows the printer dropdown only for STEADYLAN content and hides it otherwise; it runs from
     * onStart, so the adapter and text are reset each time the fragment starts.
     */
    private fun setupPrinterSelector() {
        if (pagerContent == ImagePageControlActivity.PagerContent.STEADYLAN) {
            binding.printerSelectorContainer.visibility = View.VISIBLE

            // Falls back to MCP3 when the arguments carry no selected printer.
            val printerModel =
                arguments?.getSerializable(ImagePageControlActivity.BundleKey.SELECTEDPRINTER.key)
                    ?.let { it as PrinterModel }
                    ?: PrinterModel.MCP3
            val printers = listOf(PrinterModel.MCP3, PrinterModel.MCL3)

            binding.printerSelector.setAdapter(
                ArrayAdapter(
                    requireContext(), android.R.layout.simple_spinner_dropdown_item,
                    printers,
                )
            )
            // Passing false sets the text without filtering the dropdown list.
            binding.printerSelector.setText(printerModel.displayName, false)
            // The item comes from the adapter's PrinterModel list, so the cast to PrinterModel
            // holds.
            binding.printerSelector.setOnItemClickListener { parent, view, position, _ ->
                val printer = parent.adapter.getItem(position)
                listener.selectPrinter(printer as PrinterModel)
            }

        } else {
            binding.printerSelectorContainer.visibility = View.GONE
        }
    }

    /**
     * On the last page the button shows buttonLabel as written; elsewhere it shows the all-caps
     * Next text. The page total comes from the indicator, which populatePages sized to the adapter
     * count.
     */
    override fun updateNextButton() {
        if (pagerContent != null) {
            if (binding.pageIndicator.pagesNumber == viewPager.currentItem + 1) {
                binding.nextButton.text = buttonLabel
                binding.nextButton.isAllCaps = false
            } else {
                binding.nextButton.text = getString(R.string.Common_Next)
                binding.nextButton.isAllCaps = true
            }
        } else {
            super.updateNextButton()
        }
    }

    /**
     * Clears the adapter, re-adds one page per usable MenuContent, then rebuilds the indicator
     * with the resulting count.
     */
    fun populatePages() {
        pagerAdapter?.clearPages()

        val bundle = arguments ?: Bundle()

        val classList =
            bundle.getParcelableArrayList<MenuContent>(BundleKey.ArrayClassItem.key)
        if (classList != null) {
            for (content in classList) {
                val fragmentClass = content.menuClass
                // Each item's ImagePath is copied under the WebViewFragment key and overview mode
                // is forced on, so the page's WebViewFragment gets the image and the zoomed-out
                // view. Items with no fragment class or an empty path are skipped and get no dot.
                val imageFile = content.bundle.getString(BundleKey.ImagePath.key, "")
                content.bundle.putString(WebViewFragment.BundleKey.ImageFromAsset.key, imageFile)
                content.bundle.putBoolean(WebViewFragment.BundleKey.LoadOverview.key, true)
                if (fragmentClass != null && imageFile != "") {
                    pagerAdapter?.addPage(fragmentClass, content.bundle, content.menuTitle)
                }
            }
        }
        // With no adapter the count is 0, and the indicator ends up with no dots.
        val pagerCount = pagerAdapter?.count ?: 0

        binding.pageIndicator.buildIndicators(pagerCount)
    }

    override fun onStart() {
        super.onStart()
        setupPrinterSelector()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val bundle = arguments ?: Bundle()

        val classList =
            bundle.getParcelableArrayList<MenuContent>(BundleKey.ArrayClassItem.key)

        if (classList != null) {
            // Only the first item's bundle decides pagerContent for the whole pager.
            if (classList[0].bundle.containsKey(BundleKey.IntentActivity.key)) {
                pagerContent =
                    classList[0].bundle.getSerializable(BundleKey.IntentActivity.key) as ImagePageControlActivity.PagerContent

            }

        } else {
            // Without a class list nothing is built: no pages, no click handler and no button
            // text.
            return
        }
        // Order matters: prepareNextIntent sets buttonLabel, populatePages sizes the indicator,
        // and updateNextButton then reads both.
        prepareNextIntent()
        populatePages()
        updateNextButton()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // The host must be an ImagePageControlActivity; any other host fails here with a
            // ClassCastException naming the context.
            listener = activity as ImagePageControlActivity
        } catch (e: ClassCastException) {
            throw ClassCastException(context.toString() + " must implement")
        }
    }


    /**
     * Argument keys for this fragment; key and getName both give the constant's name.
     */
    enum class BundleKey : NameProvider {
        ArrayClassItem,
        ImagePath,
        IntentActivity;

        override val key: String
            get() = nameOf(this)

        override fun getName(): String = name
    }

    interface PrinterSelectListener {
        fun selectPrinter(printer: PrinterModel)
    }
}
