/*
 * Shows the interface log list from an activity-scoped view model and drives its alert dialogs.
 * Once the view exists, three observers wire it up. The log list fills the adapter and switches
 * between the list and an empty message. The communication state shows or hides the progress
 * indicator. A dialog-type flow opens dialogs keyed by string resource IDs. Dialog answers come
 * back through onDialogResult under those same IDs and become retry or removal calls on the view
 * model. Menu items reload, ask for removal, or close the activity.
 */
package quatevia

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel.DialogType
import app.binding.FragmentQuateViaBinding
import dialog.AlertDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class QuateViaFragment : BaseFragment(), AlertDialogFragment.DialogResultListener {

    private val viewModel by activityViewModels<QuateViaViewModel>()

    private var binding: FragmentQuateViaBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, because binding is null outside
     * the view's lifetime.
     */
    private fun requireBinding(): FragmentQuateViaBinding = binding!!

    private lateinit var interfaceLogListAdapter: QuateViaAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = false
        // The adapter is created once per fragment and attached to each new view in onViewCreated.
        // It holds the activity's view model, so rows bind to the same instance the fragment
        // observes.
        interfaceLogListAdapter = QuateViaAdapter(requireContext(), viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentQuateViaBinding.inflate(inflater, container, false).apply {
            lifecycleOwner = viewLifecycleOwner
        }

        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding means the fragment keeps no reference to the destroyed view
        // hierarchy.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Each handled branch returns true straight from the function. Only unknown items reach
        // the superclass.
        return when (item.itemId) {
            android.R.id.home -> {
                // Home closes the whole activity rather than just this fragment.
                requireActivity().finish()
                return true
            }

            R.id.reload -> {
                viewModel.refreshQuateVia()
                return true
            }

            R.id.removeAll -> {
                viewModel.onClickRemoveAll()
                return true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before the observers start, so the first log emission already
        // has a list to fill.
        requireBinding().quateViaListView.adapter = interfaceLogListAdapter

        observeLogData()
        observeCommunicationState()
        setDialogEvent()
    }

    private fun observeCommunicationState() {
        // Every state except Ready shows the progress indicator.
        viewModel.communicationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                CommunicationState.Ready -> hideProgress()
                else -> showProgress()
            }
        }
    }

    private fun setDialogEvent(): Job {
        // Collect dialog events while the fragment is at least CREATED
        return viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.dialogType.collect { events ->
                    showDialog(events)
                }
            }
        }
    }

    /**
     * Each dialog uses a string resource ID as its tag, and onDialogResult matches on that same
     * ID, so changing one means changing the other. Dialogs go to the child fragment manager.
     */
    private fun showDialog(type: DialogType) {
        when (type) {
            DialogType.CommunicationError -> {
                AlertDialogFragment.create2(requireActivity(), R.string.Common_CommunicateError)
                    .setMessage(
                        getString(R.string.Common_CommunicateError),
                    ).setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))
                    .showDialog(childFragmentManager)
            }

            DialogType.RemoveConfirm -> {
                AlertDialogFragment.create2(requireActivity(), R.string.QuateVia_RemoveConfirmTag)
                    .setMessage(getString(R.string.QuateVia_RemoveMessage))
                    .setPositiveLabel(getString(R.string.Common_Yes))
                    .setNegativeLabel(getString(R.string.Common_No))
                    .showDialog(childFragmentManager)
            }

            // This dialog offers only a positive button, and onDialogResult has no branch for its
            // tag, so its answer is ignored.
            DialogType.RemoveSuccess -> {
                AlertDialogFragment.create2(requireActivity(), R.string.QuateVia_RemoveSuccessTag)
                    .setMessage(getString(R.string.QuateVia_RemoveSuccess))
                    .setPositiveLabel(getString(R.string.Common_Ok))
                    .showDialog(childFragmentManager)
            }

            DialogType.UnexpectedError -> {
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.QuateVia_UnexpectedErrorTag,
                ).setMessage(getString(R.string.Common_UnexpectedError))
                    .setPositiveLabel(getString(R.string.Common_Ok))
                    .showDialog(childFragmentManager)
            }

            else -> {
            }
        }
    }

    private fun observeLogData() {
        viewModel.quateVia.observe(viewLifecycleOwner) {
            // The !! throws if the LiveData ever holds null. The adapter gets the list before the
            // visibility check, so it is cleared even when the list is empty.
            interfaceLogListAdapter.setLogItems(it!!)
            if (it.isNotEmpty()) {
                requireBinding().quateViaListView.visibility = View.VISIBLE
                requireBinding().quateViaEmptyMessage.visibility = View.GONE
            } else {
                requireBinding().quateViaListView.visibility = View.GONE
                requireBinding().quateViaEmptyMessage.visibility = View.VISIBLE
            }
        }
    }

    override fun onDialogResult(tagId: Int, intent: Intent) {
        // A result counts as positive only when the intent carries this extra. Any result without
        // it is handled as negative.
        val isPositive = intent.hasExtra("bundle_label_positive")
        when (tagId) {
            // Both error dialogs are handled the same way: positive reloads through the view
            // model, and negative sends the PrinterCommunicateError action.
            R.string.Common_CommunicateError,
            R.string.QuateVia_UnexpectedErrorTag,
            -> {
                if (isPositive) {
                    viewModel.refreshQuateVia()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }

            R.string.QuateVia_RemoveConfirmTag -> {
                // Declining does nothing. Accepting first notifies the view model and then records
                // the RemoveAll operation.
                if (isPositive) {
                    viewModel.onClickRemoveConfirmPositive()
                    logOperation(LoggerOperation.RemoveAll)
                }
            }

            else -> {
            }
        }
    }
}
