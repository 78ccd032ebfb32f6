/*
 * Shows the values of one selectable configuration item. newInstance passes the item as a
 * parcelable argument, and onCreate hands it to the view model. The view model's selectedItem
 * LiveData then drives the list adapter, the notice text and the activity title. A Pop replace
 * event or the home button removes the fragment from the back stack.
 */
package app.aldero.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding.FragmentStarConfigurationSelectableListBinding
import app.aldero.items.StarConfigurationSelectableItem
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationSelectableViewModel
import kotlinx.coroutines.launch

class StarConfigurationSelectableFragment : BaseFragment() {
    private val viewModel by viewModels<StarConfigurationSelectableViewModel>(ownerProducer = { this })

    private var _binding: FragmentStarConfigurationSelectableListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FragmentStarConfigurationSelectableListBinding.inflate(inflater, container, false)
                .also { binding ->
                    _binding = binding
                    binding.setViewModel(viewModel)
                    binding.lifecycleOwner = viewLifecycleOwner
                }
                .root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        observeReplaceEvents()
        observeSelectedItem()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true)

        // onResume requires selectedItem to be non-null, so either this argument or an earlier
        // selection in the view model must set it.
        arguments?.getParcelable<StarConfigurationSelectableItem>("StarConfigurationItem")?.let { starConfigurationItem ->
            viewModel.selectItem(starConfigurationItem)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Inflates nothing itself; it only hides the reload entry if the passed menu contains one.
        for (i in 0 until menu.size()) {
            val menuItem = menu.getItem(i)
            if (menuItem.itemId == R.id.reloadIcon) {
                menuItem.isVisible = false
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean { // Handle item selection
        return when (item.itemId) {
            android.R.id.home -> {
                parentFragmentManager.popBackStack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        val selectableItem = viewModel.selectedItem.value!!
        requireActivity().title = selectableItem.customizedDisplayName ?: getString(selectableItem.displayName)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here with the view
        // hierarchy.
        _binding = null
    }

    private fun observeReplaceEvents() = viewLifecycleOwner.lifecycleScope.launch {
        // Collection runs only while the view is at least STARTED and restarts on each return, so
        // no pop is attempted while stopped.
        repeatOnLifecycle(Lifecycle.State.STARTED) {
            viewModel.replaceType.collect { replaceType ->
                when (replaceType) {
                    StarConfigurationSelectableViewModel.ReplaceType.Pop -> parentFragmentManager.popBackStack()
                    else -> {}
                }
            }
        }
    }

    /**
     * The adapter is created for the first non-null item and reused afterwards, so later updates
     * only swap its item and redraw.
     */
    private fun observeSelectedItem() = viewModel.selectedItem.observe(viewLifecycleOwner, FunctionObserver { selectedItem ->
        selectedItem?.let {
            (binding.listView.adapter as ConfigValueAdapter?).also { adapter ->
                if (adapter == null)
                    binding.listView.adapter = ConfigValueAdapter(requireActivity(), selectedItem)
                else
                    adapter.setItem(selectedItem)
            }
            // A notice message shows the container with its text; null hides it.
            if (selectedItem.noticeMessage != null) {
                binding.container.visibility = View.VISIBLE
                binding.emptyText.text = getString(selectedItem.noticeMessage)
            } else {
                binding.container.visibility = View.GONE
            }
        }
    })

    companion object {
        // The key must match the one onCreate reads.
        fun newInstance(selectableItem: StarConfigurationSelectableItem) =
                StarConfigurationSelectableFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("StarConfigurationItem", selectableItem)
                    }
                }
    }
}
