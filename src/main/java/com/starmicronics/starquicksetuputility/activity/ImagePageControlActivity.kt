/*
 * Hosts an ImagePageControlFragment pager whose pages are built from the PagerContent passed under
 * DESCRIPTION and an optional PrinterModel passed under SELECTEDPRINTER. onCreate adds the
 * fragment once with arguments from createBundle. Later, when the fragment reports a printer
 * through selectPrinter, the activity rebuilds those arguments for that model and asks the
 * fragment to repopulate. createBundle depends on buildMenuItems, which copies one WebViewFragment
 * MenuContent template per page and gives each copy its own image-path Bundle. onCreate and
 * selectPrinter both throw IllegalArgumentException when DESCRIPTION is missing or is not a
 * PagerContent.
 */
package com.starmicronics.starquicksetuputility.activity

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.MenuContent
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.fragment.common.pager.ImagePageControlFragment
import com.starmicronics.starquicksetuputility.fragment.common.pager.WebViewFragment
import com.starmicronics.starquicksetuputility.model.printer.PrinterModel

class ImagePageControlActivity : ImagePageControlBaseActivity(), ImagePageControlFragment.PrinterSelectListener {

    /**
     * Chooses which page set buildMenuItems produces. The same value is also stored as
     * IntentActivity on the first page of that set.
     */
    enum class PagerContent {
        MCW,
        STEADYLAN,
        GALMETIA,
        SMCS
    }

    /**
     * Keys for this activity's intent extras and the fragment arguments. getName returns the
     * constant's own name, so DESCRIPTION yields "DESCRIPTION".
     */
    enum class BundleKey : NameProvider {
        DESCRIPTION,
        SELECTEDPRINTER;

        override fun getName(): String = name
    }

    override val loggerOperation: LoggerOperation = LoggerOperation.StartWizard

    /**
     * Called by ImagePageControlFragment through PrinterSelectListener. It re-reads DESCRIPTION
     * and the title from this activity's launch intent, so the page set kind stays fixed and only
     * the printer-dependent pages can change, as in STEADYLAN.
     */
    override fun selectPrinter(model: PrinterModel) {
        val description = intent.getSerializableExtra(BundleKey.DESCRIPTION.key)
        val title = intent.extras?.getString(BaseActivity.BaseBundle.Title.key) ?: ""
        if (description !is PagerContent) {
            throw IllegalArgumentException("Must be need \"DESCRIPTION\" key and valid value:${description}")
        }
        // If the container holds anything other than an ImagePageControlFragment, the selection is
        // ignored. Arguments are replaced before populatePages so that the rebuild reads the new
        // page list.
        val imagePage = supportFragmentManager.findFragmentById(R.id.container)
        if (imagePage is ImagePageControlFragment) {
            imagePage.arguments = createBundle(description, title, model)
            imagePage.populatePages()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The theme is applied before setContentView so the layout inflates with AppLightTheme.
        setTheme(R.style.AppLightTheme)
        setContentView(R.layout.activity_image_page_control)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the FragmentManager restores the existing fragment and its arguments,
        // so adding it again here would stack a second pager in the container.
        if (savedInstanceState == null) {
            val description = intent.getSerializableExtra(BundleKey.DESCRIPTION.key)
            val title = intent.extras?.getString(BaseActivity.BaseBundle.Title.key) ?: ""
            // The nullable cast lets a launch without SELECTEDPRINTER pass null through to
            // createBundle. An extra of another type would throw ClassCastException.
            val printerModel = intent.getSerializableExtra(BundleKey.SELECTEDPRINTER.key) as PrinterModel?
            if (description !is PagerContent) {
                throw IllegalArgumentException("Must be need \"DESCRIPTION\" key and valid value:${description}")
            }
            // The tag "TestTag" is never read here; the fragment is looked up by container id in
            // selectPrinter.
            val fragment = ImagePageControlFragment().apply {
                arguments = createBundle(description, title, printerModel)
            }
            supportFragmentManager.beginTransaction()
                .add(R.id.container, fragment, "TestTag")
                .commit()
        }
        // The title is set on every creation, including restores, and replaces whatever title the
        // theme or manifest gave.
        title = getString(R.string.HelpPager_ActivityTitle)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_home, menu)
        return true
    }

    /**
     * The home icon returns to an existing MainActivity, and FLAG_ACTIVITY_CLEAR_TOP finishes the
     * activities above it, this one included. Every item returns true, so super is never called.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> finish()
            R.id.homeIcon -> {
                val intent = Intent(applicationContext, MainActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                overridePendingTransition(R.anim.close_in_anim, R.anim.close_out_anim)
            }
        }
        return true
    }

    /**
     * Every page shares the same title, WebViewFragment class, true flag and Always condition.
     * Only the per-page Bundle set in buildMenuItems differs. The empty Bundle here is always
     * replaced by each copy.
     */
    private fun createBundle(description: PagerContent, title: String, model: PrinterModel?): Bundle {
        val content = MenuContent(
            title,
            WebViewFragment::class.java,
            true,
            MenuContent.AvailableCondition.Always,
            Bundle()
        )
        val bundle = Bundle()
        val menu = buildMenuItems(description, content, model)

        // LogEvent is forwarded from the launch intent unchanged and is stored as null when the
        // intent lacks it. The printer model is stored even when null.
        bundle.putString(BaseActivity.BaseBundle.LogEvent.key, intent?.getStringExtra(BaseActivity.BaseBundle.LogEvent.key))
        bundle.putSerializable(BundleKey.SELECTEDPRINTER.key, model)
        bundle.putParcelableArrayList(ImagePageControlFragment.BundleKey.ArrayClassItem.key, menu)
        return bundle
    }

    /**
     * Page counts are MCW 5, STEADYLAN 6, GALMETIA 5 and SMCS 1. Only the first page carries
     * IntentActivity, and list order is the page order.
     */
    private fun buildMenuItems(
        description: PagerContent,
        model: MenuContent,
        printerModel: PrinterModel?
    ): ArrayList<MenuContent> {
        // Pages are appended in order, so the list index is the page index the fragment receives.
        val menu = arrayListOf<MenuContent>()

        when (description) {
            PagerContent.MCW -> {
                val bundle1 = Bundle()
                bundle1.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_mcw10_1))
                bundle1.putSerializable(ImagePageControlFragment.BundleKey.IntentActivity.key, PagerContent.MCW)
                val bundle2 = Bundle()
                bundle2.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_mcw10_2))
                val bundle3 = Bundle()
                bundle3.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_mcw10_3))
                val bundle4 = Bundle()
                bundle4.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_mcw10_4))
                val bundle5 = Bundle()
                bundle5.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_mcw10_5))

                // copy keeps every template field and swaps only the bundle, so each page gets its
                // own Bundle and no Bundle is shared.
                menu.add(model.copy(bundle = bundle1))
                menu.add(model.copy(bundle = bundle2))
                menu.add(model.copy(bundle = bundle3))
                menu.add(model.copy(bundle = bundle4))
                menu.add(model.copy(bundle = bundle5))
            }

            PagerContent.STEADYLAN -> {
                // Only MCL3 selects the mcl3 image set. Any other model, or null as when launched
                // without SELECTEDPRINTER, takes the mcp3 set. Both sets end on the same
                // pager_steadylan_6 page. selectPrinter with MCL3 therefore turns an mcp3 pager
                // into an mcl3 one.
                if (printerModel == PrinterModel.MCL3) {
                    val bundle1 = Bundle()
                    bundle1.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcl3_1))
                    bundle1.putSerializable(ImagePageControlFragment.BundleKey.IntentActivity.key, PagerContent.STEADYLAN)
                    val bundle2 = Bundle()
                    bundle2.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcl3_2))
                    val bundle3 = Bundle()
                    bundle3.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcl3_3))
                    val bundle4 = Bundle()
                    bundle4.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcl3_4))
                    val bundle5 = Bundle()
                    bundle5.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcl3_5))
                    val bundle6 = Bundle()
                    bundle6.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_6))

                    menu.add(model.copy(bundle = bundle1))
                    menu.add(model.copy(bundle = bundle2))
                    menu.add(model.copy(bundle = bundle3))
                    menu.add(model.copy(bundle = bundle4))
                    menu.add(model.copy(bundle = bundle5))
                    menu.add(model.copy(bundle = bundle6))
                } else {
                    val bundle1 = Bundle()
                    bundle1.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcp3_1))
                    bundle1.putSerializable(ImagePageControlFragment.BundleKey.IntentActivity.key, PagerContent.STEADYLAN)
                    val bundle2 = Bundle()
                    bundle2.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcp3_2))
                    val bundle3 = Bundle()
                    bundle3.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcp3_3))
                    val bundle4 = Bundle()
                    bundle4.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcp3_4))
                    val bundle5 = Bundle()
                    bundle5.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_mcp3_5))
                    val bundle6 = Bundle()
                    bundle6.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_steadylan_6))

                    menu.add(model.copy(bundle = bundle1))
                    menu.add(model.copy(bundle = bundle2))
                    menu.add(model.copy(bundle = bundle3))
                    menu.add(model.copy(bundle = bundle4))
                    menu.add(model.copy(bundle = bundle5))
                    menu.add(model.copy(bundle = bundle6))
                }
            }

            PagerContent.GALMETIA -> {
                val bundle1 = Bundle()
                bundle1.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_galmetia_1))
                bundle1.putSerializable(ImagePageControlFragment.BundleKey.IntentActivity.key, PagerContent.GALMETIA)
                val bundle2 = Bundle()
                bundle2.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_galmetia_2))
                val bundle3 = Bundle()
                bundle3.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_galmetia_3))
                val bundle4 = Bundle()
                bundle4.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_galmetia_4))
                val bundle5 = Bundle()
                bundle5.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_galmetia_5))

                menu.add(model.copy(bundle = bundle1))
                menu.add(model.copy(bundle = bundle2))
                menu.add(model.copy(bundle = bundle3))
                menu.add(model.copy(bundle = bundle4))
                menu.add(model.copy(bundle = bundle5))
            }

            // SMCS yields a single page, so that page is both first and last and carries
            // IntentActivity.
            PagerContent.SMCS -> {
                val bundle = Bundle()
                bundle.putString(ImagePageControlFragment.BundleKey.ImagePath.key, getString(R.string.pager_smcs_1))
                bundle.putSerializable(ImagePageControlFragment.BundleKey.IntentActivity.key, PagerContent.SMCS)

                menu.add(model.copy(bundle = bundle))
            }
        }

        return menu
    }
}
