/*
 * Shows a logo image passed in by URI, lets the user pick key codes with two pickers and start a
 * test print, and turns view model state and events into progress display, toasts, dialogs and
 * back navigation. newInstance stores the URI in the arguments, and onViewCreated hands it to the
 * view model before wiring observers, flow collectors, pickers and the click listener. Each dialog
 * is shown with a string resource id as its tag, and onDialogResult matches the user's button
 * choice by that tag and calls back into the view model. The view binding is only valid between
 * onCreateView and onDestroyView, and every view access goes through it.
 */
package app.logo2

import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLogoStoreBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoRegistrationViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

/**
 * Implements DialogResultListener so that button choices from the child-fragment-manager dialogs
 * below come back through onDialogResult.
 */
class LogoRegistrationFragment :
    LogoBaseFragment(),
    AlertDialogFragment.DialogResultListener {

    companion object {
        /**
         * The URI goes into the arguments bundle under "image_uri", the same key onViewCreated
         * reads, so it is still there when the system recreates the fragment.
         */
        fun newInstance(uri: Uri): LogoRegistrationFragment {
            return LogoRegistrationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("image_uri", uri)
                }
            }
        }
    }

    /**
     * Scoped to this fragment, so a new fragment instance gets a new view model.
     */
    private val viewModel: LogoRegistrationViewModel by viewModels()

    /**
     * Set in onCreateView and cleared in onDestroyView so the fragment does not hold views after
     * its view is gone.
     */
    private var _binding: FragmentLogoStoreBinding? = null

    private val binding: FragmentLogoStoreBinding
        get() {
            // Throws if read outside the view's lifetime, for example from a callback that fires
            // after onDestroyView.
            return _binding!!
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)
        retainInstance = false
        logOperation(LoggerOperation.LogoRegistrationOpen)
    }

    /**
     * Inflates no menu of its own; it only hides the delete and reload items if some other menu
     * already contains them.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Hide unnecessary buttons
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            when (menuItem.itemId) {
                R.id.deleteIcon,
                R.id.reloadIcon -> menuItem.isVisible = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        _binding = FragmentLogoStoreBinding
            .inflate(inflater, container, false).apply {
                setViewModel(this@LogoRegistrationFragment.viewModel)
                // Lets binding expressions in the layout observe LiveData from the view model.
                lifecycleOwner = this@LogoRegistrationFragment
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Up navigation returns to the previous back stack entry and returns true to mark
                // the item as handled.
                parentFragmentManager.popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, so it is restored whenever this screen comes
        // back to the foreground.
        requireActivity().title = getString(R.string.MenuSettings_Logo)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With no URI in the arguments, the view model is given no image, and the preview stays in
        // whatever state bitmapLive reports.
        val uri: Uri? = arguments?.getParcelable("image_uri")
        if (uri != null) {
            // The coroutine runs in the view's scope and is cancelled if the view is destroyed
            // before it finishes.
            viewLifecycleOwner.lifecycleScope.launch {
                viewModel.setLogoUri(uri)
            }
        }

        observeCommunicationState()
        collectReplaceEvents()
        collectDialogEvents()
        updateDisplayWidth()
        observeBitmap()
        setupValuePickers()
        setupClickListeners()
    }

    private fun observeCommunicationState() {
        // Only Ready hides the progress indicator, and every other communication state shows it.
        viewModel.communicationStates.observe(viewLifecycleOwner) { state ->
            if (state == LogoRegistrationViewModel.CommunicationState.Ready) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    private fun collectReplaceEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection runs only while the view is at least STARTED, so toasts, dialogs and
            // back-stack pops are not triggered while the screen is stopped.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.replaceFlow.collect { replaceType ->
                    when (replaceType) {
                        LogoRegistrationViewModel.ReplaceType.Pop -> {
                            parentFragmentManager.popBackStack()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun collectDialogEvents() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Show dialogs
                viewModel.dialogFlow.collect { dialog ->
                    when (dialog) {
                        LogoRegistrationViewModel.DialogType.ErrorOnPermissionToast -> {
                            Toast.makeText(activity, getString(R.string.LogoStore_ErrorOnPermission), Toast.LENGTH_SHORT).show()
                        }
                        LogoRegistrationViewModel.DialogType.SuccessToast -> {
                            Toast.makeText(activity, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                        }
                        LogoRegistrationViewModel.DialogType.PrintError -> {
                            // Not cancelable, so the user must pick Retry, which repeats the test
                            // print in onDialogResult, or Cancel, which does nothing.
                            AlertDialogFragment
                                .create2(requireContext(), R.string.LogoStorePrintErrorTag)
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Retry))
                                .setNegativeLabel(getString(R.string.Common_Cancel))
                                .apply { isCancelable = false }
                                .showDialog(childFragmentManager)
                        }
                        LogoRegistrationViewModel.DialogType.AppendConfirm -> {
                            // The positive button leads to onClickConfirmButton, and the
                            // registration log entry is written in onDialogResult.
                            AlertDialogFragment
                                .create2(requireActivity(), R.string.LogoStoreConfirmAppendTag)
                                .setMessage(getString(R.string.LogoDialogAppendMessage))
                                .setPositiveLabel(getString(R.string.Common_Yes))
                                .setNegativeLabel(getString(R.string.Common_No))
                                .showDialog(childFragmentManager)
                        }
                        LogoRegistrationViewModel.DialogType.CapacityOverflow -> {
                            // This dialog has only an OK button, and onDialogResult has no branch
                            // for its tag, so closing it triggers nothing.
                            AlertDialogFragment
                                .create2(requireActivity(), R.string.LogoStoreCapacityOverflowTag)
                                .setMessage(getString(R.string.LogoDialogCapacityOverflowMessage))
                                .setPositiveLabel(getString(R.string.Common_Ok))
                                .showDialog(childFragmentManager)
                        }
                        LogoRegistrationViewModel.DialogType.OverwriteConfirm -> {
                            AlertDialogFragment
                                .create2(requireActivity(), R.string.LogoStoreOverwriteTag)
                                .apply {
                                    setTitle(getString(R.string.Common_Ask_Overwrite))
                                    // The message is made by placing the current key code from the
                                    // view model between two string resources.
                                    setMessage(getString(R.string.LogoDialogOverwriteKeyCodeMessage1) + viewModel.buildCurrentKeyCode() + getString(R.string.LogoDialogOverwriteKeyCodeMessage2))
                                    setPositiveLabel(getString(R.string.Common_Yes))
                                    setNegativeLabel(getString(R.string.Common_No))
                                }
                                .showDialog(childFragmentManager)
                        }
                        LogoRegistrationViewModel.DialogType.TooManyLogoConfirm -> {
                            // Cancelable, so the user can dismiss it by tapping outside or
                            // pressing back, which counts as declining; Yes calls registerLogo.
                            AlertDialogFragment
                                .create2(requireActivity(), R.string.LogoStoreTooManyLogoStoredTag)
                                .setTitle(getString(R.string.Common_Ask_Continue))
                                .setMessage(getString(R.string.LogoDialogTooManyLogoStoredMessage))
                                .setPositiveLabel(getString(R.string.Common_Yes))
                                .setNegativeLabel(getString(R.string.Common_No))
                                .apply { isCancelable = true }
                                .showDialog(childFragmentManager)
                        }
                        LogoRegistrationViewModel.DialogType.WriteError -> {
                            // Uses the append-error tag, so Retry calls registerLogo again, and
                            // the dialog cannot be dismissed without choosing a button.
                            AlertDialogFragment
                                .create2(requireActivity(), R.string.LogoStoreAppendErrorTag)
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Retry))
                                .setNegativeLabel(getString(R.string.Common_Cancel))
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
     * Passes the view model the width available for the preview, for example 1080 px in portrait,
     * or 2340 / 2 = 1170 px in landscape on a 2340 px wide screen.
     */
    private fun updateDisplayWidth() {
        val defaultDisplay = requireActivity().windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        defaultDisplay.getMetrics(displayMetrics)
        // Full screen width in portrait, half of it otherwise
        val width = when (resources.configuration.orientation) {
            Configuration.ORIENTATION_PORTRAIT -> {
                displayMetrics.widthPixels
            }
            else -> {
                displayMetrics.widthPixels / 2
            }
        }
        viewModel.updateScale(width)
    }

    private fun observeBitmap() {
        viewModel.bitmapLive.observe(viewLifecycleOwner) { bitmap ->
            if (bitmap == null) {
                binding.logoPreview.visibility = View.GONE
            } else {
                binding.logoPreview.visibility = View.VISIBLE
                binding.logoPreview.setImageBitmap(bitmap)
            }
        }
    }

    private fun setupValuePickers() {
        // Each picker's value is an index into keyCodeStringList, so with three key codes the
        // range is 0 to 2 and the list entries are shown in place of the numbers.
        binding.minPicker.maxValue = viewModel.keyCodeStringList.size - 1
        binding.minPicker.minValue = 0
        // The displayed values array has the same length as the index range set above, which
        // NumberPicker requires.
        binding.minPicker.displayedValues = viewModel.keyCodeStringList.toTypedArray<String>()
        binding.maxPicker.maxValue = viewModel.keyCodeStringList.size - 1
        binding.maxPicker.minValue = 0
        binding.maxPicker.displayedValues = viewModel.keyCodeStringList.toTypedArray<String>()
    }

    private fun setupClickListeners() {
        // Each button tap starts a test print and writes a log entry.
        binding.logoStoreButton2.setOnClickListener {
            viewModel.onClickTestPrint()
            logOperation(LoggerOperation.LogoRegistrationPrint)
        }
    }

    override fun onDialogResult(dialogTag: Int, data: Intent) {
        // The result counts as positive when the "bundle_label_positive" extra is present,
        // whatever its value, and any other result leaves every branch below doing nothing.
        val isPositive = data.hasExtra("bundle_label_positive")
        when (dialogTag) {
            // Both append tags share this branch, but only the plain confirmation tag writes the
            // "register yes" log entry.
            R.string.LogoStoreConfirmAppendTag,
            R.string.LogoStoreConfirmAppendErrorTag -> {
                if (isPositive) {
                    viewModel.onClickConfirmButton()
                    if (dialogTag == R.string.LogoStoreConfirmAppendTag) {
                        logOperation(LoggerOperation.LogoRegistrationRegisterYes)
                    }
                }
            }
            R.string.LogoStoreOverwriteTag -> {
                if (isPositive) {
                    // Overwriting uses the same registerLogo call as the retry and too-many-logos
                    // branches below, which differ only in the tag that leads here.
                    viewModel.registerLogo()
                }
            }
            R.string.LogoStoreAppendErrorTag -> {
                if (isPositive) {
                    viewModel.registerLogo()
                }
            }
            R.string.LogoStoreTooManyLogoStoredTag,
            R.string.LogoStoreTooManyLogoStoredErrorTag -> {
                if (isPositive) {
                    viewModel.registerLogo()
                }
            }
            // Retry repeats the test print without writing the log entry that a button tap writes.
            R.string.LogoStorePrintErrorTag -> {
                if (isPositive) {
                    viewModel.onClickTestPrint()
                }
            }
        }
    }
}
