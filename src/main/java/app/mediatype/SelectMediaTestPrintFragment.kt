/*
 * Shows the label test-print step of the media type setup and reacts to events from a
 * SelectMediaTypeViewModel shared with the activity and its sibling fragments. After the layout is
 * inflated and a back handler registered, onViewCreated sets the step number, loads the
 * illustration and starts two collectors that run only while the view is at least STARTED. Replace
 * events swap this fragment for the next step in the parent container. Dialog events open a
 * communication-error dialog whose answer comes back through onDialogResult, either to print again
 * or to send an error action. Back presses open a confirm dialog instead of leaving directly.
 */
package app.mediatype

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LabelTestPrintBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.launch

class SelectMediaTestPrintFragment : BaseMediaTestFragment(), DialogResultListener {
    private var _binding: LabelTestPrintBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is cleared there
     * so the fragment does not hold a destroyed view.
     */
    private val binding get() = _binding!!
    /**
     * Activity-scoped, so the step, sensor type and event flows are the same instance seen by the
     * fragments that replace this one.
     */
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()

    private lateinit var backPressedCallback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = LabelTestPrintBinding.inflate(inflater, container, false)
        // Registered disabled and tied to viewLifecycleOwner, so it is removed with the view;
        // onStart and onStop switch it on and off so it only intercepts back while this fragment
        // is visible.
        backPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
                showTerminateDialog()
            }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        backPressedCallback.isEnabled = true
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With any sensor type other than SensorType.None the step is 7, otherwise 6.
        viewModel.setCurrentStep(if (viewModel.sensorTypeLiveData.value != SensorType.None) 7 else 6)
        // Both disk and memory caching are turned off, so the drawable is decoded again on every
        // view creation.
        Glide.with(this)
            .load(R.drawable.label_test_print)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.labelTestPrintImage)
        setReplaceEvent()
        setDialogEvent()
    }

    /**
     * Replace種別のイベント
     */
    private fun setReplaceEvent() {
        // repeatOnLifecycle cancels the collection when the view drops below STARTED and restarts
        // it on return, so no fragment transaction is attempted while stopped.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.replacesFlow.collect {
                    // A null from take() is ignored, so only events it hands out cause navigation.
                    it.take()?.let { type ->
                        when (type) {
                            SelectMediaTypeViewModel.ReplaceType.CheckPrintout,
                            SelectMediaTypeViewModel.ReplaceType.AdjustSensorPosition,
                            SelectMediaTypeViewModel.ReplaceType.AdjustSensorSensitivity,
                            SelectMediaTypeViewModel.ReplaceType.Complete -> {
                                // The outer branch admits only four types, so the else here stands
                                // for Complete.
                                val fragment: BaseFragment = when (type) {
                                    SelectMediaTypeViewModel.ReplaceType.CheckPrintout ->
                                        SelectMediaCheckPrintoutFragment()

                                    SelectMediaTypeViewModel.ReplaceType.AdjustSensorPosition ->
                                        SelectMediaAdjustSensorPositionFragment()

                                    SelectMediaTypeViewModel.ReplaceType.AdjustSensorSensitivity ->
                                        SelectMediaAdjustSensorSensitivityFragment()

                                    else ->
                                        SelectMediaCompleteFragment()
                                }
                                // No addToBackStack call is made, so this replacement is not
                                // recorded in the back stack.
                                parentFragmentManager.beginTransaction()
                                    .setCustomAnimations(
                                        R.anim.open_in_anim,
                                        R.anim.open_out_anim,
                                        R.anim.close_in_anim,
                                        R.anim.close_out_anim
                                    )
                                    .replace(R.id.container, fragment)
                                    .commit()
                            }

                            else -> {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Dialog種別のイベント
     */
    private fun setDialogEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogsFlow.collect {
                    it.take()?.let { type ->
                        when (type) {
                            // Not cancelable, so the user must choose retry or cancel, and the
                            // answer reaches onDialogResult under R.string.CommonFailureDialog.
                            SelectMediaTypeViewModel.DialogType.CommunicationError ->
                                AlertDialogFragment.create2(
                                    requireActivity(),
                                    R.string.CommonFailureDialog
                                )
                                    .setMessage(getString(R.string.Common_CommunicateError))
                                    .setPositiveLabel(getString(R.string.Common_Retry))
                                    .setNegativeLabel(getString(R.string.Common_Cancel))
                                    .apply { setCancelable(false) }
                                    .showDialog(childFragmentManager)

                            else -> {
                                // Do nothing
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * type is the id given to create2, and a positive answer is recognised only by the presence of
     * the bundle_label_positive extra; every other result falls to the negative handling.
     */
    override fun onDialogResult(type: Int, data: Intent) {
        when (type) {
            R.string.CommonConfirmDialog -> {
                if (data.hasExtra("bundle_label_positive")) {
                    sendAction("FinishActivity")
                }
            }

            R.string.CommonFailureDialog -> {
                if (data.hasExtra("bundle_label_positive")) {
                    // Retry starts the test print again through the shared view model instead of
                    // leaving this step.
                    viewModel.printTestPage()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
        }
    }

    /**
     * Cancelable, unlike the error dialog; a result without the positive extra leaves the user on
     * this step.
     */
    private fun showTerminateDialog() {
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog)
            .setMessage(getString(R.string.LabelSetting_Terminate))
            .setPositiveLabel(getString(R.string.Common_Yes))
            .setNegativeLabel(getString(R.string.Common_No))
            .apply { setCancelable(true) }
            .showDialog(childFragmentManager)
    }
}
