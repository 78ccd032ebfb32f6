/*
 * Drives a settings list screen from a view model shared with the host activity. In onViewCreated
 * the fragment subscribes to the view model's streams. Communication state shows or hides
 * progress. The item list feeds the adapter. Selected items open an editor fragment. Warning
 * message ids become a warning text. Actions become dialogs, each created with an integer tag.
 * Dialog answers come back through onDialogResult under the same tag and are turned into view
 * model calls. The adapter is created in onCreate, the binding in onCreateView, and the binding is
 * dropped in onDestroyView.
 */
package app.aldero.ui

import android.content.Intent
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentStarConfigurationListBinding
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationSelectableItem
import app.aldero.items.StarConfigurationStringItem
import app.util.exhaustive
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import dialog.AlertDialogFragment
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationListViewModel
import kotlinx.coroutines.launch

/**
 * Receives dialog answers as a DialogResultListener; the int tag passed to
 * AlertDialogFragment.create2 in emitDialog is the key matched in onDialogResult.
 */
class StarConfigurationListFragment : AldeRoBaseFragment(), AlertDialogFragment.DialogResultListener {
    companion object { const val TAG = "StarConfigurationListFragment" }

    /**
     * activityViewModels scopes this instance to the host activity, so it outlives this fragment's
     * view and is shared with other fragments of the same activity.
     */
    private val viewModel: StarConfigurationListViewModel by activityViewModels()

    /**
     * Holds the binding only between onCreateView and onDestroyView; outside that window it is
     * null.
     */
    private var _binding: FragmentStarConfigurationListBinding? = null
    /**
     * checkNotNull throws IllegalStateException if the view is touched while the binding is null,
     * for example after onDestroyView.
     */
    private val binding get() = checkNotNull(_binding)

    /**
     * Set once in onCreate and kept across view recreation; onViewCreated attaches it to each new
     * list view.
     */
    private lateinit var listViewAdapter: ItemListAdapter

    private fun observeCommunicationState() {
        viewModel.communicationState.observe(viewLifecycleOwner) {
            // Every state other than Ready counts as busy, so any state the view model adds later
            // also shows the progress indicator.
            if (it != StarConfigurationListViewModel.CommunicationState.Ready) {
                onLoadingState()
            } else {
                onReadyState()
            }
        }
    }

    private fun onReadyState() = hideProgress()

    private fun onLoadingState() = showProgress()

    // Collection follows the fragment's own lifecycle, while the job lives in the view's scope
    private fun observeDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection starts each time the fragment reaches STARTED and is cancelled when it stops,
        // so dialogs are only shown while the screen is at least started.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.actions.collect {
                emitDialog(it)
            }
        }
    }

    /**
     * Uses the same restart pattern as observeDialogEvent, so the fragment transactions in
     * emitSelectItem run only while the fragment is started.
     */
    private fun observeSelectItemEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.selectedItem.collect {
                emitSelectItem(it)
            }
        }
    }

    /**
     * Each emitted list replaces the adapter's items wholesale; the adapter must already be
     * assigned, which onCreate ensures.
     */
    private fun observeItems() = viewModel.configItems.observe(viewLifecycleOwner) {
        listViewAdapter.updateItems(it)
    }

    /**
     * The list holds string resource ids. The title appears only before the first entry. For ids A
     * and B, the text is "Title\nA\n\nB\n". An empty list yields an empty string and takes the
     * GONE branch.
     */
    private fun observeWarnings() = viewModel.selectedIndices.observe(viewLifecycleOwner) { list ->
        var text: String = ""
        list.forEachIndexed { index, it ->
            text = text + (if (index == 0) {
                "${getString(R.string.AldeRoWarning_Title)}\n${getString(it)}\n"
            } else {
                "\n${getString(it)}\n"
            })
        }
        // The warning block is visible only when at least one id was present; the text itself goes
        // into emptyText inside listContainer.
        if (text.isNotEmpty()) {
            binding.listContainer.visibility = View.VISIBLE
            // Lets the TextView scroll when many warnings exceed its height.
            binding.emptyText.movementMethod = ScrollingMovementMethod()
            binding.emptyText.text = text
        } else {
            binding.listContainer.visibility = View.GONE
        }
    }

    /**
     * Maps one view model action to one dialog. Because the when's value is used for the
     * showDialog call, the compiler requires a branch for every ListAction case. The first
     * argument to create2 is the tag that onDialogResult later switches on.
     */
    private fun emitDialog(it: StarConfigurationListViewModel.ListAction) {
        when (it) {
            is StarConfigurationListViewModel.ListAction.HasRecommend ->
                AlertDialogFragment.create2(
                    requireContext(),
                    R.string.StarConfigurationNotMatchRecommendTag
                )
                    .setTitle(getString(R.string.Common_Confirm))
                    .setMessage(
                        getString(
                            R.string.AldeRo_DialogApplyRecommendMessage,
                            it.displayName
                        )
                    )
                    .setPositiveLabel(getString(R.string.Common_Apply))
                    .setNegativeLabel(getString(R.string.Common_Skip))
                    .apply { isCancelable = false }
            // Asks before applying; a Yes answer is handled under CommonConfirmTag.
            StarConfigurationListViewModel.ListAction.ApplyClicked ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.CommonConfirmTag
                )
                    .setMessage(getString(R.string.Common_AskApply))
                    .setPositiveLabel(getString(R.string.Common_Yes))
                    .setNegativeLabel(getString(R.string.Common_No))
            // The success dialog has only a positive button, and onDialogResult has no branch for
            // its tag, so closing it triggers nothing.
            StarConfigurationListViewModel.ListAction.ApplyCompleted ->
                AlertDialogFragment.create2(
                    requireContext(),
                    R.string.CommonSuccessDialog
                )
                    .setMessage(getString(R.string.Common_Success))
                    .setPositiveLabel(getString(R.string.Common_Ok))
                    .apply { isCancelable = true }

            // Retry is the positive button, so a positive result under CommonApplyErrorTag means
            // apply again.
            StarConfigurationListViewModel.ListAction.ApplyFailed ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.CommonApplyErrorTag
                )
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))

            // Retry here re-runs the factory default request rather than a normal apply.
            StarConfigurationListViewModel.ListAction.FactoryDefaultFailed ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.StarConfigurationApplyFactoryDefaultErrorTag
                )
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))

            // Confirmation before resetting to factory defaults; Yes is the positive button.
            StarConfigurationListViewModel.ListAction.FactoryDefaultClicked ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.CommonFactoryDefaultTag
                )
                    .setMessage(getString(R.string.Common_AskInitialize))
                    .setPositiveLabel(getString(R.string.Common_Yes))
                    .setNegativeLabel(getString(R.string.Common_No))

            // Used when loading the configuration fails; its tag has its own retry path in
            // onDialogResult, separate from ReadFailed.
            StarConfigurationListViewModel.ListAction.ConfigLoadFailed ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.StarConfigurationInitialReadCommunicationErrorTag
                )
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))

            // Used when a read fails; Retry leads to readStarConfiguration.
            StarConfigurationListViewModel.ListAction.ReadFailed ->
                AlertDialogFragment.create2(
                    requireActivity(),
                    R.string.StarConfigurationReadCommunicationErrorTag
                )
                    .setMessage(getString(R.string.Common_CommunicateError))
                    .setPositiveLabel(getString(R.string.Common_Retry))
                    .setNegativeLabel(getString(R.string.Common_Cancel))

        }.showDialog(childFragmentManager).exhaustive
    }

    /**
     * Only the two item subtypes tested here open an editor; any other item type is silently
     * ignored.
     */
    private fun emitSelectItem(selectedItem: StarConfigurationItem) {
        if (selectedItem is StarConfigurationSelectableItem) {
            // The editor replaces this fragment in R.id.container and the transaction is put on
            // the back stack, so Back pops back to this list with the close animations.
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.open_in_anim,
                    R.anim.open_out_anim,
                    R.anim.close_in_anim,
                    R.anim.close_out_anim)
                .addToBackStack(null)
                .replace(R.id.container, StarConfigurationSelectableFragment.newInstance(selectedItem))
                .commit()
        } else if (selectedItem is StarConfigurationStringItem) {
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.open_in_anim,
                    R.anim.open_out_anim,
                    R.anim.close_in_anim,
                    R.anim.close_out_anim)
                .addToBackStack(null)
                .replace(R.id.container, StringConfigurationFragment.newInstance(selectedItem))
                .commit()
        }
    }

    /**
     * The apply block runs after super.onCreate; its calls still act on the fragment, because Unit
     * has no such members.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState).apply {
            setHasOptionsMenu(true)
            setEnabledDialog(false)
            // Starts with an empty list; real items arrive later through observeItems.
            listViewAdapter = ItemListAdapter(requireActivity(), emptyList())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Giving the binding the view model and the view lifecycle owner lets layout binding
        // expressions read and observe its values.
        _binding = FragmentStarConfigurationListBinding.inflate(inflater, container, false).apply {
            this.setViewModel(this@StarConfigurationListFragment.viewModel)
            lifecycleOwner = viewLifecycleOwner
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the old view hierarchy while the fragment instance itself
        // may live on in the back stack.
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Home finishes the whole activity instead of popping this fragment off the back
            // stack.
            android.R.id.home -> { requireActivity().finish(); true }
            R.id.reloadIcon -> { viewModel.onClickReloadButton(); true }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume().apply {
            // Uses the title argument when its key is present, even if the stored value is null;
            // otherwise falls back to the advanced settings title.
            requireActivity().title = if (arguments?.containsKey(BaseFragment.BaseBundle.Title.key) == true)
                arguments?.getString(BaseFragment.BaseBundle.Title.key)
            else
                getString(R.string.MenuSettings_AdvancedSettings)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is attached before observers start, so the first item delivery from
        // observeItems lands in the visible list.
        binding.listView.adapter = listViewAdapter
        observeCommunicationState()
        observeItems()
        observeSelectItemEvent()
        observeWarnings()
        observeDialogEvent()
    }

    /**
     * An answer counts as positive only when the result intent carries the "bundle_label_positive"
     * extra; negative and cancelled results take the non-positive path. A tag with no branch here
     * is ignored.
     */
    override fun onDialogResult(tag: Int, bundle: Intent) {
        val existPositive = bundle.hasExtra("bundle_label_positive")

        when (tag) {
            // Confirming apply both starts the apply and logs ApplyYes; No does nothing.
            R.string.CommonConfirmTag -> {
                if (existPositive) {
                    viewModel.applyStarConfiguration()
                    logOperation(LoggerOperation.ApplyYes)
                }
                return
            }

            // Apply on the recommendation dialog starts the apply with no logging; Skip does
            // nothing.
            R.string.StarConfigurationNotMatchRecommendTag -> {
                if (existPositive) {
                    viewModel.applyStarConfiguration()
                }
                return
            }

            // Retry reloads through onClickInitialRetryButton; Cancel reports
            // "PrinterCommunicateError" through sendAction.
            R.string.StarConfigurationInitialReadCommunicationErrorTag -> {
                if (existPositive) {
                    viewModel.onClickInitialRetryButton()
                    return
                }
                sendAction("PrinterCommunicateError")
                return
            }

            // Retry calls readStarConfiguration; Cancel reports the same error string as the
            // initial load failure.
            R.string.StarConfigurationReadCommunicationErrorTag -> {
                if (existPositive) {
                    viewModel.readStarConfiguration()
                    return
                }
                sendAction("PrinterCommunicateError")
                return
            }

            // Cancel after a failed apply just closes the dialog; nothing is sent or logged.
            R.string.CommonApplyErrorTag -> {
                if (existPositive) {
                    viewModel.applyStarConfiguration()
                    return
                }
                return
            }

            // Retry repeats applyFactoryDefault; Cancel ends with no further call.
            R.string.StarConfigurationApplyFactoryDefaultErrorTag -> {
                if (existPositive) {
                    viewModel.applyFactoryDefault()
                    return
                }
                return
            }

            // A confirmed reset runs applyFactoryDefault and logs InitializeYes; No does nothing.
            R.string.CommonFactoryDefaultTag -> {
                if (existPositive) {
                    viewModel.applyFactoryDefault()
                    logOperation(LoggerOperation.InitializeYes)
                    return
                }
                return
            }
        }
    }

}
