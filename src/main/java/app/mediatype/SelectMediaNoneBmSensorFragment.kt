/*
 * Shows the sensor-type choice step of the media setup flow, driven entirely by a
 * SelectMediaTypeViewModel shared with the hosting activity. onViewCreated reports step 2, then
 * observes the communication state to toggle progress and the sensor type to choose which option
 * layouts show. It also collects replacement events that push the paper-guide page or pop back.
 * The binding exists only between onCreateView and onDestroyView, so every observer is tied to
 * viewLifecycleOwner and stops with the view.
 */
package app.mediatype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLabelSelectNoneBmSensorBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import kotlinx.coroutines.launch

class SelectMediaNoneBmSensorFragment : BaseMediaFragment() {
    /**
     * Activity-scoped, so the pages this one pushes or returns to read and drive the same
     * instance.
     */
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    private var binding: FragmentLabelSelectNoneBmSensorBinding? = null

    /**
     * Non-null only from onCreateView to onDestroyView; calling this outside that window throws.
     */
    private fun getBinding(): FragmentLabelSelectNoneBmSensorBinding {
        return binding!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setEnabledDialog(false)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLabelSelectNoneBmSensorBinding.inflate(inflater, container, false)
        binding!!.setViewModel(viewModel)
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared because the fragment can stay in the back stack after its view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.setCurrentStep(2)
        observeCommunicationState()
        observeSensorType()

        setReplaceEvent()
    }

    private fun observeCommunicationState() {
        // Every state other than Ready keeps the progress indicator showing.
        viewModel.communicationStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state == SelectMediaTypeViewModel.CommunicationState.Ready) {
                hideProgress()
            } else {
                showProgress()
            }
        }
    }

    private fun observeSensorType() {
        // A null type means nothing is chosen yet: mRoot shows, no layout gets the border and the
        // secondary button is disabled at 40% opacity. None shows mOptionLayoutB and borders
        // mOptionLayoutD; BlackMark shows mOptionLayoutA and borders mOptionLayoutC.
        viewModel.sensorTypeLiveData.observe(viewLifecycleOwner) {
            getBinding().run {
                mRoot.setVisibility(if (it == null) View.VISIBLE else View.GONE)
                mOptionLayoutB.setVisibility(if (it == SensorType.None) View.VISIBLE else View.GONE)
                mOptionLayoutA.setVisibility(if (it == SensorType.BlackMark) View.VISIBLE else View.GONE)
                val selectedBg = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.border_primary_rectangle,
                    null
                )
                mOptionLayoutD.background = if (it == SensorType.None) selectedBg else null
                mOptionLayoutC.background = if (it == SensorType.BlackMark) selectedBg else null
                mSecondaryButton.apply {
                    isEnabled = it != null
                    alpha = if (it != null) 1F else 0.4F
                }
            }
        }
    }

    /**
     * Collection runs only while the view is at least STARTED and restarts after each stop. It
     * ends when the view is destroyed, which happens after the replace below, so a page left
     * behind no longer reacts to events.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            // Only SetPaperGuide and Pop are acted on; any other type taken from the event is
            // ignored.
            viewModel.replacesFlow.collect { event ->
                when (event.take()) {
                    //下一步進入設定紙張導引孔位置的說明頁面
                    SelectMediaTypeViewModel.ReplaceType.SetPaperGuide -> {
                        // Added to the back stack so a later Pop event or system back restores
                        // this page with the close animations.
                        parentFragmentManager.beginTransaction()
                            .setCustomAnimations(
                                R.anim.open_in_anim,
                                R.anim.open_out_anim,
                                R.anim.close_in_anim,
                                R.anim.close_out_anim
                            )
                            .addToBackStack(null)
                            .replace(R.id.container, SelectMediaSetPaperGuideFragment())
                            .commit()
                    }

                    //退回上一個流程
                    SelectMediaTypeViewModel.ReplaceType.Pop -> {
                        parentFragmentManager.popBackStack()
                    }

                    else -> {}
                }
            }
        }
    }
}
