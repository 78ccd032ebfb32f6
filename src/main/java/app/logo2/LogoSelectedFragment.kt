/*
 * Shows one logo chosen elsewhere, lets the user delete it, and reports how the related printer
 * actions turn out. The logo's KeyCode is passed in the fragment arguments by newInstance and
 * handed to LogoSelectedViewModel in onCreate. The view model drives everything else: LiveData
 * observers and lifecycle-bound flow collectors, all started in onViewCreated, update the bound
 * views, show dialogs, toggle progress and pop the back stack. Dialog answers come back through
 * onDialogResult and go to the view model again, matched by the string resource id used as each
 * dialog's tag.
 */
package app.logo2

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.barcode.settings.KeyCode
import app.binding.FragmentLogoSelectBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.logo.LogoSelectedViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

class LogoSelectedFragment : LogoBaseFragment(), AlertDialogFragment.DialogResultListener {

    private var _binding: FragmentLogoSelectBinding? = null
    /**
     * Throws if read while _binding is null, which is before onCreateView and after onDestroyView,
     * so the observers must only run inside the view lifecycle.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setHasOptionsMenu(true)
        setEnabledDialog(false)

        // The "keycode" key must match the one written in newInstance. Without that argument the
        // view model is never told which logo to show.
        val keyCode = arguments?.getParcelable<KeyCode>("keycode")
        if (keyCode != null) {
            viewModel.setSelectedLogo(keyCode)
        }
        logOperation(LoggerOperation.LogoSelectedOpen)
    }

    /**
     * The view model that provides data for this fragment
     */
    private val viewModel by viewModels<LogoSelectedViewModel>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentLogoSelectBinding.inflate(inflater, container, false)
        binding.viewModel = viewModel
        binding.let {
            // Needed so that layout expressions bound to the view model's LiveData refresh on
            // their own.
            it.lifecycleOwner = this
        }
        return binding.root
    }

    /**
     * The observers are registered here, not in onCreate, because they write to the binding and
     * are tied to viewLifecycleOwner.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeCommunicationState()
        observeLogoState()
        observeCountInput()
        observeReplaceEvent()
        observeDialogEvent()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().title = getString(R.string.MenuSettings_Logo)
    }

    /**
     * Nothing is inflated here. Only items already in the menu have their visibility changed, and
     * ids not found are ignored.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        (0 until menu.size()).forEach {
            val item = menu.getItem(it)
            when (item.itemId) {
                R.id.deleteIcon -> {
                    item.isVisible = true
                }
                R.id.reloadIcon -> {
                    item.isVisible = false
                }
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // Return to the previous fragment when back button selected
                parentFragmentManager.popBackStack()

                // Hide keyboard if it's currently displayed
                val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm?.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)

                true
            }
            R.id.deleteIcon -> {
                viewModel.onClickDeleteIcon()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Every state other than Ready counts as busy. A new state added to the view model would
     * therefore show the progress indicator.
     */
    private fun observeCommunicationState() = viewModel.communicationStateFlow.observe(viewLifecycleOwner) {
        when (it) {
            LogoSelectedViewModel.CommunicationState.Ready -> onCommunicationReady()
            else -> onCommunicationLoading()
        }
    }

    /**
     * repeatOnLifecycle stops collecting when the view drops below STARTED and starts again on
     * return, so no dialog is shown to a stopped fragment.
     */
    private fun observeDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogFlow.collect { type ->
                when (type) {
                    LogoSelectedViewModel.DialogType.SelectedLogoRemoveError,
                    LogoSelectedViewModel.DialogType.SelectedLogoPrintError -> {
                        // The print and delete errors share one dialog layout. Only the tag
                        // differs, and it decides which retry onDialogResult runs.
                        val id = if (type == LogoSelectedViewModel.DialogType.SelectedLogoPrintError) {
                            R.string.LogoDialogPrintErrorTag
                        } else {
                            R.string.LogoDialogDeleteErrorTag
                        }

                        // The tag id given here is the value onDialogResult compares its
                        // requestCode against.
                        val dialog = AlertDialogFragment.create2(requireContext(), id)
                            .setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                        // Not cancelable, so the user must pick Retry or Cancel.
                        dialog.isCancelable = false
                        dialog.showDialog(childFragmentManager)
                    }

                    // Unlike the error dialogs, this confirm dialog leaves isCancelable unchanged.
                    LogoSelectedViewModel.DialogType.SelectedLogoRemoveConfirm -> {
                        val dialog = AlertDialogFragment.create2(
                            requireContext(), R.string.LogoDialogClearConfirmTag
                        ).setMessage(
                            getString(R.string.LogoDialogClearMessage)
                        ).setPositiveLabel(
                            getString(R.string.Common_Yes)
                        ).setNegativeLabel(
                            getString(R.string.Common_No)
                        )
                        dialog.showDialog(childFragmentManager)
                    }

                    LogoSelectedViewModel.DialogType.Success -> {
                        Toast.makeText(activity, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * A null logo or one without a bitmap shows the subtitle instead of the image. Title and
     * capacity are set only for a non-null logo, so on null the previous text stays.
     */
    private fun observeLogoState() = viewModel.selectedLogoFlow.observe(viewLifecycleOwner) {
        if (it?.bitmap != null) {
            binding.logoImage.visibility = View.VISIBLE
            binding.subtitleText.visibility = View.GONE
            binding.logoImage.setImageBitmap(it.bitmap)
        } else {
            binding.logoImage.visibility = View.GONE
            binding.subtitleText.visibility = View.VISIBLE
        }
        it?.let {
            binding.titleText.text = it.logoKeyCode.toString()
            binding.descriptionText.text = it.capacity.toString()
        }
    }

    /**
     * Enables the button only when the text parses to a number from 1 to 50 inclusive. For example
     * "12" enables it, while "0" and "51" disable it. Null or non-numeric text such as "" throws,
     * and the catch disables the button.
     */
    private fun observeCountInput() = viewModel.copiesText.observe(viewLifecycleOwner) {
        try {
            val number = it!!.toInt()
            binding.selectButton.isEnabled = number in 1..50
        } catch (e: Exception) {
            binding.selectButton.isEnabled = false
        }
    }

    /**
     * Collected only while STARTED, like the dialog events. A Pop event leaves this screen.
     */
    private fun observeReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replaceFlow.collect { type ->
                when (type) {
                    LogoSelectedViewModel.ReplaceType.Pop -> {
                        parentFragmentManager.popBackStack()
                    }

                    else -> Unit
                }
            }
        }
    }

    private fun onCommunicationReady() {
        hideProgress()
    }

    private fun onCommunicationLoading() {
        showProgress()
    }

    /**
     * Only positive answers, detected by the "bundle_label_positive" extra, do anything, so Cancel
     * or No just closes the dialog. Retry after a print error prints again. Retry after a delete
     * error, and Yes on the clear confirm, both call removeSelectedLogo.
     */
    override fun onDialogResult(requestCode: Int, intent: Intent) {
        if (intent.hasExtra("bundle_label_positive")) {
            when (requestCode) {
                R.string.LogoDialogPrintErrorTag -> {
                    viewModel.printSelectedLogos()
                }

                R.string.LogoDialogDeleteErrorTag,
                R.string.LogoDialogClearConfirmTag -> {
                    viewModel.removeSelectedLogo()
                }
            }
        }
    }

    companion object {

        /**
         * Use this instead of the constructor so that onCreate finds the KeyCode argument.
         */
        fun newInstance(keyCode: KeyCode) = LogoSelectedFragment().apply {
            arguments = Bundle().apply {
                putParcelable("keycode", keyCode)
            }
        }

    }

}
