/*
 * Shows the close-cover step of the media-type setup flow: a cover image, a message chosen by
 * media type, and a step number reported to the view model shared with the activity. Once the view
 * exists, two coroutines collect the view model's replace and dialog flows while the view is at
 * least STARTED. A replace event swaps this screen for the next step's fragment, and a
 * communication-error event opens a Retry/Cancel dialog. Back presses and dialog answers end in
 * sendAction calls or a new detectCoverClose, so this screen reacts to the view model but does not
 * run the printer work itself.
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
import app.binding.LabelCloseCoverBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import kotlinx.coroutines.launch

/**
 * Dialog answers come back through onDialogResult, keyed by the string resource id that was passed
 * as the request code when each dialog was created.
 */
class SelectMediaCloseCoverFragment : BaseMediaFragment(), AlertDialogFragment.DialogResultListener {
    private var _binding: LabelCloseCoverBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws,
     * because _binding is null there.
     */
    private val binding get() = _binding!!
    /**
     * Assigned in onCreateView; onStart and onStop assume that has already run.
     */
    private lateinit var backPressedCallback: OnBackPressedCallback
    // ViewModelはActivity共通
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        _binding = LabelCloseCoverBinding.inflate(inflater, container, false)
        binding.setViewModel(viewModel)
        // With the view lifecycle as owner, LiveData bound in the layout updates only while this
        // view exists.
        binding.lifecycleOwner = viewLifecycleOwner
        // Because the callback is bound to viewLifecycleOwner, it is removed when the view is
        // destroyed. While it is enabled, Back opens the confirm dialog instead of leaving the
        // screen.
        backPressedCallback = requireActivity().onBackPressedDispatcher.addCallback(
            this.viewLifecycleOwner
        ) {
            showTerminateDialog()
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view hierarchy is not kept alive by the fragment.
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // Enabled only between onStart and onStop, so Back is intercepted only while the screen is
        // started.
        backPressedCallback.isEnabled = true
    }

    override fun onStop() {
        super.onStop()
        backPressedCallback.isEnabled = false
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The step number passed to setCurrentStep comes from two checks. With no sensor it is 5 if the
        // position check is done, otherwise 6. With a sensor it is 6 if the position check is
        // done, otherwise 7.
        val isSensorNone = (viewModel.sensorTypeLiveData.value == SensorType.None)
        // A null sensorTypeLiveData value does not equal SensorType.None, so it takes the sensor
        // branch and yields 6 or 7.
        val status = when {
            isSensorNone -> {
                // センサー位置合わせが済んでいるか
                when(viewModel.adjustStatus){
                    SelectMediaTypeViewModel.AdjustSensorStatus.CheckedPosition -> {
                        // センサー位置合わせ済み
                        5
                    }
                    else -> {
                        6
                    }
                }
            }
            else -> {
                when(viewModel.adjustStatus){
                    SelectMediaTypeViewModel.AdjustSensorStatus.CheckedPosition -> {
                        6
                    }
                    else -> {
                        7
                    }
                }
            }
        }
        viewModel.setCurrentStep(status)

        // Both the disk cache and the memory cache are bypassed, so the drawable is decoded again
        // each time the view is created.
        Glide.with(this)
            .load(R.drawable.label_close_cover)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .skipMemoryCache(true)
            .into(binding.labelCloseCoverImage)
        // This throws if mediaTypeLiveData holds no value, so the media type must be set before this view is
        // created. Media types not listed leave the layout's default message.
        when (viewModel.mediaTypeLiveData.value!!) {
            // These four types share the plain close-cover message, and LinerlessLabel gets its
            // own string.
            PrinterControlMediaType.Default, PrinterControlMediaType.Receipt, PrinterControlMediaType.ContinuousLabel, PrinterControlMediaType.DieCutLabel -> {
                binding.labelCloseCoverMessage.setText(R.string.LabelSetting_CoverCloseMessage)
            }
            PrinterControlMediaType.LinerlessLabel -> {
                binding.labelCloseCoverMessage.setText(R.string.LabelSetting_CoverCloseRemovePaperMessage)
            }
            else -> {
                //何もしない
            }
        }
        // Both collectors run in the view lifecycle scope, so each new view starts fresh ones and
        // they are cancelled with the view.
        setReplaceEvent()
        setDialogEvent()
    }


    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Only the presence of this extra counts as a positive answer; its value is never read.
        val hasPositiveResultExtra = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            // Yes on the Back confirmation finishes the activity through sendAction; any other
            // answer leaves the screen as it is.
            R.string.CommonConfirmDialog -> {
                if (hasPositiveResultExtra) {
                    sendAction("FinishActivity")
                }
            }
            // On the failure dialog, Retry calls detectCoverClose. Any other answer, including Cancel, reports a
            // communication error.
            R.string.CommonFailureDialog -> {
                if (hasPositiveResultExtra) {
                    viewModel.detectCoverClose()
                } else {
                    sendAction("PrinterCommunicateError")
                }
            }
        }
    }

    private fun showTerminateDialog() {
        AlertDialogFragment.create2(requireContext(), R.string.CommonConfirmDialog).apply {
            setMessage(this@SelectMediaCloseCoverFragment.getString(R.string.LabelSetting_Terminate))
            setPositiveLabel(this@SelectMediaCloseCoverFragment.getString(R.string.Common_Yes))
            setNegativeLabel(this@SelectMediaCloseCoverFragment.getString(R.string.Common_No))
            // Cancelable, unlike the failure dialog, so the user can dismiss it without choosing.
            setCancelable(true)
        }.showDialog(childFragmentManager)
    }

    /**
     * Each emission is unwrapped with take(). Only CommunicationError shows a dialog, and every
     * other value is ignored. Collection stops below STARTED and restarts when the view is started
     * again.
     */
    private fun setDialogEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.dialogsFlow.collect { _dialogType ->
                    when (_dialogType.take()) {
                        SelectMediaTypeViewModel.DialogType.CommunicationError -> {
                            AlertDialogFragment.create2(
                                requireActivity(), R.string.CommonFailureDialog
                            ).apply {
                                setMessage(this@SelectMediaCloseCoverFragment.getString(R.string.Common_CommunicateError))
                                setPositiveLabel(this@SelectMediaCloseCoverFragment.getString(R.string.Common_Retry))
                                setNegativeLabel(this@SelectMediaCloseCoverFragment.getString(R.string.Common_Cancel))
                                // Not cancelable, so the user must pick Retry or Cancel, and
                                // onDialogResult handles either one.
                                setCancelable(false)
                            }.showDialog(childFragmentManager)
                        }
                        else -> {
                            // 何もしない
                        }
                    }
                }
            }
        }
    }

    /**
     * Maps each replace event to the next step's fragment. Unlisted types give null, and no
     * transaction is made for them.
     */
    private fun setReplaceEvent() {
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.replacesFlow.collect { _replaceType ->
                    val fragment: BaseFragment? = when (_replaceType.take()) {
                        SelectMediaTypeViewModel.ReplaceType.TestPrint -> {
                            SelectMediaTestPrintFragment()
                        }
                        SelectMediaTypeViewModel.ReplaceType.CheckPrintout -> {
                            SelectMediaCheckPrintoutFragment()
                        }
                        SelectMediaTypeViewModel.ReplaceType.AdjustSensorPosition -> {
                            SelectMediaAdjustSensorPositionFragment()
                        }
                        SelectMediaTypeViewModel.ReplaceType.AdjustSensorSensitivity -> {
                            SelectMediaAdjustSensorSensitivityFragment()
                        }
                        SelectMediaTypeViewModel.ReplaceType.Complete -> {
                            SelectMediaCompleteFragment()
                        }
                        else -> {
                            // 何もしない
                            null
                        }
                    }
                    if (fragment != null) {
                        val transaction = parentFragmentManager.beginTransaction()
                        // The four animations are, in order, enter, exit, pop-enter and pop-exit.
                        transaction.setCustomAnimations(
                            R.anim.open_in_anim, R.anim.open_out_anim,
                            R.anim.close_in_anim, R.anim.close_out_anim
                        )
                        // Replaces whatever is in R.id.container of the parent manager, which
                        // removes this fragment. The transaction is not added to the back stack,
                        // so it cannot be popped to return here.
                        transaction.replace(R.id.container, fragment)
                            .commit()
                    }
                }
            }
        }
    }
}
