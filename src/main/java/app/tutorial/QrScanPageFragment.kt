/*
 * Runs the QR scanning tutorial page. On first creation it launches a ZXing scan shortly after the
 * view is created, and the reload button can launch it again. A successful scan's text is passed
 * as a scheme URI to a PrinterRegistrationFragment, which is added to the parent fragment manager.
 * Request code 123 ties each launch to its result.
 */
package app.tutorial

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.binding.FragmentCameraTutorialSecondBinding
import com.google.zxing.integration.android.IntentIntegrator
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.MyCaptureActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterRegistrationFragment
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.menu.MenuId

class QrScanPageFragment: TutorialPageFragment() {

  private var binding: FragmentCameraTutorialSecondBinding? = null

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    binding = FragmentCameraTutorialSecondBinding.inflate(inflater, container, false)
    return binding!!.root
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding!!.reloadButton.setOnClickListener {
      // A repeated tap is ignored while isDoubleClick is true, so a double tap does not start two
      // scans.
      if (isDoubleClick) return@setOnClickListener
      launchQrScanner()
    }
    // The automatic scan runs only on first creation. After recreation the user must use the
    // reload button.
    if (savedInstanceState == null) {
      Handler().postDelayed({
        launchQrScanner()
      }, 100L)
    }
  }

  private fun launchQrScanner() {
    val integrator = IntentIntegrator.forSupportFragment(this)
    integrator.setPrompt("Scan a QR code")
    integrator.setCaptureActivity(MyCaptureActivity::class.java)
    integrator.setDesiredBarcodeFormats("QR_CODE")
    // This prompt replaces the literal one set above, so the localized message is the one shown.
    integrator.setPrompt(getString(R.string.Tutorial_InScanningMessage))
    integrator.setOrientationLocked(false)
    integrator.setCameraId(0)
    startActivityForResult(integrator.createScanIntent(), 123)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)

    if (requestCode == 123) {
      // A cancelled scan, or one with no data, leaves the page as it is.
      if (resultCode == Activity.RESULT_OK && data != null) {
        // The value may be null if the extra is absent, and it is stored in the arguments as it
        // is.
        val schemeUri = data.getStringExtra("SCAN_RESULT")
        val args = Bundle()
        args.putString(PrinterRegistrationFragment.BundleKey.SCHEME_URI_IN_APP.key, schemeUri)
        args.putString(
          BaseFragment.BaseBundle.LogEvent.key,
          MenuId.SettingByCamera.toLogEventName()
        )
        val fragment = PrinterRegistrationFragment()
        fragment.arguments = args
        // The registration fragment is added without a container, under the tag
        // PrinterRegistrationFragment.
        parentFragmentManager.beginTransaction().add(fragment, "PrinterRegistrationFragment").commit()
      }
    }
  }
}
