/*
 * Shows the tethering setup screen with an image loaded from assets, and turns events from the
 * activity-scoped view model into navigation and toasts. After the view exists, two coroutines
 * collect replace events and dialog events while the view is at least STARTED. A LAN printer
 * request opens the printer search screen for a result, and a tethering request opens the system
 * wireless settings. When the search screen returns under request code 256, a "FinishActivity"
 * action is sent whatever the outcome.
 */
package app.galmetia

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentGalmeTiaTetheringSettingBinding
import app.util2.loadBitmapFromAsset
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel
import kotlinx.coroutines.launch

class GalmeTiaTetheringSettingFragment : BaseFragment() {
    companion object

    /**
     * Scoped to the host activity, so this fragment shares one instance with the activity and any
     * other fragment in it.
     */
    private val viewModel: GalmeTiaSettingViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the !! accesses hold only between those
     * two calls.
     */
    private var binding: FragmentGalmeTiaTetheringSettingBinding? = null

    @SuppressLint("QueryPermissionsNeeded")
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replaceEvents.collect {
                // When take() yields null the event is skipped.
                it.take()?.let { type ->
                    when (type) {
                        GalmeTiaSettingViewModel.ReplaceType.SelectLanPrinter -> {
                            openPrinterSearch()
                        }

                        GalmeTiaSettingViewModel.ReplaceType.SettingAppTethering -> {
                            val intent = Intent().apply {
                                action = Settings.ACTION_WIRELESS_SETTINGS
                            }
                            // Starting only when some activity resolves the intent avoids
                            // ActivityNotFoundException on devices without this settings screen.
                            if (intent.resolveActivity(requireContext().packageManager) != null) {
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun setDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogEvents.collect {
                it.take()?.let { type ->
                    when (type) {
                        GalmeTiaSettingViewModel.DialogType.SuccessToastLan -> {
                            Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewLanDevice), Toast.LENGTH_LONG).show()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun openPrinterSearch() {
        val bundle = Bundle().apply {
            putBoolean(PrinterSearchFragment.BundleKey.LAN.key, true)
            // Configure media setting.
            putBoolean(PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true)
        }
        // The title is added to the bundle before putExtras copies it into the intent; a value
        // added after that call would not reach the intent.
        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java).apply {
            bundle.putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
            putExtras(bundle)
        }
        // Request code of the printer search screen
        startActivityForResult(intent, 256)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the toolbar home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalmeTiaTetheringSettingBinding.inflate(inflater,container,false)
        binding!!.setViewModel(viewModel)
        // Uses the view lifecycle rather than the fragment lifecycle, so bound observers stop when
        // the view is destroyed.
        binding!!.lifecycleOwner = viewLifecycleOwner

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation closes the whole host activity.
                requireActivity().finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The asset file name comes from a string resource.
        val bitmap = loadBitmapFromAsset(requireContext(), getString(R.string.pager_galmetia_6))
        binding!!.mTetheringSettingImage.setImageBitmap(bitmap)

        // Both collectors start only here, after binding is set.
        setReplaceEvent()
        setDialogEvent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            256 -> {
                // A cancelled search shows an error toast, and both outcomes then reach
                // sendAction.
                if (resultCode == Activity.RESULT_CANCELED) {
                    Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
                }
                sendAction("FinishActivity")
            }
        }

    }
}
