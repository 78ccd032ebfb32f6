/*
 * Runs the paper-roll step (step 4) of the media type flow. It shows an image and the roll
 * instruction that matches the chosen media type, and it labels the second button according to the
 * sensor type. All state comes from a view model shared with the activity. Its communication state
 * toggles a progress indicator, its dialogs flow raises a retry/cancel failure dialog, and its
 * replaces flow swaps in the next screen. The dialog's answer returns through onDialogResult,
 * which either calls the view model again or sends an action string.
 */
package app.mediatype

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LabelSetPaperRollBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printercontrol.PrinterControlMediaType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import dialog.AlertDialogFragment
import dialog.AlertDialogFragment.DialogResultListener
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**************************************************************************
 * SelectMediaSetRollFragment
 *
 * Sets the paper roll
 **************************************************************************/
class SelectMediaSetRollFragment : BaseFragment2(), DialogResultListener {
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private var binding: LabelSetPaperRollBinding? = null
    /**
     * Throws NullPointerException outside that window, so any caller must run while the view
     * exists.
     */
    private fun getBinding(): LabelSetPaperRollBinding {
        return binding!!
    }

    // Shared with the other media type screens through the activity
    private val viewModelDelegate = activityViewModels<SelectMediaTypeViewModel>()

    /**
     * The delegate creates the view model on first access to value, so this needs the fragment
     * attached to its activity.
     */
    private fun getViewModel(): SelectMediaTypeViewModel {
        return viewModelDelegate.value
    }

    /**
     * Any state other than Ready, including whatever is emitted first, shows progress. Observing
     * with viewLifecycleOwner drops the observer when the view is destroyed.
     */
    private fun observeCommunicationState() {
        getViewModel().communicationStateLiveData.observe(viewLifecycleOwner) { communicationState: SelectMediaTypeViewModel.CommunicationState ->
            if (communicationState == SelectMediaTypeViewModel.CommunicationState.Ready) hideProgress()
            else showProgress()
        }
    }

    /**
     * Collection runs only while the view is at least STARTED and restarts each time it returns
     * there. Only CommunicationError produces a dialog; any other result from take() is ignored.
     */
    private fun setDialogEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            getViewModel().dialogsFlow.collect {
                when (it.take()) {
                    SelectMediaTypeViewModel.DialogType.CommunicationError -> {
                        // The title resource doubles as the request code that onDialogResult
                        // matches on. The dialog is not cancelable, so the user must choose Retry
                        // or Cancel.
                        AlertDialogFragment.create2(
                            requireActivity(),
                            R.string.CommonFailureDialog,
                        ).setMessage(getString(R.string.Common_CommunicateError))
                            .setPositiveLabel(getString(R.string.Common_Retry))
                            .setNegativeLabel(getString(R.string.Common_Cancel))
                            .apply { setCancelable(false) }.showDialog(childFragmentManager)
                    }

                    else -> {}
                }
            }
        }
    }

    private fun setReplaceEvent(): Job = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            getViewModel().replacesFlow.collect {
                // A null from take() triggers no navigation.
                it.take()?.let { replaceType ->
                    when (replaceType) {
                        SelectMediaTypeViewModel.ReplaceType.Pop -> parentFragmentManager.popBackStack()
                        SelectMediaTypeViewModel.ReplaceType.AdjustSensorPosition -> {
                            val fragment = SelectMediaAdjustSensorPositionFragment()
                            // This transaction is added to the back stack, so Back from sensor
                            // adjustment returns here.
                            parentFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.open_in_anim, R.anim.open_out_anim, R.anim.close_in_anim, R.anim.close_out_anim)
                                .addToBackStack(null)
                                .replace(R.id.container, fragment).commit()
                        }

                        // These four destinations replace this screen without addToBackStack, so
                        // Back from them does not come back to this screen.
                        SelectMediaTypeViewModel.ReplaceType.CloseCover, SelectMediaTypeViewModel.ReplaceType.TestPrint, SelectMediaTypeViewModel.ReplaceType.CheckPrintout, SelectMediaTypeViewModel.ReplaceType.Complete -> {
                            // The else branch can only be Complete, since the outer case admits
                            // just these four values.
                            val fragment: BaseFragment = when (replaceType) {
                                SelectMediaTypeViewModel.ReplaceType.CloseCover -> SelectMediaCloseCoverFragment()
                                SelectMediaTypeViewModel.ReplaceType.TestPrint -> SelectMediaTestPrintFragment()
                                SelectMediaTypeViewModel.ReplaceType.CheckPrintout -> SelectMediaCheckPrintoutFragment()
                                else -> SelectMediaCompleteFragment()
                            }
                            parentFragmentManager.beginTransaction()
                                .setCustomAnimations(R.anim.open_in_anim, R.anim.open_out_anim, R.anim.close_in_anim, R.anim.close_out_anim)
                                .replace(R.id.container, fragment).commit()
                        }

                        else -> {}
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnabledDialog(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Setting lifecycleOwner lets LiveData used in the layout's bindings update while the view
        // lives.
        binding = LabelSetPaperRollBinding.inflate(inflater, container, false).apply {
            setModel(getViewModel())
            lifecycleOwner = viewLifecycleOwner
        }
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference lets the destroyed view hierarchy be collected while the fragment
        // stays alive on the back stack.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks this screen as step 4 in the shared view model.
        getViewModel().setCurrentStep(4)

        // Both disk and memory caching are off, so the image is decoded from the resource on every
        // view creation.
        Glide.with(this).load(R.drawable.label_set_paper_roll).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(getBinding().paperRollImage)
        // For Linerless, DieCut, Continuous or Receipt, exactly one text is shown and the other
        // three are hidden. Any other type hides all four. A null media type leaves the
        // visibilities as inflated.
        getViewModel().mediaTypeLiveData.value?.let {
            val printingDirectionText = if (it == PrinterControlMediaType.LinerlessLabel) View.VISIBLE else View.GONE
            getBinding().linerlessLabelRollText.visibility = printingDirectionText

            val dieCutLabelRollText = if (it == PrinterControlMediaType.DieCutLabel) View.VISIBLE else View.GONE
            getBinding().dieCutLabelRollText.visibility = dieCutLabelRollText

            val continuousLabelRollText = if (it == PrinterControlMediaType.ContinuousLabel) View.VISIBLE else View.GONE
            getBinding().continuousLabelRollText.visibility = continuousLabelRollText
            getBinding().receiptRollText.visibility = if (it == PrinterControlMediaType.Receipt) View.VISIBLE else View.GONE
        }

        // These start after the static setup; the returned jobs are not kept and end when
        // viewLifecycleOwner is destroyed.
        observeCommunicationState()
        setReplaceEvent()
        setDialogEvent()

        // With no sensor the button reads Apply and the description is shown. BlackMark and Gap
        // instead read Next and hide it. A null sensor type leaves the button as inflated.
        getViewModel().sensorTypeLiveData.value?.let {
            when (it) {
                SensorType.None -> {
                    getBinding().secondButton.setText(R.string.Common_Apply)
                    getBinding().applyDescription.visibility = View.VISIBLE
                }

                SensorType.BlackMark -> {
                    getBinding().secondButton.setText(R.string.Common_Next)
                    getBinding().applyDescription.visibility = View.GONE
                }

                SensorType.Gap -> {
                    getBinding().secondButton.setText(R.string.Common_Next)
                    getBinding().applyDescription.visibility = View.GONE
                }
            }
        }
    }

    override fun onDialogResult(requestCode: Int, intent: Intent) {
        // Only the presence of the extra decides positive; its value is never read.
        val positive = intent.hasExtra("bundle_label_positive")
        when (requestCode) {
            R.string.CommonConfirmDialog -> {
                // A negative answer to the confirm dialog does nothing.
                if (!positive) return
                sendAction("FinishActivity")
            }

            R.string.CommonFailureDialog -> {
                // Cancel on the failure dialog reports PrinterCommunicateError and stays on this
                // screen.
                if (!positive) {
                    sendAction("PrinterCommunicateError")
                    return
                }
                // Retry calls onClickNextFromSetRoll again, and any new navigation or failure
                // arrives through the flows collected above.
                getViewModel().onClickNextFromSetRoll()
            }
        }
    }
}
