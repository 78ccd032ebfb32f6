/*
 * Shows a two-column grid of logos for the one-touch label whose number is passed to newInstance,
 * and turns view-model events into navigation, an image picker and alert dialogs. The view model
 * is activity-scoped, so selectedIndex and its flows are shared with other fragments of the same
 * activity. Data goes one way into the grid: logoList feeds the adapter, and communicationState
 * switches the progress indicator. A picked image URI is handed to setLogoUri, and each URI that
 * the logoUri flow emits opens a LogoRegistrationFragment. Dialog events are only collected while
 * the fragment is at least started.
 */
package app.obtabex

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentOneTouchLabelLogoListBinding
import app.logo2.LogoRegistrationFragment
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class OneTouchLabelLogoListFragment : ConfigCommands() {

    /**
     * Non-null only while the view exists; it is cleared in onDestroyView so the fragment does not
     * keep the destroyed view alive.
     */
    private var _binding: FragmentOneTouchLabelLogoListBinding? = null

    // Only valid between onCreateView and onDestroyView
    private val binding: FragmentOneTouchLabelLogoListBinding
        get() = _binding!!

    private val viewModel: OneTouchLabelLogoListViewModel by activityViewModels()
    /**
     * Registered as a property initializer because AndroidX requires result launchers to be
     * registered before the fragment is created; registering later throws.
     */
    private val replaceLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ::onImagePicked)
    /**
     * Built once per fragment instance in onCreate, so it outlives view recreation and is
     * reattached to the new grid in onViewCreated.
     */
    private lateinit var logoGridAdapter: LogoCardAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        setEnabledDialog(false)
        // Starts with no items; observeLogoList replaces the datasets once the view exists.
        logoGridAdapter = LogoCardAdapter(requireActivity(), emptyList(), false)
        // Without arguments, selectedIndex keeps whatever value the shared view model already
        // holds, for example from another fragment.
        arguments?.let {
            // getInt returns 0 when the key is absent, so a bundle without the number selects
            // index 0.
            val number = it.getInt(ARGS_ONE_TOUCH_LABEL_NUMBER)
            viewModel.selectedIndex = number
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        _binding = FragmentOneTouchLabelLogoListBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // Ties binding-observed LiveData to the view lifecycle, so updates stop once the view is
        // destroyed.
        binding.lifecycleOwner = viewLifecycleOwner
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * The up button pops this fragment off the back stack; any other item goes to the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean =
        if (item.itemId == android.R.id.home) {
            parentFragmentManager.popBackStack()
            true
        } else {
            super.onOptionsItemSelected(item)
        }

    override fun onResume() {
        super.onResume()
        // Set on every resume so that the title comes back after returning from a fragment pushed
        // on top of this one.
        requireActivity().title = getString(R.string.ObtaBex_SelectLogo_Title)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding.mLogoGrid) {
            adapter = logoGridAdapter
            // Spacing values are passed as raw numbers, not converted from dp.
            numColumns = 2
            horizontalSpacing = 16
            verticalSpacing = 16
        }
        logoGridAdapter.supportFetchNvImage = true

        // Any state other than Ready, null included, shows the progress indicator.
        viewModel.communicationState.observe(viewLifecycleOwner) { state ->
            when (state) {
                OneTouchLabelLogoListViewModel.CommunicationState.Ready -> hideProgress()
                else -> showProgress()
            }
        }

        observeLogoList()
        setReplaceEvent()
        setLogoUriObserver()
        setDialogEvent()
    }

    /**
     * No repeatOnLifecycle here, so events are handled even while stopped, until the view is
     * destroyed; each new view starts its own collector.
     */
    private fun setReplaceEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        viewModel.replaceEvents.collect {
            when (it) {
                OneTouchLabelLogoListViewModel.ReplaceType.SelectPicture -> {
                    // Limits the document picker to openable image types; the result arrives in
                    // onImagePicked.
                    Intent(Intent.ACTION_OPEN_DOCUMENT).apply {
                        addCategory(Intent.CATEGORY_OPENABLE)
                        type = "image/*"
                    }.also {
                        logOperation(LoggerOperation.Register)
                        replaceLauncher.launch(it)
                    }
                }
                OneTouchLabelLogoListViewModel.ReplaceType.ObtaBexSettings -> {
                    parentFragmentManager.popBackStack()
                }
                OneTouchLabelLogoListViewModel.ReplaceType.SelectCutType -> {
                    // Added to the back stack so back returns to this list, with the same four
                    // animations as the registration screen.
                    parentFragmentManager.beginTransaction()
                        .setCustomAnimations(
                            R.anim.open_in_anim,
                            R.anim.open_out_anim,
                            R.anim.close_in_anim,
                            R.anim.close_out_anim
                        )
                        .addToBackStack(null)
                        .replace(R.id.container, OneTouchLabelSelectCutTypeFragment())
                        .commit()
                }
                else -> Unit
            }
        }
    }

    /**
     * Each emitted URI pushes a new LogoRegistrationFragment built with that URI.
     */
    private fun setLogoUriObserver(): Job = viewLifecycleOwner.lifecycleScope.launch {
        viewModel.logoUri.collect {
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.open_in_anim,
                    R.anim.open_out_anim,
                    R.anim.close_in_anim,
                    R.anim.close_out_anim
                )
                .addToBackStack(null)
                .replace(R.id.container, LogoRegistrationFragment.newInstance(it))
                .commit()
        }
    }

    private fun setDialogEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled on stop and restarted on start, so dialogs are not committed to
        // childFragmentManager after state may have been saved.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Only a non-null result of take() leads to a dialog.
            viewModel.dialogEvents.collect { event ->
                event.take()?.let {
                    when (it) {
                        OneTouchLabelLogoListViewModel.DialogType.Logo512 -> {
                            // The resource id is passed as the dialog's tag argument.
                            AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.LogoFragmentKeyCodeInformationDialog
                            )
                                .setTitle(getString(R.string.Common_Confirm))
                                .setMessage(getString(R.string.LogoDialogTooManyLogoStoredMessage))
                                .setPositiveLabel(getString(R.string.Common_Ok))
                                .showDialog(childFragmentManager)
                        }
                        OneTouchLabelLogoListViewModel.DialogType.CommunicationError -> {
                            AlertDialogFragment.create2(
                                requireActivity(),
                                R.string.CommonCommunicationErrorTag
                            )
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Ok))
                                .showDialog(childFragmentManager)
                        }
                        else -> Unit
                    }
                }
            }
        }
    }

    private fun observeLogoList() {
        // Each emission replaces the adapter's whole list.
        viewModel.logoList.observe(viewLifecycleOwner) { datasets ->
            logoGridAdapter.datasets = datasets
        }
    }

    private fun onImagePicked(result: ActivityResult) {
        // A cancelled picker or a result without a data URI changes nothing.
        if (result.resultCode == Activity.RESULT_OK) {
            result.data?.data?.let { viewModel.setLogoUri(it) }
        }
    }

    companion object {
        private const val ARGS_ONE_TOUCH_LABEL_NUMBER = "one_touch_label_number"

        /**
         * The number goes into the arguments bundle so it survives fragment recreation and is read
         * back in onCreate.
         */
        fun newInstance(number: Int): OneTouchLabelLogoListFragment {
            val fragment = OneTouchLabelLogoListFragment()
            val bundle = Bundle()
            bundle.putInt(ARGS_ONE_TOUCH_LABEL_NUMBER, number)
            fragment.arguments = bundle
            return fragment
        }
    }

}
