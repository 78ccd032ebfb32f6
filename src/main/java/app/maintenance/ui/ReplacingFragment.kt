/*
 * Shows the replacing maintenance notification screen. It fills an image, a checkbox label and a
 * description for the Replacing type, and turns words in the description into a link to a
 * configured URL. State lives in a MaintenanceNotificationViewModel scoped to the host activity,
 * so it outlives this fragment's view. LiveData observers drive the button's enabled state and the
 * progress display. Two flow collectors show success or failure dialogs and finish the activity on
 * a Pop event, and a retry from the failure dialog returns through onDialogResult to call
 * onClickApplyButton again.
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
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel.DialogType
import com.starmicronics.starquicksetuputility.viewmodel.maintenancenotification.MaintenanceNotificationViewModel.ReplaceType
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch
import java.util.regex.Pattern

class ReplacingFragment: BaseFragment(), AlertDialogFragment.DialogResultListener {
    /**
     * Nullable so the view hierarchy can be released in onDestroyView; it is non-null only between
     * onCreateView and onDestroyView.
     */
    private var binding:FragmentMaintenanceNotificationBinding? = null

    /**
     * Throws if read outside that window, which is why every observer and collector below is tied
     * to viewLifecycleOwner.
     */
    private val requireBinding: FragmentMaintenanceNotificationBinding
        get() = binding!!

    private val viewModel : MaintenanceNotificationViewModel by activityViewModels()

    private fun observeEnabled() {
        // The maintenance button is enabled exactly when sending emits true.
        viewModel.sending.observe(viewLifecycleOwner) { enabled: Boolean ->
            requireBinding.maintenanceButton.setEnabled(enabled)
        }
    }

    private fun observeCommunicationState() {
        // Any state other than Ready, including null, shows progress.
        viewModel.communicationState.observe(viewLifecycleOwner) { communicationState: CommunicationState? ->
            when (communicationState) {
                CommunicationState.Ready -> hideProgress()
                else -> showProgress()
            }
        }
    }

    private fun collectDialogEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view drops below STARTED and restarted on return, so no
        // dialog is built while the view is stopped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogEventsFlow.collect { event: DialogType  ->
                when (event) {
                    DialogType.Success -> {
                        AlertDialogFragment.create2(requireContext(), R.string.CommonSuccessDialog)
                            .setMessage(getString(R.string.Common_Success))
                            .setPositiveLabel(getString(R.string.Common_Ok))
                            .apply { setCancelable(true) }.showDialog(childFragmentManager)

                    }
                    DialogType.Failure -> {
                        // The same resource id is compared in onDialogResult to pick out results
                        // of this dialog.
                        AlertDialogFragment.create2(requireActivity(), R.string.CommonApplyErrorTag)
                            .setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                            .showDialog(childFragmentManager)
                    }
                    else -> {}
                }
            }
        }
    }
    private fun collectReplaceEvents() =  viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replyEventsFlow.collect {event: ReplaceType  ->
                 when(event){
                     // Pop closes the whole host activity, not just this fragment.
                     ReplaceType.Pop -> {
                         requireActivity().finish()
                     }
                     else -> {}
                 }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnabledDialog(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMaintenanceNotificationBinding.inflate(inflater, container, false)

        // The layout binds to the shared view model, and setting lifecycleOwner lets bound
        // LiveData refresh the views.
        requireBinding.setViewModel(viewModel)
        requireBinding.lifecycleOwner = viewLifecycleOwner
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set before the observers and collectors start, so the view model already acts on the
        // Replacing type.
        viewModel.notificationType = MaintenanceNotificationType.Replacing
        val image = loadBitmapFromAsset(requireContext(), getString(R.string.MaintenanceNotification_ReplacingImage))
        requireBinding.notificationImage.setImageBitmap(image)
        requireBinding.maintenanceCheckBox.text = getString(R.string.MaintenanceNotification_CompleteReplacing)
        requireBinding.descriptionText.text = getString(R.string.MaintenanceNotification_ReplacingDescription)

        // Either alternative in the pattern becomes a link wherever it appears in the description.
        val pattern = Pattern.compile("(こちら)|(here)")
        val uriString = getString(R.string.MaintenanceNotification_ReplacingUrl)
        // The matched text is ignored and the whole URL is returned. For example, a match on
        // "here" becomes uriString, which already starts with the scheme argument uriString, so no
        // prefix is added and the link opens uriString unchanged.
        val filter = Linkify.TransformFilter { _, _ -> uriString }

        // A null match filter means every pattern match is linked.
        Linkify.addLinks(requireBinding.descriptionText, pattern, uriString, null, filter)

        observeEnabled()
        observeCommunicationState()
        collectReplaceEvents()
        collectDialogEvents()
    }

    /**
     * A retry is only triggered when the id equals CommonApplyErrorTag and the result Intent
     * carries the "bundle_label_positive" extra. Any other result, including the success dialog's,
     * is ignored.
     */
    override fun onDialogResult(positiveButton: Int, data: Intent) {
        val isDebug = data.hasExtra("bundle_label_positive")
        if (positiveButton == R.string.CommonApplyErrorTag && isDebug) {
            viewModel.onClickApplyButton()
        }
    }
}
