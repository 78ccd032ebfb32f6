/*
 * Shows the spool jobs of a view model shared with the hosting activity in a list, and reacts to
 * its state: an empty list swaps the list for a status text, any communication state other than
 * Ready shows progress, dialog events become alert dialogs, and a selected job opens a detail
 * screen. The adapter is built once in onCreate, the binding in onCreateView, and onViewCreated
 * attaches the adapter before it registers the observers. Alert dialog results come back through
 * onDialogResult and are turned into named actions for sendAction.
 */
package app.spooler

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.widget.ListView
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel.DialogType
import app.binding.SpoolJobListBinding
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.launch

class SpoolJobListFragment : CommandSet(), DialogResultListener {
    private var binding: SpoolJobListBinding? = null
    /**
     * Throws if called before onCreateView or after onDestroyView, since binding is null outside
     * the view's lifetime.
     */
    private fun requireBinding(): SpoolJobListBinding {
        return binding!!
    }

    private lateinit var spoolJobListAdapter: SpoolJobAdapter

    // Shared with the hosting activity
    private val viewModel: SpoolJobViewModel by activityViewModels()

    private fun observeCommunicationState() {
        // Bound to the view lifecycle, so the observer is removed with the view and registered
        // again on each new view.
        viewModel.communicationState.observe(viewLifecycleOwner){
            when (it){
                CommunicationState.Ready -> {
                    hideProgress()
                }
                else -> {
                    showProgress()
                }
            }
        }
    }

    private fun setDialogEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs while the view lifecycle is at least CREATED and is cancelled when
            // the view is destroyed.
            repeatOnLifecycle(Lifecycle.State.CREATED) {
                viewModel.dialogTypes.collect {
                    val dialog: AlertDialogFragment
                    val message: Int
                    // The string id given to create2 for each dialog is the same id that
                    // onDialogResult switches on to choose an action.
                    when(it){
                        DialogType.IsDisabled -> {
                            dialog = AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.PrintJob_SpoolerDisabledTag
                            )
                            message = R.string.PrintJob_SpoolerDisabledMessage
                        }
                        DialogType.CommunicationError -> {
                            dialog = AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.Common_CommunicateError
                            )
                            message = R.string.Common_CommunicateError
                        }
                        DialogType.UnexpectedError -> {
                            dialog = AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.PrintJob_UnexpectedErrorTag
                            )
                            message = R.string.Common_UnexpectedError
                        }
                        else -> return@collect
                    }
                    dialog.setMessage(getString(message))
                        .setPositiveLabel(getString(R.string.Common_Ok))
                        .showDialog(childFragmentManager)
                }
            }
        }
    }

    private fun observeSpoolJobList() {
        viewModel.spoolJobList.observe(viewLifecycleOwner) {
            // The adapter gets every list, including an empty one, before the list and status text
            // swap visibility.
            spoolJobListAdapter.setJobs(it)
            if(it.isNotEmpty()){
                requireBinding().spoolJobList.visibility = VISIBLE
                requireBinding().statusText.visibility = GONE
            } else {
                requireBinding().spoolJobList.visibility = GONE
                requireBinding().statusText.visibility = VISIBLE
            }
        }
    }

    private fun setReplaceEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.spoolJob.observe(viewLifecycleOwner) {
                // A null job causes no navigation; each non-null job replaces the container with
                // the detail fragment on the back stack, so Back returns to this list.
                if (it == null) return@observe
                parentFragmentManager.beginTransaction()
                    .setCustomAnimations(R.anim.open_in_anim,R.anim.open_out_anim,R.anim.close_in_anim,R.anim.close_out_anim)
                    .addToBackStack(null)
                    .replace(R.id.container, SpoolJobDetailFragment())
                    .commit()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        retainInstance = false
        // Built in onCreate rather than per view, so one adapter serves every view this fragment
        // creates and is attached again in onViewCreated.
        spoolJobListAdapter = SpoolJobAdapter(requireContext(), viewModel)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SpoolJobListBinding.inflate(inflater, container, false).apply {
            setViewModel(this@SpoolJobListFragment.viewModel)
            // With a lifecycle owner set, the layout's binding expressions follow LiveData changes
            // in the view model.
            lifecycleOwner = viewLifecycleOwner
        }
        return requireBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the destroyed view hierarchy while the fragment itself lives on.
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home button finishes the whole activity instead of popping this fragment's back
        // stack.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = requireBinding().spoolJobList as ListView

        // The adapter is attached before the observers are registered, so the first list delivered
        // already has a target.
        listView.adapter = spoolJobListAdapter

        observeSpoolJobList()
        observeCommunicationState()
        setReplaceEvent()
        setDialogEvent()
    }

    override fun onDialogResult(requestCode: Int, data: Intent) {
        when (requestCode) {
            // Closing the spooler-disabled dialog sends "FinishActivity"; both error dialogs send
            // "PrinterCommunicateError".
            R.string.PrintJob_SpoolerDisabledTag -> { sendAction("FinishActivity") }
            R.string.Common_CommunicateError -> { sendAction("PrinterCommunicateError") }
            R.string.PrintJob_UnexpectedErrorTag -> { sendAction("PrinterCommunicateError") }
        }
    }
}
