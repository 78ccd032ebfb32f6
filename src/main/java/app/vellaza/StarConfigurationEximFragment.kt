/*
 * Lets the user export a configuration to a JSON document and import one from a document, while
 * the activity-scoped view model does the device work and decides what happens next. On export,
 * the view model emits JSON on exportedJsonFlow. The fragment stores it in pendingJson and opens
 * the system save picker, and the picker callback writes pendingJson to the chosen URI. On import,
 * an ImportFileSelect event on replaceFlow opens the open-document picker, and the file text goes
 * to onSendImportJson. Events on dialogFlow become dialogs tagged with string resource ids, and
 * onDialogResult routes their button presses back into the view model by that tag.
 */
package app.vellaza

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentStarConfigurationEximBinding
import app.util2.writeText
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.vellaza.StarConfigurationEximViewModel
import dialog.AlertDialogFragment
import dialog.PasswordChangeDialog
import dialog.PasswordDialog
import kotlinx.coroutines.launch

/**
 * Implements DialogResultListener so the dialogs built in emitDialogType report back through
 * onDialogResult, with their tag as requestCode.
 */
class StarConfigurationEximFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {
    companion object { const val TAG = "StarConfigurationEximFragment" }

    /**
     * Scoped to the activity, so the view model and its state outlive this fragment's view and
     * instance.
     */
    private val viewModel: StarConfigurationEximViewModel by activityViewModels()
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var _binding: FragmentStarConfigurationEximBinding? = null

    // 保存中のJSON文字列を一時保持
    private var pendingJson: String = ""

    /**
     * Registered as a field initializer because launchers must be registered before the fragment
     * reaches STARTED. The callback gets a null uri when the user cancels the picker.
     */
    private val exportLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument()
    ) { uri ->
        writeConfigToUri(uri)
    }

    /**
     * Registered the same way as exportLauncher; the callback receives null if no document is
     * picked.
     */
    private val importLauncher = registerForActivityResult(
        ActivityResultContracts.OpenDocument()
    ) { uri ->
        readConfigFromUri(uri)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment is recreated on configuration change, so pendingJson starts empty again;
        // state that must survive lives in the view model.
        retainInstance = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentStarConfigurationEximBinding.inflate(inflater, container, false)
        val binding = _binding!!
        binding.setViewModel(viewModel)
        // Binding to the view lifecycle makes LiveData expressions in the layout stop updating
        // once the view is destroyed, even if the fragment lives on.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view references so the destroyed view hierarchy can be freed while the
        // fragment instance remains.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each observer is tied to viewLifecycleOwner, so these are started again every time a new
        // view is created.
        observeJsonStringEvents()
        observeReplaceEvents()
        observeCommunicationState()
        observeDialogEvents()
    }

    override fun onDialogResult(requestCode: Int, data: Intent) {
        // A positive press is detected only by the presence of the "bundle_label_positive" extra.
        // The typed password travels in "bundle_label_neutral". Negative presses fall through
        // every branch and do nothing.
        val isPositiveButtonClick = data.hasExtra("bundle_label_positive")
        when (requestCode) {
            // Export
            R.string.VellaZa_ExportRequirePasswordTag -> {
                if (isPositiveButtonClick) {
                    val password = data.getStringExtra("bundle_label_neutral")
                    // The export branch passes the extra as is, nullable, while the import
                    // branches below skip the call when it is null.
                    viewModel.exportAldeRo(password)
                }
            }
            R.string.VellaZa_ExportCommunicationErrorTag -> {
                if (isPositiveButtonClick) {
                    // Retry restarts the whole export from the button action rather than repeating
                    // only the failed step.
                    viewModel.onClickExportButton()
                }
            }
            // Import
            R.string.VellaZa_ImportRequirePasswordTag -> {
                if (isPositiveButtonClick) {
                    val password = data.getStringExtra("bundle_label_neutral")
                    if (password != null) {
                        viewModel.onSendImportCurrentPassword(password)
                    }
                }
            }
            R.string.VellaZa_ImportRequireChangePasswordTag -> {
                if (isPositiveButtonClick) {
                    val password = data.getStringExtra("bundle_label_neutral")
                    if (password != null) {
                        viewModel.onSendImportNewPassword(password)
                    }
                }
            }
            R.string.VellaZa_ImportCommunicationErrorTag -> {
                if (isPositiveButtonClick) {
                    viewModel.onClickRetry()
                }
            }
        }
    }

    /**
     * Writes whatever pendingJson holds when the picker returns. Any exception from the write,
     * including a missing context, ends in a communication-error toast instead of a crash.
     */
    private fun writeConfigToUri(uri: Uri?) {
        uri ?: return
        try {
            val context = requireContext()
            writeText(pendingJson, uri, context)
            Toast.makeText(
                context,
                getString(R.string.Common_Success),
                Toast.LENGTH_SHORT
            ).show()
        } catch (_: Exception) {
            Toast.makeText(
                context,
                getString(R.string.Common_CommunicateError),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reads the entire file into memory as text. use closes the reader even if reading throws. If
     * the resolver returns no stream, nothing is sent and no message is shown.
     */
    private fun readConfigFromUri(uri: Uri?) {
        uri ?: return
        try {
            val json = requireContext().contentResolver.openInputStream(uri)
                ?.bufferedReader()?.use { it.readText() }
            if (json != null) {
                viewModel.onSendImportJson(json)
            }
        } catch (_: Exception) {
            Toast.makeText(
                context,
                getString(R.string.Common_CommunicateError),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    private fun observeCommunicationState() {
        // Ready hides the progress indicator; every other state, including null, shows it.
        viewModel.communicationStateLive.observe(viewLifecycleOwner) { state ->
            when (state) {
                StarConfigurationEximViewModel.CommunicationState.Ready -> onCommunicationReady()
                else -> onCommunicationNotReady()
            }
        }
    }

    private fun onCommunicationReady() {
        hideProgress()
    }

    private fun onCommunicationNotReady() {
        showProgress()
    }

    private fun observeDialogEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // CREATED keeps this collector running while the fragment is stopped, unlike the two
            // STARTED collectors, so dialog events are taken even when the screen is not visible.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.dialogFlow.collect { dialogType ->
                    emitDialogType(dialogType)
                }
            }
        }
    }

    private fun observeJsonStringEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // pendingJson must be set before launching, because the picker result arrives
                // later in exportLauncher's callback, which reads only that field.
                viewModel.exportedJsonFlow.collect { json ->
                    pendingJson = json
                    // The name is only a suggestion; the user may rename the file or choose
                    // another location.
                    exportLauncher.launch("star_configuration.json")
                }
            }
        }
    }

    private fun observeReplaceEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Only ImportFileSelect triggers an action; every other ReplaceType value is
                // consumed and ignored.
                viewModel.replaceFlow.collect { replaceType ->
                    when (replaceType) {
                        StarConfigurationEximViewModel.ReplaceType.ImportFileSelect -> {
                            importLauncher.launch(arrayOf("*/*"))
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The tag is a string resource id that doubles as the request code matched in onDialogResult,
     * so it must match a branch there for the entry to be acted on.
     */
    private fun passwordDialog(tag: Int): PasswordDialog {
        return PasswordDialog.newInstance(requireContext(), tag).also {
            it.setMessage(getString(R.string.PasswordDialogLoginMessage))
            it.setPositiveLabel(getString(R.string.Common_Ok))
            it.setNegativeLabel(getString(R.string.Common_Cancel))
            it.setPasswordLength(31)
            it.setHint(getString(R.string.PasswordDialogEditTextHintPublic))
        }
    }

    /**
     * Maps each event to one dialog; ImportSuccess only shows a toast, and any type not listed
     * returns without showing anything.
     */
    private fun emitDialogType(dialogType: StarConfigurationEximViewModel.DialogType) {
        val dialog = when (dialogType) {
            // Export
            StarConfigurationEximViewModel.DialogType.ExportRequirePassword ->
                passwordDialog(R.string.VellaZa_ExportRequirePasswordTag)

            // Several of these alert tags, such as this one and ImportArgumentErrorTag shared by
            // four import errors, have no branch in onDialogResult, so pressing OK just closes the
            // dialog.
            StarConfigurationEximViewModel.DialogType.ExportWrongPassword ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ExportWrongPasswordTag).also {
                    it.setMessage(getString(R.string.VellaZa_ExportWrongPassword))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            StarConfigurationEximViewModel.DialogType.ExportPasswordUnchanged ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ExportPasswordUnchangedTag).also {
                    it.setMessage(getString(R.string.VellaZa_ExportNeedToChangePassword))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            // Retry sends the tag back to onDialogResult, which restarts the export; Cancel leaves
            // the flow stopped.
            StarConfigurationEximViewModel.DialogType.ExportCommunicationError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ExportCommunicationErrorTag).also {
                    it.setMessage(getString(R.string.Common_CommunicateError))
                    it.setPositiveLabel(getString(R.string.Common_Retry))
                    it.setNegativeLabel(getString(R.string.Common_Cancel))
                }

            // Import - Success
            StarConfigurationEximViewModel.DialogType.ImportSuccess -> {
                Toast.makeText(
                    context,
                    getString(R.string.Common_Success),
                    Toast.LENGTH_SHORT
                ).show()
                return
            }

            // Import - Error (JSON)
            StarConfigurationEximViewModel.DialogType.ImportJsonFormatError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ImportArgumentErrorTag).also {
                    it.setMessage(getString(R.string.VellaZa_ImportJsonFormatError))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            // Import - Error (Star Config)
            StarConfigurationEximViewModel.DialogType.ImportAldeRoParameterError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ImportArgumentErrorTag).also {
                    it.setMessage(getString(R.string.VellaZa_ImportAldeRoParameterError))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            StarConfigurationEximViewModel.DialogType.ImportAldeRoFormatError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ImportArgumentErrorTag).also {
                    it.setMessage(getString(R.string.VellaZa_ImportAldeRoFormatError))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            StarConfigurationEximViewModel.DialogType.ImportAldeRoSpecifiedFileError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ImportArgumentErrorTag).also {
                    it.setMessage(getString(R.string.VellaZa_ImportAldeRoSpecifiedFileError))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                }

            // Import - Communication
            StarConfigurationEximViewModel.DialogType.ImportCommunicationError ->
                AlertDialogFragment.create2(requireContext(), R.string.VellaZa_ImportCommunicationErrorTag).also {
                    it.setMessage(getString(R.string.Common_CommunicateError))
                    it.setPositiveLabel(getString(R.string.Common_Retry))
                    it.setNegativeLabel(getString(R.string.Common_Cancel))
                }

            // Import - Passwords
            StarConfigurationEximViewModel.DialogType.ImportRequirePassword ->
                passwordDialog(R.string.VellaZa_ImportRequirePasswordTag)

            // Uses the change-password dialog; its entered value reaches onSendImportNewPassword
            // through the same neutral extra as the other password dialogs.
            StarConfigurationEximViewModel.DialogType.ImportRequireChangePassword ->
                PasswordChangeDialog.newInstance(requireContext(), R.string.VellaZa_ImportRequireChangePasswordTag).also {
                    it.setMessage(getString(R.string.ChangePasswordDialogMessage))
                    it.setPositiveLabel(getString(R.string.Common_Ok))
                    it.setNegativeLabel(getString(R.string.Common_Cancel))
                    it.setPasswordLength(31)
                }

            else -> return
        }
        // Back presses and outside touches cannot dismiss the dialog, so it closes only through
        // one of its buttons.
        dialog.setCancelable(false)
        // childFragmentManager ties each dialog to this fragment, so the dialog is removed along
        // with it.
        dialog.showDialog(childFragmentManager)
    }

}
