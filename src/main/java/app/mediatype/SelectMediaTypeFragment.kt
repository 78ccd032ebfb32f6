/*
 * Screen where the user picks a printer media type, driven by a view model shared across the
 * activity. LiveData observers redraw the icons, descriptions, highlight borders, confirm button
 * and progress indicator. Two flows, collected only while the fragment is started, deliver
 * one-shot events: replace the screen with a sensor fragment, finish, or show a retry dialog.
 * Dialog answers come back through onDialogResult, which either retries through the view model or
 * sends an action. The binding exists only between onCreateView and onDestroyView, and every
 * view-touching callback is tied to viewLifecycleOwner.
 */
package app.mediatype

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLabelSelectMediaTypeBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

class SelectMediaTypeFragment : BaseMediaFragment(), AlertDialogFragment.DialogResultListener {

    /**
     * Scoped to the activity, so the same instance and its state are still there when this screen
     * is replaced by a sensor fragment and later restored from the back stack.
     */
    private val viewModel by activityViewModels<SelectMediaTypeViewModel>()
    /**
     * Assigned in onCreateView, so onStart and onStop depend on the view having been created
     * first.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback
    private var binding: FragmentLabelSelectMediaTypeBinding? = null

    /**
     * Throws if called before onCreateView or after onDestroyView. The observers stay safe because
     * they stop with viewLifecycleOwner.
     */
    private fun getBinding(): FragmentLabelSelectMediaTypeBinding {
        return binding!!
    }

    /**
     * At most one icon is visible at a time. A media type that matches none of the four leaves all
     * of them hidden.
     */
    private fun observeLabelVisibility() {
        viewModel.mediaTypeItemLiveData.observe(viewLifecycleOwner) { item ->
            getBinding().mLinerLessLabelIcon.isVisible = item.mediaType == PrinterControlMediaType.LinerlessLabel
            getBinding().mDieCutLabelIcon.isVisible = item.mediaType == PrinterControlMediaType.DieCutLabel
            getBinding().mContinuousLabelIcon.isVisible = item.mediaType == PrinterControlMediaType.ContinuousLabel
            getBinding().mReceiptIcon.isVisible = item.mediaType == PrinterControlMediaType.Receipt
        }
    }

    /**
     * Any state other than Ready counts as busy and shows progress.
     */
    private fun observeCommunicationState() {
        viewModel.communicationStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == SelectMediaTypeViewModel.CommunicationState.Ready) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    /**
     * A null value means nothing is chosen yet. The empty description shows, no layout is
     * highlighted, and the confirm button is disabled at 0.4 alpha. For example, Receipt shows
     * only the receipt description and border and enables the button at full alpha.
     */
    private fun observeMediaType() {
        viewModel.mediaTypeLiveData.observe(viewLifecycleOwner) { mediaType ->
            getBinding().mEmptyDescription.isVisible = (mediaType == null)

            getBinding().mLinerLessLabelDescription.isVisible = (mediaType == PrinterControlMediaType.LinerlessLabel)
            getBinding().mDieCutLabelDescription.isVisible = (mediaType == PrinterControlMediaType.DieCutLabel)
            getBinding().mContinuousLabelDescription.isVisible = (mediaType == PrinterControlMediaType.ContinuousLabel)
            getBinding().mReceiptDescription.isVisible = (mediaType == PrinterControlMediaType.Receipt)

            // One drawable is loaded per emission. The four checks are exclusive, so it is
            // assigned to at most one layout.
            val selectedBackground =
                ResourcesCompat.getDrawable(resources, R.drawable.border_primary_rectangle, null)

            getBinding().mLinerLessLabelLayout.background =
                if (mediaType == PrinterControlMediaType.LinerlessLabel) { selectedBackground } else { null }
            getBinding().mDieCutLabelLayout.background =
                if (mediaType == PrinterControlMediaType.DieCutLabel) { selectedBackground } else { null }
            getBinding().mContinuousLabelLayout.background =
                if (mediaType == PrinterControlMediaType.ContinuousLabel) { selectedBackground } else { null }
            getBinding().mReceiptLayout.background =
                if (mediaType == PrinterControlMediaType.Receipt) { selectedBackground } else { null }

            // The confirm button only becomes usable once a media type is chosen
            getBinding().mConfirmButton.isEnabled = (mediaType != null)
            getBinding().mConfirmButton.alpha = if (mediaType != null) { 1f } else { 0.4f }
        }
    }

    /**
     * Collection pauses below STARTED and restarts on each start. It is cancelled with the view.
     * Each value is unwrapped with take(), and a null result does nothing.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replacesFlow.collect { replaceType ->
                replaceType.take()?.let { _replaceType ->
                    when (_replaceType) {
                        SelectMediaTypeViewModel.ReplaceType.SelectNoneBm,
                        SelectMediaTypeViewModel.ReplaceType.SelectGapBm -> {
                            val fragment: BaseFragment =
                                if (_replaceType == SelectMediaTypeViewModel.ReplaceType.SelectNoneBm) {
                                    SelectMediaNoneBmSensorFragment()
                                } else {
                                    SelectMediaGapBmSensorFragment()
                                }
                            // Added to the back stack, so back returns to this screen with the
                            // close animations. Replacing it stops this fragment, which also
                            // disables its back callback.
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
                        // Terminate takes the same path as confirming the exit dialog.
                        SelectMediaTypeViewModel.ReplaceType.Terminate -> {
                            sendAction("FinishActivity")
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Uses the same start-bound, take()-filtered collection as setReplaceEvent.
     */
    private fun setDialogEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.dialogsFlow.collect { dialogType ->
                dialogType.take()?.let { _dialogType ->
                    when (_dialogType) {
                        SelectMediaTypeViewModel.DialogType.CommunicationError -> {
                            // Not cancelable, so the user must answer. The same resource id is
                            // matched in onDialogResult to pick retry or error handling.
                            AlertDialogFragment.create2(requireActivity(), R.string.CommonFailureDialog)
                                .setMessage(getString(R.string.Common_CommunicateError))
                                .setPositiveLabel(getString(R.string.Common_Retry))
                                .setNegativeLabel(getString(R.string.Common_Cancel))
                                .apply { setCancelable(false) }
                                .showDialog(childFragmentManager)
                        }
                        else -> {
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancelable. Dismissing it without an answer gives no positive extra, so the screen stays.
     */
    private fun showTerminateDialog() {
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog)
            .setMessage(getString(R.string.LabelSetting_Terminate))
            .setPositiveLabel(getString(R.string.Common_Yes))
            .setNegativeLabel(getString(R.string.Common_No))
            .apply { setCancelable(true) }
            .showDialog(childFragmentManager)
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
        binding = FragmentLabelSelectMediaTypeBinding.inflate(inflater, container, false)
        getBinding().setViewModel(viewModel)
        // Lets data-binding expressions that read viewModel observe its LiveData for as long as
        // the view lives.
        getBinding().lifecycleOwner = viewLifecycleOwner

        // Back press asks for confirmation before leaving the setting
        backPressedCallback =
            requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, false) {
                // Registered disabled and bound to viewLifecycleOwner, so it is removed with the
                // view. It only fires between onStart and onStop.
                showTerminateDialog()
            }

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Drops the view references. Any later getBinding call before the next onCreateView would
        // throw.
        binding = null
    }

    override fun onStart() {
        super.onStart()

        // Intercepts back only while this screen is visible, so a fragment on top of it gets
        // normal back handling.
        backPressedCallback.isEnabled = true
    }

    override fun onStop() {
        super.onStop()

        backPressedCallback.isEnabled = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs on every view creation, including a return from the back stack. The observers and
        // collectors are attached again to the new view lifecycle.
        viewModel.setCurrentStep(1)
        observeLabelVisibility()
        observeCommunicationState()
        observeMediaType()
        setReplaceEvent()
        setDialogEvent()
    }

    /**
     * A positive answer is detected by the presence of the "bundle_label_positive" extra. On the
     * failure dialog, no positive answer sends "PrinterCommunicateError" and positive retries. On
     * the confirm dialog, only positive acts. Other request codes are ignored.
     */
    override fun onDialogResult(requestCode: Int, resultIntent: Intent) {
        when (requestCode) {
            R.string.CommonFailureDialog -> {
                if (resultIntent.hasExtra("bundle_label_positive")) {
                    viewModel.setMediaTypeItem()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
            R.string.CommonConfirmDialog -> {
                if (resultIntent.hasExtra("bundle_label_positive")) {
                    sendAction("FinishActivity")
                }
            }
        }
    }
}
