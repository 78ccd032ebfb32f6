/*
 * Runs the printout-check step of the media type setup. It reads the sensor type and adjust status
 * from the activity-scoped SelectMediaTypeViewModel, sets the step number and picks which buttons
 * and guide views to show. While the view is at least STARTED, it collects two event flows:
 * replace events push the complete or sensitivity-adjust fragment onto the back stack, and dialog
 * events show a contact-support alert. Back presses open a terminate confirmation instead of
 * leaving. A positive answer to that dialog or to the support dialog sends "FinishActivity"
 * through sendAction.
 */
package app.mediatype

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLabelCheckPrintoutBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

/**
 * Implements DialogResultListener so that onDialogResult can handle the result codes of the
 * dialogs this fragment shows.
 */
class SelectMediaCheckPrintoutFragment : BaseMediaTypeFragment(), AlertDialogFragment.DialogResultListener {

    // region Fields
    private var binding: FragmentLabelCheckPrintoutBinding? = null

    /**
     * Assigned in onCreateView, so onPause and onResume rely on the view having been created
     * before they run.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Scoped to the activity, so sensor type and adjust status chosen in earlier steps of the same
     * activity are visible here.
     */
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()

    // endregion


    // region Properties
    private val bindingValue get() = binding!!

    private val viewModelValue get() = viewModel

    // endregion


    // region Methods (override)
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Binding to viewLifecycleOwner lets the layout observe view model LiveData only while
        // this view exists.
        binding = FragmentLabelCheckPrintoutBinding.inflate(inflater, container, false).apply {
            setViewModel(viewModelValue)
            setLifecycleOwner(viewLifecycleOwner)
        }

        // Registered with viewLifecycleOwner, so the callback is removed when the view is
        // destroyed and is not duplicated when the view is recreated.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            showTerminateDialog()
        }

        return bindingValue.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onPause() {
        super.onPause()

        // While paused, back presses skip the terminate dialog and fall through to default
        // handling; onResume enables the callback again.
        backPressedCallback.isEnabled = false
    }

    override fun onResume() {
        super.onResume()

        backPressedCallback.isEnabled = true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModelValue.run {
            // A null sensor type also counts as not None here, so for example BlackMark or null
            // gives step 7 and only SensorType.None gives step 6.
            setCurrentStep(
                step = if (sensorTypeLiveData.value != SensorType.None) {
                    7
                } else {
                    6
                }
            )
        }

        observeReplaceEvents()

        observeDialogEvents()

        // Exactly one pair of buttons is visible: second and fourth after sensitivity was checked,
        // otherwise first and third.
        if (viewModelValue.adjustStatus == SelectMediaTypeViewModel.AdjustSensorStatus.CheckedSensitivity) {
            bindingValue.firstButton.visibility = View.GONE
            bindingValue.thirdButton.visibility = View.GONE
            bindingValue.secondButton.visibility = View.VISIBLE
            bindingValue.fourthButton.visibility = View.VISIBLE
        } else {
            bindingValue.firstButton.visibility = View.VISIBLE
            bindingValue.thirdButton.visibility = View.VISIBLE
            bindingValue.secondButton.visibility = View.GONE
            bindingValue.fourthButton.visibility = View.GONE
        }

        // Only BlackMark shows the black mark image and layout; every other value, including None
        // or null, shows the gap views.
        if (viewModelValue.sensorTypeLiveData.value == SensorType.BlackMark) {
            bindingValue.bmImage.visibility = View.VISIBLE
            bindingValue.bmLayout.visibility = View.VISIBLE
            bindingValue.gapImage.visibility = View.GONE
            bindingValue.gapLayout.visibility = View.GONE
        } else {
            bindingValue.bmImage.visibility = View.GONE
            bindingValue.bmLayout.visibility = View.GONE
            bindingValue.gapImage.visibility = View.VISIBLE
            bindingValue.gapLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Both dialog codes act the same way: the activity is finished only when the result intent
     * carries the positive-label extra, and any other result does nothing.
     */
    override fun onDialogResult(resultCode: Int, intent: Intent) {
        when (resultCode) {
            R.string.CommonConfirmDialog -> {
                if (intent.hasExtra("bundle_label_positive")) {
                    sendAction("FinishActivity")
                }
            }
            R.string.LabelSetting_ContactSupportTag -> {
                if (intent.hasExtra("bundle_label_positive")) {
                    sendAction("FinishActivity")
                }
            }
            else -> Unit
        }
    }
    // endregion

    // region Methods (private)
    private fun observeDialogEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops when the view drops below STARTED and restarts on the next start;
        // events for which take() returns null are ignored.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModelValue.dialogsFlow
                .collect { event ->
                    event.take()?.let { dialogType ->
                        when (dialogType) {
                            SelectMediaTypeViewModel.DialogType.ContactSupport -> {
                                // The ContactSupportTag code lets this dialog's result reach the
                                // matching branch in onDialogResult.
                                AlertDialogFragment.create2(requireActivity(), R.string.LabelSetting_ContactSupportTag)
                                    .setMessage(getString(R.string.LabelSetting_Failure_Message))
                                    .setPositiveLabel(getString(R.string.Common_Ok))
                                    .showDialog(childFragmentManager)
                            }
                            else -> Unit
                        }
                    }
                }
        }
    }

    private fun observeReplaceEvents() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModelValue.replacesFlow
                .collect { event ->
                    event.take()?.let { type ->
                        when (type) {
                            SelectMediaTypeViewModel.ReplaceType.Complete,
                            SelectMediaTypeViewModel.ReplaceType.AdjustSensorSensitivity -> {
                                // Both replace types share one transaction, and only the fragment
                                // class differs.
                                val fragment = if (type == SelectMediaTypeViewModel.ReplaceType.Complete) {
                                    SelectMediaCompleteFragment()
                                } else {
                                    SelectMediaAdjustSensorSensitivityFragment()
                                }

                                // Adding to the back stack lets back navigation pop to this step,
                                // and the four animations cover entering, exiting and both pop
                                // directions.
                                parentFragmentManager.beginTransaction()
                                    .setCustomAnimations(
                                        R.anim.open_in_anim,
                                        R.anim.open_out_anim,
                                        R.anim.close_in_anim,
                                        R.anim.close_out_anim
                                    )
                                    .addToBackStack(null)
                                    .replace(R.id.container, fragment)
                                    .commit()
                            }
                            else -> Unit
                        }
                    }
                }
        }
    }


    /**
     * The CommonConfirmDialog code ties this dialog to onDialogResult; because it is cancelable,
     * the user can also dismiss it, and only the Yes choice ends the activity.
     */
    private fun showTerminateDialog() {
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog)
            .setMessage(getString(R.string.LabelSetting_Terminate))
            .setPositiveLabel(getString(R.string.Common_Yes))
            .setNegativeLabel(getString(R.string.Common_No))
            .apply { isCancelable = true }
            .showDialog(childFragmentManager)
    }
    // endregion
}
