/*
 * Screen for a printer's tether LAN switch, backed by a view model shared at activity scope.
 * onCreateView binds the layout to that model. onViewCreated then starts four observers:
 * communication state toggles the progress display, and tetheringEnabled fills the switch and
 * three notes. Two lifecycle-bound collectors turn one-shot replace and dialog events into printer
 * searches, a fragment swap, toasts or dialogs. Results from the printer search and from the
 * dialogs come back through onActivityResult and onDialogResult. Those call the view model to
 * fetch or save, or send finish or error actions.
 */
package app.galmetia

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentGalmeTiaSettingBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.activity.BaseActivity
import com.starmicronics.starquicksetuputility.activity.PrinterSearchActivity
import com.starmicronics.starquicksetuputility.fragment.PrinterSearchFragment
import com.starmicronics.starquicksetuputility.viewmodel.galmetia.GalmeTiaSettingViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

/**
 * Tether LAN setting: after a USB printer is picked, shows and saves its tether LAN switch, then
 * moves on to the tethering step or to picking the USB printer again.
 */
class GalmeTiaSettingFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {
    companion object {
        const val TAG = "GalmeTiaSettingFragment"

        // Request codes of the printer search screen
        private const val REQUEST_PRINTER_SELECT = 256
        /**
         * The two codes tell the searches apart in onActivityResult: a pick under 256 triggers a
         * fetch, while a pick under 512 finishes the activity.
         */
        private const val REQUEST_USB_PRINTER_SELECT = 512
    }

    /**
     * Shared with the hosting activity and with GalmeTiaTetheringSettingFragment.
     */
    private val viewModel: GalmeTiaSettingViewModel by activityViewModels()
    /**
     * Set in onCreateView and cleared in onDestroyView; the binding!! reads in the observers rely
     * on viewLifecycleOwner stopping them before the view is gone.
     */
    private var binding: FragmentGalmeTiaSettingBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive the home button.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalmeTiaSettingBinding.inflate(inflater, container, false)
        binding!!.setViewModel(viewModel)
        // Setting the lifecycle owner lets LiveData used in the layout's expressions update the
        // views while the view lifecycle is active.
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference to the destroyed view tree; any binding!! access after this throws.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home finishes the whole activity instead of popping a back stack entry; the reload icon
        // fetches the settings again; other ids go to super.
        return when (item.itemId) {
            android.R.id.home -> {
                requireActivity().finish()
                true
            }
            R.id.reloadIcon -> {
                viewModel.fetchGalmeTiaSettings()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCommunicationState()
        observeTetheringEnabled()
        setReplaceEvent()
        setDialogEvent()
    }

    private fun observeCommunicationState() {
        viewModel.communicationState.observe(viewLifecycleOwner) {
            when (it) {
                // Every state except Ready shows the progress display, so a new CommunicationState
                // value would show it by default.
                GalmeTiaSettingViewModel.CommunicationState.Ready -> hideProgress()
                else -> showProgress()
            }
        }
    }

    /**
     * The notes read by fetchGalmeTiaSettings are set before the switch value arrives, so they are
     * shown together with it.
     */
    private fun observeTetheringEnabled() {
        viewModel.tetheringEnabled.observe(viewLifecycleOwner) {
            // Each emission rewrites the switch and all three visibilities, so a fetch that
            // changes the notes also refreshes them.
            binding!!.enableSwitch.isChecked = it
            binding!!.enableDescription.visibility =
                if (viewModel.galmeTiaLimitationVersion) View.VISIBLE else View.GONE
            binding!!.statusText.visibility =
                if (viewModel.steadyLanEnabled) View.VISIBLE else View.GONE
            binding!!.messageText.visibility =
                if (viewModel.powerCommunication) View.VISIBLE else View.GONE
        }
    }

    /**
     * The collection runs only while the view is at least STARTED and is cancelled with the view
     * lifecycle scope.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // take() yields null once an event has been consumed, so the replayed event is handled
        // once even when collection restarts.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replaceEvents.collect {
                it.take()?.let { type ->
                    when (type) {
                        GalmeTiaSettingViewModel.ReplaceType.SelectPrinter -> {
                            // This search does not set the media setting flag, and its result
                            // leads to fetchGalmeTiaSettings.
                            openPrinterSearch(false, REQUEST_PRINTER_SELECT)
                        }
                        GalmeTiaSettingViewModel.ReplaceType.SelectUsbPrinter -> {
                            openPrinterSearch(true, REQUEST_USB_PRINTER_SELECT)
                        }
                        GalmeTiaSettingViewModel.ReplaceType.TetheringSetting -> {
                            // Swaps the tethering screen into R.id.container with enter, exit,
                            // pop-enter and pop-exit animations; the transaction is not added to
                            // the back stack.
                            parentFragmentManager.beginTransaction()
                                .setCustomAnimations(
                                    R.anim.open_in_anim,
                                    R.anim.open_out_anim,
                                    R.anim.close_in_anim,
                                    R.anim.close_out_anim
                                )
                                .replace(R.id.container, GalmeTiaTetheringSettingFragment())
                                .commit()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun setDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Dialogs and toasts are raised only while the view is at least STARTED, and take() makes
        // each event show once.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogEvents.collect {
                it.take()?.let { type ->
                    when (type) {
                        GalmeTiaSettingViewModel.DialogType.SuccessToastUsb -> {
                            Toast.makeText(context, getString(R.string.NetworkSetting_SelectNewUsbDevice), Toast.LENGTH_LONG).show()
                        }
                        GalmeTiaSettingViewModel.DialogType.Confirm -> {
                            // The request code is a string resource id, and onDialogResult matches
                            // the result against the same id.
                            AlertDialogFragment.create2(requireActivity(), R.string.CommonConfirmTag)
                                .setMessage(getString(R.string.InterfaceSetting_AskApplyMessage))
                                .setPositiveLabel(getString(R.string.Common_Yes))
                                .setNegativeLabel(getString(R.string.Common_No))
                                .showDialog(childFragmentManager)
                        }
                        GalmeTiaSettingViewModel.DialogType.FetchCommunicationError -> {
                            // Not cancelable, so the dialog ends only through Retry or Cancel, and
                            // both paths are handled in onDialogResult.
                            AlertDialogFragment.create2(requireActivity(), R.string.CommonCommunicationErrorTag)
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Retry))
                                .setNegativeLabel(getString(R.string.Common_Cancel))
                                .apply { isCancelable = false }
                                .showDialog(childFragmentManager)
                        }
                        GalmeTiaSettingViewModel.DialogType.SaveCommunicationError -> {
                            AlertDialogFragment.create2(requireActivity(), R.string.CommonApplyErrorTag)
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Retry))
                                .setNegativeLabel(getString(R.string.Common_Cancel))
                                .apply { isCancelable = false }
                                .showDialog(childFragmentManager)
                        }
                        GalmeTiaSettingViewModel.DialogType.NotSupport -> {
                            // Has only an OK label, and onDialogResult finishes the activity for
                            // this code whichever way the dialog closes.
                            AlertDialogFragment.create2(requireContext(), R.string.PrinterSettingFragmentNotSupportModelDialog)
                                .setMessage(getString(R.string.PrinterRegister_NotSupportModel))
                                .setPositiveLabel(getString(R.string.Common_Ok))
                                .apply { isCancelable = false }
                                .showDialog(childFragmentManager)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * A USB printer search. After a save the printer restarts, so it is picked again with the media
     * setting flag, like the Steady LAN screen.
     */
    private fun openPrinterSearch(configureMediaSetting: Boolean, requestCode: Int) {
        val bundle = Bundle().apply {
            // The USB key is set for both request codes; only the media setting key depends on
            // configureMediaSetting.
            putBoolean(PrinterSearchFragment.BundleKey.USB.key, true)
            if (configureMediaSetting) {
                putBoolean(PrinterSearchFragment.BundleKey.CONFIGURE_MEDIA_SETTING.key, true)
            }
            putString(BaseActivity.BaseBundle.Title.key, getString(R.string.Menu_SelectPrinter))
        }
        val intent = Intent(requireActivity().applicationContext, PrinterSearchActivity::class.java)
            .putExtras(bundle)
        // The result returns to onActivityResult with this request code.
        startActivityForResult(intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling the printer selection closes the screen, because there is no printer to read
        // from.
        if (resultCode == Activity.RESULT_CANCELED && (requestCode == REQUEST_PRINTER_SELECT || requestCode == REQUEST_USB_PRINTER_SELECT)) {
            // For example, cancelling a search under code 512 shows this toast and finishes, while
            // a pick under 512 finishes without it.
            Toast.makeText(context, getString(R.string.InterfaceSetting_FinishOnError), Toast.LENGTH_SHORT).show()
            sendAction("FinishActivity")
            return
        }
        when (requestCode) {
            // Any result other than cancel reaches here; a pick under 256 makes the model read the
            // chosen printer's settings.
            REQUEST_PRINTER_SELECT -> viewModel.fetchGalmeTiaSettings()
            REQUEST_USB_PRINTER_SELECT -> sendAction("FinishActivity")
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // A positive press is recognised only by this extra being present.
        val hasPositive = intent.hasExtra("bundle_label_positive")
        // Matches on the string resource ids passed to create2 in setDialogEvent.
        when (requestCode) {
            R.string.CommonConfirmTag -> {
                if (hasPositive) {
                    // Saves and then logs the apply; a No press does nothing and leaves the screen
                    // open.
                    viewModel.saveGalmeTiaSettings()
                    logOperation(LoggerOperation.ApplyYes)
                }
            }
            R.string.CommonCommunicationErrorTag -> {
                if (hasPositive) {
                    viewModel.fetchGalmeTiaSettings()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
            R.string.CommonApplyErrorTag -> {
                if (hasPositive) {
                    // Retries the save; Cancel reports a communication error through the same
                    // action as a failed fetch.
                    viewModel.saveGalmeTiaSettings()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
            // Finishes regardless of the button, since only the request code is checked.
            R.string.PrinterSettingFragmentNotSupportModelDialog -> sendAction("FinishActivity")
        }
    }
}
