/*
 * Shows the printer button's ObtaBex settings list and connects the screen to an activity-scoped
 * view model. In onViewCreated four observers are attached. Communication state drives the
 * progress indicator. Button settings show or hide the label list and feed the adapter. A selected
 * label index pushes a logo list fragment, and dialog events open a toast or an alert dialog.
 * Dialog answers come back through onDialogResult, keyed by the title string id used to build each
 * dialog, and lead to apply or reload calls on the view model.
 */
package app.obtabex

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentObtaBexSettingsListBinding
import com.starmicronics.starquicksetuputility.LoggerOperation
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.ObtaBex
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel.CommunicationState
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel.DialogType
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.launch

class ObtaBexSettingsListFragment : BaseFragment(), DialogResultListener {

    /**
     * Scoped to the activity, so the same instance is shared with any other fragment of this
     * activity that requests it, and its state outlives this fragment's view.
     */
    private val viewModel by activityViewModels<ObtaBexSettingsViewModel>()

    private val viewModelOf: ObtaBexSettingsViewModel
        get() = viewModel

    /**
     * Built in onCreate rather than with the view, so it survives view recreation (for example
     * after returning from the logo list) and is reattached to the list in onViewCreated.
     */
    private lateinit var oneTouchLabelAdapter: ObtaBexAdapter
    private val oneTouchLabelAdapterOf: ObtaBexAdapter
        get() = oneTouchLabelAdapter

    /**
     * Non-null only between onCreateView and onDestroyView; requireBinding throws if it is read
     * outside that window.
     */
    private var binding: FragmentObtaBexSettingsListBinding? = null
    private val requireBinding: FragmentObtaBexSettingsListBinding
        get() = binding!!
    private val bindingOf: FragmentObtaBexSettingsListBinding
        get() = requireBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed for onOptionsItemSelected to receive the home (up) item.
        setHasOptionsMenu(true)
        setEnabledDialog(false)
        oneTouchLabelAdapter = ObtaBexAdapter(requireActivity(), viewModelOf)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToParent is false because the fragment manager inserts the returned root itself.
        binding = FragmentObtaBexSettingsListBinding.inflate(inflater, container, false)
        bindingOf.setViewModel(viewModelOf)
        // Using the view lifecycle makes layout-bound LiveData stop updating once the view is
        // destroyed, even though the fragment object remains.
        bindingOf.setLifecycleOwner(viewLifecycleOwner)
        return bindingOf.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up navigation closes the whole activity instead of popping this fragment's back stack.
        if (item.itemId == android.R.id.home) {
            requireActivity().finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Setting the title here, not once at creation, restores it each time this fragment comes back
     * to the foreground, such as after the back stack pops.
     */
    override fun onResume() {
        super.onResume()
        // A title passed in the arguments wins over the default one, even when it is null
        requireActivity().title =
            if (arguments?.containsKey(BaseFragment.BaseBundle.Title.key) == true) {
                arguments?.getString(BaseFragment.BaseBundle.Title.key)
            } else {
                getString(R.string.MenuSettings_ObtaBex)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindingOf.functionList.setAdapter(oneTouchLabelAdapterOf)

        observeCommunicationState()
        observeObtaBex()
        setSelectOneTouchLabelNumberObserver()
        setDialogEvent()
    }

    private fun observeObtaBex() {
        viewModelOf.buttonSettings.observe(viewLifecycleOwner) {
            val button = it.printerButton.obtaBex
            // The list appears only in OneTouchLabel mode; in any other mode it is hidden and the
            // adapter keeps whatever settings it last received.
            if (button == ObtaBex.OneTouchLabel) {
                bindingOf.functionList.visibility = View.VISIBLE
                oneTouchLabelAdapterOf.settings = it
            } else {
                bindingOf.functionList.visibility = View.GONE
            }
        }
    }

    private fun observeCommunicationState() {
        viewModelOf.communicationState.observe(viewLifecycleOwner) {
            // Only Ready hides the progress indicator; Loading and every other state show it.
            when (it) {
                CommunicationState.Ready -> onCommunicationReady()
                CommunicationState.Loading -> onCommunicationLoading()
                else -> onCommunicationLoading()
            }
        }
    }

    private fun setDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view drops below STARTED and restarted when it returns,
        // so dialogs and toasts are only created while the fragment is visible.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModelOf.dialogEvents.collect {
                when (it) {
                    DialogType.Success -> {
                        Toast.makeText(context, getString(R.string.Common_Success), Toast.LENGTH_SHORT).show()
                    }
                    DialogType.Confirm -> {
                        AlertDialogFragment.create2(requireActivity(), R.string.Common_Confirm)
                            .setMessage(getString(R.string.Common_AskApply))
                            .setPositiveLabel(getString(R.string.Common_Yes))
                            .setNegativeLabel(getString(R.string.Common_No))
                            .showDialog(childFragmentManager)
                    }
                    DialogType.ApplyError -> {
                        AlertDialogFragment.create2(requireActivity(), R.string.CommonApplyErrorTag)
                            .setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                            .showDialog(childFragmentManager)
                    }
                    DialogType.CommunicationError -> {
                        AlertDialogFragment.create2(requireActivity(), R.string.CommonCommunicationErrorTag)
                            .setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                            .showDialog(childFragmentManager)
                    }
                    else -> Unit
                }
            }
        }
    }

    private fun setSelectOneTouchLabelNumberObserver() = viewLifecycleOwner.lifecycleScope.launch {
        // Unlike the dialog collector, this runs for the whole view lifecycle and is not paused
        // while the fragment is stopped.
        viewModelOf.selectedLabelIndex.collect {
            // Each emitted index opens a fresh logo list for that index in R.id.container,
            // replacing this fragment. The back stack entry lets Back return here, and the four
            // animations cover enter, exit, pop-enter and pop-exit in that order.
            val fragment = OneTouchLabelLogoListFragment.newInstance(it)
            parentFragmentManager.beginTransaction()
                .setCustomAnimations(
                    R.anim.open_in_anim,
                    R.anim.open_out_anim,
                    R.anim.close_in_anim,
                    R.anim.close_out_anim
                )
                .addToBackStack("ObtaBexSettingsListFragment")
                .replace(R.id.container, fragment)
                .commit()
        }
    }

    private fun onCommunicationReady() {
        hideProgress()
    }

    private fun onCommunicationLoading() {
        showProgress()
    }

    /**
     * The dialogs are built with their title string id, and it comes back here as requestCode. A
     * positive answer is detected only by the presence of the positive-label extra.
     */
    override fun onDialogResult(requestCode: Int, intent: Intent) {
        val hasPositive = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            // Only a yes applies the settings and logs the choice; a no leaves everything
            // unchanged.
            R.string.Common_Confirm -> {
                if (hasPositive) {
                    viewModelOf.applySettings()
                    logOperation(LoggerOperation.ApplyYes)
                }
            }
            // Retry repeats the apply; cancel reports the communication error action.
            R.string.CommonApplyErrorTag -> {
                if (hasPositive) {
                    viewModelOf.applySettings()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
            // Retry reloads the button settings from the view model instead of applying them;
            // cancel reports the same error action.
            R.string.CommonCommunicationErrorTag -> {
                if (hasPositive) {
                    viewModelOf.setButtonSettingsFlow()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
        }
    }
}
