/*
 * Shows the stored logos in a grid and turns the state and one-shot events of a view model shared
 * with the activity into UI. onViewCreated registers all observers. The communication state
 * toggles the progress indicator, and the logo list feeds the adapter and the delete button. The
 * enabled flag picks the grid layout, dialog events raise toasts or dialogs, and replace events
 * push a child screen or open the image picker. Dialog answers come back through onDialogResult,
 * keyed by the string resource id given to create2, and call the view model's print, clear or
 * fetch. The binding exists only between onCreateView and onDestroyView, while the adapter is made
 * once in onCreate and reattached to each new view.
 */
package app.logo2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLogoListBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoListViewModel.CommunicationState
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

class LogoListFragment : LogoBaseFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Scoped to the activity, so the logo list, picked Uri and selected logo outlive this
     * fragment's view being destroyed and rebuilt.
     */
    private val viewModel: LogoListViewModel by activityViewModels()

    private lateinit var logoGridAdapter: LogoGridAdapter

    private var _binding: FragmentLogoListBinding? = null

    /**
     * Throws a NullPointerException if read before onCreateView or after onDestroyView, so only
     * view-lifetime code may use it.
     */
    private val binding get() = _binding!!

    /**
     * Registered in a property initializer, so registration happens while the fragment is
     * constructed, which AndroidX requires before the fragment is created.
     */
    private val imagePickerLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result: ActivityResult ->
        if (result.resultCode == Activity.RESULT_OK) {
            // A cancelled pick leaves the previous logoUri untouched, but an OK result with no
            // data stores null.
            val uri = result.data?.data
            viewModel.logoUri = uri
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, the two menu callbacks below are not invoked for this fragment.
        setHasOptionsMenu(true)
        setEnabledDialog(false)
        // Starts with no items; observeLogoList attaches it to the grid and fills it once the view
        // model publishes a list.
        logoGridAdapter = LogoGridAdapter(requireActivity(), emptyList(), false)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates nothing and only changes visibility of items already in the menu; items with
        // other ids are left as they are.
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            when (item.itemId) {
                R.id.deleteIcon -> item.isVisible = false
                R.id.reloadIcon -> item.isVisible = true
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentLogoListBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // sits on the back stack.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.reloadIcon -> {
                viewModel.onClickReloadIcon()
                true
            }
            android.R.id.home -> {
                // Up navigation finishes the whole activity instead of popping this fragment.
                requireActivity().finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // If the key is present but maps to null, the title is set to null rather than to the
        // default string.
        requireActivity().title = if (arguments?.containsKey(BaseFragment.BaseBundle.Title.key) == true) {
            arguments?.getString(BaseFragment.BaseBundle.Title.key)
        } else {
            getString(R.string.MenuSettings_Logo)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCommunicationState()
        observeLogoList()
        observeGridColumns()
        observeDialogEvents()
        observeReplaceEvents()
        // The view model is shared with the activity, so its list survives this view being
        // rebuilt. Fetch only when no logo has been loaded yet (the list starts empty), so
        // returning from the back stack does not reload a loaded list.
        if (viewModel.logoDatasets.value.isNullOrEmpty()) viewModel.fetchLogoDataset()
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // The request code is the string resource id passed to create2 when the dialog was built.
        // A positive answer is recognised only by the "bundle_label_positive" extra, so any other
        // answer returns without action.
        when (requestCode) {
            R.string.LogoDialogAllPrintTag,
            R.string.LogoDialogAllPrintErrorDialog,
            -> {
                if (!intent.hasExtra("bundle_label_positive")) return
                viewModel.printAllLogo()
                // Confirm and its error retry run the same print, but only the confirm dialog
                // logs, so a retry does not log PrintAll twice.
                if (requestCode == R.string.LogoDialogAllPrintTag) logOperation(LoggerOperation.PrintAll)
            }
            R.string.LogoDialogAllClearDialog,
            R.string.LogoDialogAllClearErrorDialog,
            -> {
                if (!intent.hasExtra("bundle_label_positive")) return
                viewModel.removeAllLogo()
                // Same pattern as printing: only the first confirmation logs ClearAll, and retries
                // from the error dialog do not.
                if (requestCode == R.string.LogoDialogAllClearDialog) logOperation(LoggerOperation.ClearAll)
            }
            R.string.LogoFragmentFetchLogoDatasetErrorDialog -> {
                if (intent.hasExtra("bundle_label_positive")) {
                    viewModel.fetchLogoDataset()
                } else {
                    // Cancelling the failed fetch sends this action instead of retrying. The
                    // dialog is not cancelable, so one of the two buttons is always pressed.
                    sendAction("PrinterCommunicateError")
                }
            }
        }
    }

    private fun observeCommunicationState() {
        viewModel.communicationState.observe(viewLifecycleOwner) {
            when (it) {
                // Every state other than Ready shows the progress indicator, so an operation in
                // flight blocks the screen until Ready.
                CommunicationState.Ready -> hideProgress()
                else -> showProgress()
            }
        }
    }

    private fun observeDialogEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection runs only while the view is at least STARTED and is cancelled on stop, so
        // dialogs are not shown through the fragment manager while the fragment is stopped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogEvents.collect(::showDialog)
        }
    }

    private fun showDialog(type: LogoListViewModel.DialogType) {
        when (type) {
            LogoListViewModel.DialogType.Success -> {
                Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
            }
            // Information-only dialog. Its request code is not handled in onDialogResult, so
            // pressing OK just dismisses it.
            LogoListViewModel.DialogType.Logo512 -> {
                AlertDialogFragment
                    .create2(requireActivity(), R.string.LogoFragmentKeyCodeInformationDialog)
                    .setTitle(getString(R.string.Common_Confirm))
                    .setMessage(getString(R.string.LogoDialogTooManyLogoStoredMessage))
                    .setPositiveLabel(getString(R.string.Common_Ok))
                    .showDialog(childFragmentManager)
            }
            // Not cancelable, so the user must choose Retry or Cancel, and each leads to a branch
            // in onDialogResult.
            LogoListViewModel.DialogType.FetchLogoDatasetFailure -> {
                AlertDialogFragment
                    .create2(requireActivity(), R.string.LogoFragmentFetchLogoDatasetErrorDialog)
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))
                    .also { it.setCancelable(false) }
                    .showDialog(childFragmentManager)
            }
            LogoListViewModel.DialogType.AllPrintConfirm -> {
                AlertDialogFragment
                    .create2(requireActivity(), R.string.LogoDialogAllPrintTag)
                    .setMessage(getString(R.string.LogoDialogAllPrintMessage))
                    .setPositiveLabel(getString(R.string.Common_Yes))
                    .setNegativeLabel(getString(R.string.Common_No))
                    .showDialog(childFragmentManager)
            }
            LogoListViewModel.DialogType.AllPrintError -> {
                AlertDialogFragment
                    .create2(requireContext(), R.string.LogoDialogAllPrintErrorDialog)
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))
                    .also { it.setCancelable(false) }
                    .showDialog(childFragmentManager)
            }
            LogoListViewModel.DialogType.AllClearConfirm -> {
                AlertDialogFragment
                    .create2(requireActivity(), R.string.LogoDialogAllClearDialog)
                    .setMessage(getString(R.string.LogoDialogAllClearMessage))
                    .setPositiveLabel(getString(R.string.Common_Yes))
                    .setNegativeLabel(getString(R.string.Common_No))
                    .showDialog(childFragmentManager)
            }
            LogoListViewModel.DialogType.AllClearError -> {
                AlertDialogFragment
                    .create2(requireContext(), R.string.LogoDialogAllClearErrorDialog)
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))
                    .also { it.setCancelable(false) }
                    .showDialog(childFragmentManager)
            }
        }
    }

    private fun observeLogoList() {
        // Each new view gets the same adapter instance, so items already loaded appear at once
        // after the view is rebuilt.
        binding.logoGrid.adapter = logoGridAdapter

        viewModel.logoDatasets.observe(viewLifecycleOwner) {
            logoGridAdapter.updateItems(it)
            // With an empty list, the delete button is disabled. The add button stays enabled.
            binding.deleteButton.isEnabled = it.isNotEmpty()
            binding.addButton.isEnabled = true
        }
    }

    private fun observeReplaceEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Unlike dialog events, this collection is not tied to STARTED and runs for the whole view
        // lifetime, including while stopped.
        viewModel.replaceEvents.collect(::handleReplace)
    }

    private fun handleReplace(type: LogoListViewModel.ReplaceType) {
        when (type) {
            LogoListViewModel.ReplaceType.AppendLogo,
            LogoListViewModel.ReplaceType.LogoSelected,
            -> {
                val fragment = if (type == LogoListViewModel.ReplaceType.AppendLogo) {
                    // Requires a picked Uri. If the picker returned no data, logoUri is null and
                    // this throws.
                    LogoRegistrationFragment.newInstance(viewModel.logoUri!!)
                } else {
                    // Requires the view model to hold a selected logo when it emits LogoSelected.
                    LogoSelectedFragment.newInstance(viewModel.selectedLogo!!)
                }
                parentFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.open_in_anim,
                        R.anim.open_out_anim,
                        R.anim.close_in_anim,
                        R.anim.close_out_anim,
                    )
                    .addToBackStack(null)
                    .replace(R.id.container, fragment)
                    .commit()
            }
            LogoListViewModel.ReplaceType.SelectPicture -> {
                // Opens the system document picker limited to openable images, and the chosen
                // document's Uri arrives in imagePickerLauncher.
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                    addCategory(Intent.CATEGORY_OPENABLE)
                    setType("image/*")
                }
                // Logged before launching, so the Register operation is recorded even when the
                // user cancels the picker.
                logOperation(LoggerOperation.Register)
                imagePickerLauncher.launch(intent)
            }
            else -> {}
        }
    }

    private fun observeGridColumns() {
        viewModel.enabled.observe(viewLifecycleOwner) {
            if (it) {
                // Enabled mode shows two columns with 16 pixels of spacing each way, and the
                // adapter is switched into its grid mode to match.
                binding.logoGrid.numColumns = 2
                binding.logoGrid.horizontalSpacing = 16
                binding.logoGrid.verticalSpacing = 16
                logoGridAdapter.setGridMode(true)
            } else {
                // Disabled mode collapses to a single column with no spacing and switches the
                // adapter out of grid mode.
                binding.logoGrid.numColumns = 1
                binding.logoGrid.horizontalSpacing = 0
                binding.logoGrid.verticalSpacing = 0
                logoGridAdapter.setGridMode(false)
            }
        }
    }
}
