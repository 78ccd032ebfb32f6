/*
 * Runs a two-page setup flow on top of PagerFragment. The first page picks which printer
 * interfaces to search, and the second is a PrinterSearchFragment built from that pick. The first
 * page reports its choice with a "next_allowed" action, and the receiver, registered with
 * LocalBroadcastManager, turns it into three interface flags and an enabled next button. The next
 * button then rebuilds the second page and moves to it. Later actions close the activity after a
 * sample print. When printer setting completes, a dialog asks whether to print a sample receipt,
 * and onDialogResult acts on the answer.
 */
package com.starmicronics.starquicksetuputility.fragment.tutorial

import app.adapter.SampleReceiptSimpleFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.viewpager.widget.ViewPager
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.PageControlActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.fragment.common.pager.PagerFragment
import dialog.AlertDialogFragment

class TutorialFragment : PagerFragment(), AlertDialogFragment.DialogResultListener {
    /**
     * Interface choices copied from the latest next_allowed broadcast and passed on to the search
     * page.
     */
    var bluetoothEnabled: Boolean = false
    var usbEnabled: Boolean = false
    var lanEnabled: Boolean = false
    var nextEnabled: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration at the end of onViewCreated, so broadcasts are handled only
        // while the view, and so binding, exists.
        LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(receiver)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back in onViewCreated on recreation; the page list itself is saved by the base
        // class.
        outState.putBoolean(TutorialKey.NextButtonEnable.key, binding.nextButton.isEnabled)
        outState.putInt(TutorialKey.PrevButtonVisibility.key, binding.prevButton.visibility)
        outState.putBoolean(TutorialKey.IsFinishPage.key, finishPage)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A title passed in the arguments wins; otherwise a default title is used for every page.
        val title = if (arguments != null && arguments?.containsKey(BaseFragment.BaseBundle.Title.key) == true) {
            arguments?.getString(BaseFragment.BaseBundle.Title.key) ?: ""
        } else {
            getString(R.string.MenuInitialSetting_SettingBySearch)
        }

        if (savedInstanceState == null) {
            // Next stays disabled until the first page reports a choice.
            binding.nextButton.isEnabled = false
            pagerAdapter?.addPage(TutorialSearchTypeFragment::class.java, Bundle(), title)
        } else {
            binding.nextButton.isEnabled = savedInstanceState.getBoolean(TutorialKey.NextButtonEnable.key)
            binding.prevButton.visibility = savedInstanceState.getInt(TutorialKey.PrevButtonVisibility.key)
            finishPage = savedInstanceState.getBoolean(TutorialKey.IsFinishPage.key)
            viewPager.setAllowSwipePage(!finishPage)
        }
        // Two indicators for the two pages; the base updateNextButton compares against this count.
        binding.pageIndicator.buildIndicators(2)
        // Replaces the next listener set by the base class.
        binding.nextButton.setOnClickListener {
            if (finishPage) {
                requireActivity().finish()
            }
            if (viewPager.currentItem == 0) {
                val bundle = Bundle().apply {
                    putBoolean(PrinterSearchFragment.BundleKey.BLUETOOTH.key, bluetoothEnabled)
                    putBoolean(PrinterSearchFragment.BundleKey.LAN.key, lanEnabled)
                    putBoolean(PrinterSearchFragment.BundleKey.USB.key, usbEnabled)
                    putBoolean(PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true)
                }
                // An existing search page is replaced so it carries the current choices; switching
                // from LAN to Bluetooth yields a new page 1 searching Bluetooth only.
                if (pagerAdapter?.count == 2) {
                    pagerAdapter?.removeLastPage()
                }
                pagerAdapter?.addPage(PrinterSearchFragment::class.java, bundle, title)
            }
            // The page is added before moving, so page 1 exists when currentItem advances.
            viewPager.currentItem = viewPager.currentItem + 1
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

            // Runs alongside the base class listener, which still updates title, indicator and
            // next label.
            override fun onPageSelected(position: Int) {
                // The next button is shown only on the first page
                val isTopPage = position == 0
                binding.nextButton.visibility = if (isTopPage) View.VISIBLE else View.GONE

                // Reload in the activity menu is enabled on every page but the first
                val pageControlActivity = activity as? PageControlActivity ?: return
                pageControlActivity.reloadEnabled = !isTopPage
                pageControlActivity.fragmentManager.invalidateOptionsMenu()
            }
        })

        // Actions the receiver below dispatches on.
        val intentFilter = IntentFilter().apply {
            addAction("TutorialFragment.next_allowed")
            addAction("ACTION_PRINTER_SETTING_COMPLETE")
            addAction("ACTION_PRINT_SAMPLE_COMPLETE")
            addAction("ACTION_PRINT_SAMPLE_CANCELED")
        }
        LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(receiver, intentFilter)
    }

    private fun showPrintSamplePrompt() {
        val fragment = SampleReceiptSimpleFragment()
        // commitAllowingStateLoss lets the sample receipt fragment be added even after state has
        // been saved.
        childFragmentManager.beginTransaction().add(fragment, "PrintTag").commitAllowingStateLoss()
    }

    override fun onDialogResult(resultCode: Int, intent: Intent) {
        val isPositive = intent.getBooleanExtra("bundle_label_positive", false)
        // resultCode matches the id passed to create2 in the receiver, which identifies this
        // dialog's answer.
        if (resultCode == R.string.TutorialFinSamplePrintDialog) {
            if (isPositive) {
                showPrintSamplePrompt()
            } else {
                requireActivity().finish()
            }
        }
    }

    /**
     * Saved-state keys for the next button, previous button and finish-page values.
     */
    private enum class TutorialKey : NameProvider {
        NextButtonEnable,
        PrevButtonVisibility,
        IsFinishPage,
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action ?: return) {
                "ACTION_PRINT_SAMPLE_COMPLETE" -> {
                    // Whether the sample print completes or is cancelled, the flow ends.
                    requireActivity().finish()
                }
                "ACTION_PRINT_SAMPLE_CANCELED" -> {
                    requireActivity().finish()
                }
                "ACTION_PRINTER_SETTING_COMPLETE" -> {
                    // Not cancellable, so the user must answer Yes or No, and the answer reaches
                    // onDialogResult.
                    runWhenResumed {
                        val dialog = AlertDialogFragment
                            .create2(requireContext(), R.string.TutorialFinSamplePrintDialog)
                        dialog.setMessage(getString(R.string.Tutorial_PrintSampleReceipt))
                        dialog.setPositiveLabel(getString(R.string.Common_Yes))
                        dialog.setNegativeLabel(getString(R.string.Common_No))
                        dialog.setCancelable(false)
                        dialog.showDialog(childFragmentManager)
                    }
                }
                "TutorialFragment.next_allowed" -> {
                    // Without extras, the previous flags are kept.
                    intent.extras?.let { bundle ->
                        bluetoothEnabled = bundle.getBoolean(TutorialSearchTypeFragment.INTERFACE_KEY.BLUETOOTH.key)
                        lanEnabled = bundle.getBoolean(TutorialSearchTypeFragment.INTERFACE_KEY.LAN.key)
                        usbEnabled = bundle.getBoolean(TutorialSearchTypeFragment.INTERFACE_KEY.USB.key)
                    }
                    nextEnabled = true
                    binding.nextButton.isEnabled = true
                    // A search page built from an older choice is dropped; the next button adds a
                    // fresh one.
                    if (pagerAdapter?.count == 2) {
                        pagerAdapter?.removeLastPage()
                    }
                }
            }
        }
    }
}
