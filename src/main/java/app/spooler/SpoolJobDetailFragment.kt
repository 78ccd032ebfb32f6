/*
 * Shows one spool job's details and turns view-model events into navigation and alert dialogs. On
 * view creation it binds the job status currently held by the activity-scoped view model. It
 * routes both the system back press and the toolbar home item to viewModel.onPopBackStack, and
 * answers the Pop replace event it collects by popping the parent back stack. Dialog events are
 * collected the same way and shown as one-button alerts whose dialog id is a string resource. When
 * a dialog returns, onDialogResult maps that id to an action string passed to sendAction.
 */
package app.spooler

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.spooler.SpoolJobViewModel
import app.binding.FragmentSpoolJobDetailBinding
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SpoolJobDetailFragment : SpoolBaseFragment(), DialogResultListener {
    /**
     * Scoped to the activity, so this fragment sees the same instance, and the same selected job,
     * as other fragments of that activity.
     */
    private val viewModel: SpoolJobViewModel by activityViewModels()

    private var _binding: FragmentSpoolJobDetailBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * NullPointerException.
     */
    private val binding: FragmentSpoolJobDetailBinding
        get() = _binding!!

    private lateinit var backCallback: OnBackPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onOptionsItemSelected is not called for the toolbar home item.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentSpoolJobDetailBinding.inflate(inflater, container, false)
        // If no job is held yet, jobStatus stays unset on the binding.
        viewModel.spoolJob.value?.let { binding.jobStatus = it }
        // Bound to viewLifecycleOwner, so the callback is removed with the view; while it is
        // active it takes the back press in place of the default handling.
        backCallback =
                requireActivity().onBackPressedDispatcher.addCallback(
                        viewLifecycleOwner,
                        onBackPressed = { viewModel.onPopBackStack() },
                )
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive while the fragment
        // itself remains.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            viewModel.onPopBackStack()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setReplaceEvent()
        setDialogEvent()
    }

    private fun setReplaceEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        // Collects while the view lifecycle is at least CREATED and restarts collection if it
        // returns to that state; replace types other than Pop are ignored.
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.replaceTypes.collect {
                when (it) {
                    SpoolJobViewModel.ReplaceType.Pop -> parentFragmentManager.popBackStack()
                    else -> {}
                }
            }
        }
    }

    private fun setDialogEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.CREATED) {
            viewModel.dialogTypes.collect {
                when (it) {
                    SpoolJobViewModel.DialogType.IsDisabled -> AlertDialogFragment.create2(
                            requireActivity(),
                            dialogId = R.string.PrintJob_SpoolerDisabledTag
                    ).setMessage(getString(R.string.PrintJob_SpoolerDisabledMessage))
                            .setPositiveLabel(getString(R.string.Common_Ok))
                            .showDialog(childFragmentManager)
                    SpoolJobViewModel.DialogType.CommunicationError -> AlertDialogFragment.create2(
                            requireActivity(),
                            dialogId = R.string.Common_CommunicateError,
                    ).setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Ok))
                            .showDialog(childFragmentManager)
                    SpoolJobViewModel.DialogType.UnexpectedError -> AlertDialogFragment.create2(
                            requireActivity(),
                            dialogId = R.string.PrintJob_UnexpectedErrorTag,
                    ).setMessage(getString(R.string.PrintJob_UnexpectedErrorTag))
                            .setPositiveLabel(getString(R.string.Common_Ok))
                            .showDialog(childFragmentManager)
                    else -> {}
                }
            }
        }
    }

    /**
     * requestCode is the dialogId given to create2 above, so each case matches one dialog; both
     * error dialogs send the same action.
     */
    override fun onDialogResult(requestCode: Int, intent: Intent) {
        when (requestCode) {
            R.string.Common_CommunicateError -> sendAction("PrinterCommunicateError")
            R.string.PrintJob_SpoolerDisabledTag -> sendAction("FinishActivity")
            R.string.PrintJob_UnexpectedErrorTag -> sendAction("PrinterCommunicateError")
            else -> {}
        }
    }
}
