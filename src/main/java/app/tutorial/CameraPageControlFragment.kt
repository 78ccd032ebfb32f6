/*
 * Runs the camera setup tutorial. It starts the pager with a blank intro page, adds the QR scan
 * page on the first Next press, and keeps the Next button and swipe state in step with the current
 * page. A local broadcast receiver reacts to printer-setting and sample-print events. A finished
 * printer setting raises a Yes/No dialog to print a sample, and its answer is handled in
 * onDialogResult. A finished or cancelled sample print goes on to the media-settings step, which
 * finishes the activity on each of its paths.
 */
package app.tutorial

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.adapter.SampleReceiptSimpleFragment
import app.logo.PrinterPreferences
import app.galsario.mediatype.ReadStatusCodeUseCase
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.SelectMediaTypeActivity
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.fragment.common.NameProvider
import com.starmicronics.starquicksetuputility.fragment.tutorial.TutorialBaseFragment
import com.starmicronics.starquicksetuputility.model.menu.MenuId
import com.starmicronics.starquicksetuputility.model.menu.UtilityMenu
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

class CameraPageControlFragment :
  TutorialBaseFragment(),
  AlertDialogFragment.DialogResultListener
{
  // No value is assigned to this in this class. It must be set before startMediaSettingsIfNeed
  // reads it.
  lateinit var getInitializeStatusUseCase: ReadStatusCodeUseCase

  private val printerSettingReceiver = object : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
      when (intent?.action) {
        "ACTION_PRINTER_SETTING_COMPLETE" -> {
          runWhenResumed {
            // The string resource id passed here is the value onDialogResult matches as its
            // requestCode.
            val dialog = AlertDialogFragment.create2(
              requireContext(),
              R.string.TutorialFinSamplePrintDialog
            )
            dialog.setMessage(getString(R.string.Tutorial_PrintSampleReceipt))
            dialog.setPositiveLabel(getString(R.string.Common_Yes))
            dialog.setNegativeLabel(getString(R.string.Common_No))
            // With cancel disabled, the dialog is meant to be closed only through its Yes or No
            // buttons.
            dialog.setCancelable(false)
            dialog.showDialog(childFragmentManager)
          }
        }
        "ACTION_PRINT_SAMPLE_COMPLETE",
        "ACTION_PRINT_SAMPLE_CANCELED" -> {
          startMediaSettingsIfNeed()
        }
      }
    }
  }

  // These are the keys for the three values written in onSaveInstanceState and read back in
  // onViewCreated.
  private enum class StateKey: NameProvider {
    NextButtonEnable,
    PrevButtonVisibility,
    IsFinishPage
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // This saves button and finish-page state so a recreated view can restore it instead of
    // rebuilding the pager from scratch.
    outState.putBoolean(StateKey.NextButtonEnable.key, binding.nextButton.isEnabled)
    outState.putInt(StateKey.PrevButtonVisibility.key, binding.prevButton.visibility)
    outState.putBoolean(StateKey.IsFinishPage.key, finishPage)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // create BlankPage
    val title = if (arguments?.containsKey(BaseFragment.BaseBundle.Title.key) == true) {
      arguments?.getString(BaseFragment.BaseBundle.Title.key).orEmpty()
    } else {
      getString(R.string.MenuInitialSetting_SettingByCamera)
    }
    // The blank page is added only on first creation. On recreation the saved flags are restored,
    // and swiping stays disabled once the finish page is reached.
    if (savedInstanceState == null) {
      pagerAdapter?.addPage(BlankPageFragment::class.java, Bundle(), title)
    } else {
      binding.nextButton.isEnabled = savedInstanceState.getBoolean(StateKey.NextButtonEnable.key)
      binding.prevButton.visibility = savedInstanceState.getInt(StateKey.PrevButtonVisibility.key)
      finishPage = savedInstanceState.getBoolean(StateKey.IsFinishPage.key)
      viewPager.setAllowSwipePage(!finishPage)
    }

    // This builds three indicators to match the pages of the flow.
    binding.pageIndicator.buildIndicators(3)

    binding.nextButton.setOnClickListener {
      if (finishPage) {
        requireActivity().finish()
      }
      when (viewPager.currentItem) {
        0 -> {
          // the QR scan page is added on the first advance only
          if ((pagerAdapter?.getCount() ?: 0) < 2) {
            pagerAdapter?.addPage(
              clazz = QrScanPageFragment::class.java,
              args = Bundle(),
              title = title
            )
          } else {
            viewPager.currentItem = viewPager.currentItem.inc()
          }
        }
      }
      viewPager.currentItem = viewPager.currentItem.inc()
    }

    viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
      override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
      override fun onPageScrollStateChanged(position: Int) {}
      override fun onPageSelected(position: Int) {
        // Next is disabled on page index 1 and enabled on every other page.
        binding.nextButton.isEnabled = when(position) {
          0 -> true
          1 -> false
          else -> true
        }
      }
    })

    // Each view creation registers once here, and the call in onDestroyView unregisters it. Keep the two
    // paired.
    val receiverFilter = IntentFilter()
    receiverFilter.addAction("TutorialFragment.next_allowed")
    receiverFilter.addAction("ACTION_PRINTER_SETTING_COMPLETE")
    receiverFilter.addAction("ACTION_PRINT_SAMPLE_COMPLETE")
    receiverFilter.addAction("ACTION_PRINT_SAMPLE_CANCELED")
    LocalBroadcastManager.getInstance(requireActivity()).registerReceiver(printerSettingReceiver, receiverFilter)
  }

  override fun onDestroyView() {
    super.onDestroyView()
    LocalBroadcastManager.getInstance(requireActivity()).unregisterReceiver(printerSettingReceiver)
  }

  override fun onDialogResult(requestCode: Int, data: Intent) {
    // A missing extra reads as false, so it is handled the same as pressing No.
    val buttonLabel = data.getBooleanExtra("bundle_label_positive", false)
    when (requestCode) {
      R.string.TutorialFinSamplePrintDialog -> {
        if (buttonLabel) {
          // print
          showPrintTagFragment()
        } else {
          startMediaSettingsIfNeed()
        }
      }
    }
  }


  // The print fragment is added without a container, so it runs with no view slot in this layout.
  private fun showPrintTagFragment() {
    val fragment = SampleReceiptSimpleFragment()
    childFragmentManager.beginTransaction()
      .add(fragment, "PrintTag")
      .commit()
  }

  // This runs in lifecycleScope, so the work is tied to this fragment's lifecycle. The activity is
  // finished at once when the printer model lacks media-settings support or the menu has no
  // MediaSettings entry.
  private fun startMediaSettingsIfNeed() = lifecycleScope.launch {
    val ctx = requireContext()

    if (!PrinterPreferences(ctx).getPrinterDetailModel().mediaSettingsCapability.isSupportMediaSettings ||
      !UtilityMenu().containsMenu(MenuId.MediaSettings)) {
      requireActivity().finish()
      return@launch
    }

    showProgress()
    val code = try {
      getInitializeStatusUseCase.getStatusCode()
    } catch (e: Exception) {
      requireActivity().finish()
      return@launch
    } finally {
      hideProgress()
    }
    // The media type screen opens only when the status code is 0. The activity is finished
    // whatever the code is.
    if (code == 0) {
      val intent = Intent(requireContext(), SelectMediaTypeActivity::class.java)
      startActivity(intent)
    }
    requireActivity().finish()
  }
}
