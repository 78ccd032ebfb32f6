/*
 * Shows a choice between gap and black-mark sensor types, backed by a view model that is shared
 * with the hosting activity. When the view is created, it reports step 2, shows progress until the
 * communication state is Ready, and redraws panels, borders and the button from the selected
 * sensor type. It also replaces or pops fragments in response to events collected from a flow. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.mediatype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.commit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentLabelSelectGapBmSensorBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.model.entities.SensorType
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import kotlinx.coroutines.launch

class SelectMediaGapBmSensorFragment : ModeCommands() {
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()

    private var binding: FragmentLabelSelectGapBmSensorBinding? = null

    private fun getBinding(): FragmentLabelSelectGapBmSensorBinding {
        // Throws if it is called before onCreateView or after onDestroyView, because the binding
        // is null outside that window.
        return binding!!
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
        // Passing false for attachToParent is needed because the fragment manager attaches the
        // returned root itself.
        binding = FragmentLabelSelectGapBmSensorBinding.inflate(
            inflater,
            container,
            false
        )

        getBinding().setViewModel(viewModel)
        // The view lifecycle owner lets binding expressions observe LiveData, and it stops those
        // updates once the view is destroyed.
        getBinding().lifecycleOwner = viewLifecycleOwner

        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so clearing the binding drops its references to the
        // destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.setCurrentStep(step = 2)

        // Observe CommunicationState
        observeCommunicationState()

        // Observe SensorType
        observeSensorType()

        // Observe ReplaceEvents
        observeReplaceEvents()
    }

    private fun observeCommunicationState() {
        viewModel.communicationStateLiveData.observe(viewLifecycleOwner) { communicationState ->
            when (communicationState) {
                // Only Ready hides the progress indicator. Any other state, including a null
                // value, shows it.
                SelectMediaTypeViewModel.CommunicationState.Ready -> {
                    hideProgress()
                }
                else -> {
                    showProgress()
                }
            }
        }
    }

    private fun observeSensorType() {
        viewModel.sensorTypeLiveData.observe(viewLifecycleOwner) { sensorType ->
            getBinding().let { binding ->
                binding.emptyDescriptionLayout.isVisible = (sensorType == null)
                binding.gapDescriptionLayout.isVisible = (sensorType == SensorType.Gap)
                binding.markedDescription.isVisible = (sensorType == SensorType.BlackMark)

                // One drawable is fetched per update. The two conditions below exclude each other,
                // so at most one layout gets the border.
                val dashedBorder = ResourcesCompat.getDrawable(
                    resources,
                    R.drawable.border_primary_rectangle,
                    null
                )

                binding.selectGapLayout.background = if (sensorType == SensorType.Gap) dashedBorder else null
                binding.selectMarkedLayout.background = if (sensorType == SensorType.BlackMark) dashedBorder else null

                // The button is enabled once any sensor type is selected. It stays disabled and
                // dimmed to 0.4 alpha while the value is null.
                if (sensorType != null) {
                    binding.markedButton.let {
                        it.isEnabled = true
                        it.alpha = 1.0f
                    }
                } else {
                    binding.markedButton.let {
                        it.isEnabled = false
                        it.alpha = 0.4f
                    }
                }
            }
        }
    }

    private fun observeReplaceEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view drops below STARTED and restarts when it returns.
        // This keeps fragment transactions from running while the fragment is stopped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replacesFlow.collect { event ->
                event.take()?.let {
                    when (it) {
                        SelectMediaTypeViewModel.ReplaceType.SetPaperGuide -> {
                            parentFragmentManager.commit {
                                setCustomAnimations(
                                    R.anim.open_in_anim,
                                    R.anim.open_out_anim,
                                    R.anim.close_in_anim,
                                    R.anim.close_out_anim
                                )
                                // Adding to the back stack lets a later Pop, or the back button,
                                // return to this screen with the close animations.
                                addToBackStack(null)
                                replace(R.id.container, SelectMediaSetPaperGuideFragment())
                            }
                        }
                        SelectMediaTypeViewModel.ReplaceType.Pop -> {
                            parentFragmentManager.popBackStack()
                        }
                        else -> { /* Do nothing */ }
                    }
                }
            }
        }
    }
}
