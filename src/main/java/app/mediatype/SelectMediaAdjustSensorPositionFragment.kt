/*
 * Runs one screen of a media-setup flow where the user positions the paper sensor. The screen's
 * text, buttons and illustration depend on the adjustment status and sensor type held by a view
 * model shared with the host activity. onCreateView inflates the binding and registers the back
 * handler, and onViewCreated sets the step number, loads the image and starts four observers.
 * Replace and dialog events from the view model either navigate or show a retry dialog. Dialog
 * results come back through onDialogResult and either call the view model again or finish the
 * activity.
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
import app.binding.FragmentLabelAdjustSensorPositionBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel.AdjustSensorStatus
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel.DialogType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel.ReplaceType
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

class SelectMediaAdjustSensorPositionFragment : BaseMediaFragment(),
    AlertDialogFragment.DialogResultListener {
    /**
     * Scoped to the activity, so this screen reads the status and sensor type that earlier screens
     * in the same activity stored.
     */
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    private var binding: FragmentLabelAdjustSensorPositionBinding? = null
    /**
     * Assigned in onCreateView, which always runs before onStart and onStop touch it.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback

    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws
     * because binding is null then.
     */
    private val b: FragmentLabelAdjustSensorPositionBinding get() = binding!!

    private fun observeCommunicationState() {
        // Every state other than Ready keeps the progress indicator visible.
        viewModel.communicationStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == SelectMediaTypeViewModel.CommunicationState.Ready) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    private fun observeReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection stops when the view drops below STARTED and restarts on return; an event
        // whose take() yields null is skipped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replacesFlow.collect { event ->
                when (event.take() ?: return@collect) {
                    ReplaceType.CloseCover -> {
                        // Pushed onto the back stack, so popping it brings the user back to this
                        // screen.
                        parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.open_in_anim,
                                R.anim.open_out_anim,
                                R.anim.close_in_anim,
                                R.anim.close_out_anim
                            )
                            .addToBackStack(null)
                            .replace(R.id.container, SelectMediaCloseCoverFragment())
                            .commit()
                    }

                    ReplaceType.Pop -> {
                        parentFragmentManager.popBackStack()
                    }

                    else -> {}
                }
            }
        }
    }

    private fun observeDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogsFlow.collect { event ->
                when (event.take() ?: return@collect) {
                    DialogType.CommunicationError -> {
                        // Not cancelable, so the user must pick retry or cancel; the same resource
                        // id comes back as the request code in onDialogResult.
                        AlertDialogFragment.create2(requireActivity(), R.string.CommonFailureDialog)
                            .setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                            .apply {
                                isCancelable = false
                                showDialog(childFragmentManager)
                            }
                    }

                    else -> {}
                }
            }
        }
    }

    private fun observeSensorType() = viewModel.sensorTypeLiveData.observe(viewLifecycleOwner) {
        b.apply {
            // Exactly one of the four texts stays visible. CheckedPosition with BlackMark shows
            // secondaryText, CheckedPosition with any other type shows titleText, BlackMark
            // otherwise shows detailText, and any other type otherwise shows hintText.
            if (viewModel.adjustStatus == AdjustSensorStatus.CheckedPosition) {
                when (it) {
                    SensorType.BlackMark -> {
                        detailText.visibility = View.GONE
                        secondaryText.visibility = View.VISIBLE
                        hintText.visibility = View.GONE
                        titleText.visibility = View.GONE
                    }

                    else -> {
                        detailText.visibility = View.GONE
                        secondaryText.visibility = View.GONE
                        hintText.visibility = View.GONE
                        titleText.visibility = View.VISIBLE
                    }
                }
            } else {
                when (it) {
                    SensorType.BlackMark -> {
                        detailText.visibility = View.VISIBLE
                        secondaryText.visibility = View.GONE
                        hintText.visibility = View.GONE
                        titleText.visibility = View.GONE
                    }

                    else -> {
                        detailText.visibility = View.GONE
                        secondaryText.visibility = View.GONE
                        hintText.visibility = View.VISIBLE
                        titleText.visibility = View.GONE
                    }
                }
            }
        }
    }

    private fun showTerminateDialog() {
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog)
            .setMessage(getString(R.string.LabelSetting_Terminate))
            .setPositiveLabel(getString(R.string.Common_Yes))
            .setNegativeLabel(getString(R.string.Common_No))
            .apply {
                // Cancelable, unlike the failure dialog, so dismissing it just leaves the user on
                // this screen.
                isCancelable = true
                showDialog(childFragmentManager)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnabledDialog(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLabelAdjustSensorPositionBinding.inflate(inflater, container, false)
        b.setViewModel(viewModel)
        b.lifecycleOwner = viewLifecycleOwner

        // Tied to the view lifecycle, so the callback is removed when the view is destroyed. Once
        // adjustment has started (status not None), back asks for confirmation instead of popping.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            if (viewModel.adjustStatus != AdjustSensorStatus.None) {
                showTerminateDialog()
            } else {
                parentFragmentManager.popBackStack()
            }
        }

        return b.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // Enabled only while started, so a stopped screen never intercepts back presses.
        backPressedCallback.isEnabled = true
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The step number depends only on whether adjustment has begun: None gives 5 and any other
        // status gives 7.
        viewModel.setCurrentStep(
            if (viewModel.adjustStatus == AdjustSensorStatus.None) {
                5
            } else {
                7
            }
        )
        // The image is picked once from the current sensor type. A null or non-BlackMark value
        // loads the gap picture, and later type changes do not reload it. Both caches are
        // bypassed.
        Glide.with(this)
            .load(
                if (viewModel.sensorTypeLiveData.value == SensorType.BlackMark) {
                    R.drawable.label_adjust_sensor_bm
                } else {
                    R.drawable.label_adjust_sensor_gap
                }
            )
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(b.sensorImage)

        observeCommunicationState()
        observeSensorType()
        observeReplaceEvent()
        observeDialogEvent()

        // If sensorTypeLiveData holds a value, its observer fires when the view reaches STARTED,
        // which is after this block, so its titleText visibility overrides the one set here.
        b.apply {
            if (viewModel.adjustStatus == AdjustSensorStatus.CheckedPosition) {
                cancelButton.visibility = View.GONE
                nextButton.visibility = View.GONE
                skipButton.visibility = View.VISIBLE
                titleText.visibility = View.GONE
            } else {
                cancelButton.visibility = View.VISIBLE
                nextButton.visibility = View.VISIBLE
                skipButton.visibility = View.GONE
                // In the pre-check state the next button is relabelled with the Apply string.
                nextButton.setText(R.string.Common_Apply)
                titleText.visibility = View.VISIBLE
            }
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Only the presence of the extra counts; its value is never read.
        val positive = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            R.string.CommonFailureDialog -> if (positive) {
                // Retry calls detectCoverClose when the position is already checked, and otherwise
                // repeats onClickNextFromAdjustSensorPosition.
                if (viewModel.adjustStatus == AdjustSensorStatus.CheckedPosition) {
                    viewModel.detectCoverClose()
                } else {
                    viewModel.onClickNextFromAdjustSensorPosition()
                }
            } else {
                // Cancelling the retry dialog ends the whole flow
                sendAction("FinishActivity")
            }

            // A negative answer to the terminate prompt does nothing, keeping the user on this
            // screen.
            R.string.CommonConfirmDialog -> if (positive) {
                sendAction("FinishActivity")
            }
        }
    }
}
