/*
 * Shows a list of cut types for selection, using a view model shared with the activity. The list
 * adapter is built once in onCreate from the view model's cut types and attached to the inflated
 * list view in onViewCreated, so it outlives view recreation. While the view is started, replace
 * events from the view model are collected, and the settings event pops the back stack. The
 * binding exists only between onCreateView and onDestroyView.
 */
package app.obtabex

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.OneTouchLabelLogoListBinding
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.OneTouchLabelLogoListViewModel
import kotlinx.coroutines.launch

class OneTouchLabelSelectCutTypeFragment  : LogoGridAdapter() {

    private val viewModel: OneTouchLabelLogoListViewModel by activityViewModels()

    /**
     * Null outside the view lifecycle; requireBinding throws if it is read then.
     */
    private var binding: OneTouchLabelLogoListBinding? = null

    private lateinit var cutTypeAdapter: CutTypeAdapter

    private val requireBinding get() = binding!!

    private fun setReplaceEvent() {
        // Runs in the view's lifecycle scope, so collection stops when the view drops below
        // STARTED and restarts when it returns.
        viewLifecycleOwner.lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.replaceEvents.collect {
                    when (it) {
                        OneTouchLabelLogoListViewModel.ReplaceType.ObtaBexSettings -> {
                            // Pops back to the settings list, including that entry (flag 1)
                            parentFragmentManager.popBackStack("ObtaBexSettingsListFragment", 1)
                        }

                        else -> Unit
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onOptionsItemSelected receives the home button.
        setHasOptionsMenu(true)

        cutTypeAdapter = CutTypeAdapter(requireContext(), viewModel.cutTypes)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = OneTouchLabelLogoListBinding.inflate(
            inflater, container,
            false
        )
        requireBinding.model = viewModel
        requireBinding.lifecycleOwner = viewLifecycleOwner

        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The home button pops only the top back stack entry, unlike the settings event.
                parentFragmentManager.popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Applied again on each resume, so any title set elsewhere while this screen was paused is
        // replaced.
        requireActivity().setTitle(getString(R.string.ObtaBex_SelectCutType_Title))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireBinding.logoListView.adapter = cutTypeAdapter
        setReplaceEvent()
    }
}
