/*
 * Final screen of the media type setup. It inflates the completion layout, binds it to the view
 * model shared by the whole activity, and then listens for that view model's replace events. A
 * Terminate event sends the FinishActivity action. The binding exists only between onCreateView
 * and onDestroyView, and event collection is tied to the view's lifecycle, so both end when the
 * view is destroyed.
 */
package app.mediatype

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.LabelCompleteSettingsBinding
import com.starmicronics.starquicksetuputility.fragment.common.BaseFragment
import com.starmicronics.starquicksetuputility.viewmodel.mediatype.SelectMediaTypeViewModel
import kotlinx.coroutines.launch

/**
 * Last step of the media setup: the settings are done, and the button ends the flow.
 */
class SelectMediaCompleteFragment : BaseFragment() {
    // ViewModelはActivity共通
    private val viewModel: SelectMediaTypeViewModel by activityViewModels()
    /**
     * Null while no view exists; the !! uses in onCreateView depend on it having just been
     * assigned.
     */
    private var binding: LabelCompleteSettingsBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = LabelCompleteSettingsBinding.inflate(inflater, container, false)
        binding!!.setViewModel(viewModel)
        // Uses the view's lifecycle rather than the fragment's, so LiveData bound in the layout
        // stops being observed once the view is destroyed.
        binding!!.lifecycleOwner = viewLifecycleOwner
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment does not keep the destroyed view hierarchy alive.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setReplaceEvent()
    }

    /**
     * The button's Terminate ends the activity. Collection runs only while STARTED.
     */
    private fun setReplaceEvent() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection is cancelled when the view drops below STARTED and starts again when it
        // returns.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replacesFlow.collect { event ->
                when (event.take()) {
                    SelectMediaTypeViewModel.ReplaceType.Terminate -> {
                        sendAction("FinishActivity")
                    }
                    else -> {}
                }
            }
        }
    }
}
