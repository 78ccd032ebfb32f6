/*
 * Presents the cleaning variant of a maintenance notification screen, backed by a view model
 * shared with the host activity. When the view is created, it tags the view model with the
 * Cleaning type, fills in the image and texts, and turns matched words in the description into
 * links. LiveData observers drive the button's enabled state and a progress indicator. Two flows
 * deliver dialog requests and navigation events. Choosing Retry in the failure dialog comes back
 * through onDialogResult and calls the view model's apply action again.
 */
package app.maintenance.ui

import android.content.Intent
import android.os.Bundle
import android.text.util.Linkify
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentMaintenanceNotificationBinding
import app.util2.loadBitmapFromAsset
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.entities.MaintenanceNotificationType
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class MaintenanceNotificationCleaningFragment: BaseFragment(), AlertDialogFragment.DialogResultListener {
    private var _binding: FragmentMaintenanceNotificationBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws
     * from the !! operator.
     */
    private val binding get() = _binding!!
    /**
     * Scoped to the activity, so the same instance outlives this fragment's view and fragment
     * recreation.
     */
    private val viewModel: MaintenanceNotificationViewModel by activityViewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMaintenanceNotificationBinding.inflate(inflater, container, false)
        with(binding) {
            setViewModel(this@MaintenanceNotificationCleaningFragment.viewModel)
            // The view lifecycle owner lets the layout's LiveData bindings update, and they stop
            // when the view is destroyed.
            lifecycleOwner = this@MaintenanceNotificationCleaningFragment.viewLifecycleOwner
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive while it lives
        // on without a view.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Assigned on every view creation, before any observer or collector below is attached.
        viewModel.notificationType = MaintenanceNotificationType.Cleaning

        loadMaintenanceLayout()
        observeEnabledState()
        observeCommunicationState()

        launchReplaceEventCollector()
        launchDialogEventCollector()
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Only the presence of this extra is checked, not its value, so results without it, such
        // as Cancel, do nothing.
        val hasPositive = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            // Matches the request code given to the failure dialog, so its positive button (Retry)
            // re-runs the apply action.
            R.string.CommonApplyErrorTag -> {
                if (hasPositive) {
                    viewModel.onClickApplyButton()
                }
            }
        }
    }

    private fun loadMaintenanceLayout() {
        binding.notificationImage.setImageBitmap(loadBitmapFromAsset(requireContext(),getString(R.string.MaintenanceNotification_CleaningImage)))
        binding.maintenanceCheckBox.text = getString(R.string.MaintenanceNotification_CompleteCleaning)
        binding.descriptionText.text = getString(R.string.MaintenanceNotification_CleaningDescription)
        // Either literal word may match, and every occurrence becomes a link.
        val patternKokochira = Pattern.compile("(こちら)|(here)")
        val strUrl = getString(R.string.MaintenanceNotification_CleaningUrl)
        // Every matched word links to the same cleaning URL
        val transformFilter = Linkify.TransformFilter { _, _ ->
            strUrl
        }
        // The transformed text already starts with the scheme argument, so Linkify adds no prefix
        // and each link targets exactly strUrl. The null match filter accepts every match.
        Linkify.addLinks(binding.descriptionText, patternKokochira, strUrl, null, transformFilter)
    }


    private fun observeEnabledState() {
        // The button is enabled exactly when the emitted value is true.
        viewModel.sending.observe(viewLifecycleOwner) { enabled: Boolean->
            binding.maintenanceButton.isEnabled = enabled
        }
    }

    private fun observeCommunicationState() {
        viewModel.communicationState.observe(viewLifecycleOwner) { state: MaintenanceNotificationViewModel.CommunicationState? ->
            when (state) {
                // Any other state, including null, shows the progress indicator.
                MaintenanceNotificationViewModel.CommunicationState.Ready -> onCommunicationReady()
                else -> onCommunicationBusy()
            }
        }
    }


    private fun onCommunicationReady() {
        hideProgress()
    }

    private fun onCommunicationBusy() {
        showProgress()
    }

    private fun launchDialogEventCollector() =
        viewLifecycleOwner.lifecycleScope.launch{
            // Collection is cancelled when the fragment drops below STARTED and restarts when it
            // returns, so no dialog is shown while the fragment is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogEventsFlow.collect { dialogType: MaintenanceNotificationViewModel.DialogType ->
                    showDialogForType(dialogType)
                }
            }
        }

    private fun launchReplaceEventCollector() =
        viewLifecycleOwner.lifecycleScope.launch{
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.replyEventsFlow.collect { replaceType: MaintenanceNotificationViewModel.ReplaceType ->
                    handleReplaceType(replaceType)
                }
            }
        }

    private fun showDialogForType(type: MaintenanceNotificationViewModel.DialogType) {
        when (type) {
            MaintenanceNotificationViewModel.DialogType.Success -> {
                // This result code is not handled in onDialogResult, so the dialog is
                // informational only and may be dismissed.
                val dialogFragment = AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                    .setMessage(getString(R.string.Common_Success))
                    .setPositiveLabel(getString(R.string.Common_Ok))
                dialogFragment.setCancelable(true)
                dialogFragment.showDialog(childFragmentManager)

            }
            MaintenanceNotificationViewModel.DialogType.Failure -> {
                // The request code CommonApplyErrorTag routes the button result back to
                // onDialogResult for the retry.
                AlertDialogFragment.create2(requireActivity(), R.string.CommonApplyErrorTag)
                        .setMessage(getString(R.string.Common_CommunicateError))
                        .setPositiveLabel(getString(R.string.Common_Retry))
                        .setNegativeLabel(getString(R.string.Common_Cancel))
                    .showDialog(childFragmentManager)

            }
            else -> {}
        }
    }

    private fun handleReplaceType(type: MaintenanceNotificationViewModel.ReplaceType) {
        when (type) {
            MaintenanceNotificationViewModel.ReplaceType.Pop -> {
                // Pop finishes the whole activity rather than popping a back stack entry; all
                // other ReplaceType values are ignored.
                requireActivity().finish()
            }
            else -> {}
        }
    }
}
