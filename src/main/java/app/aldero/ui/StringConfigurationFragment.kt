/*
 * Edits one string-valued configuration item in a fragment that takes the item from its arguments
 * and hands it to the view model in onCreate. Once the view exists, it observes the view model's
 * item, validity and suffix text and writes them into the data-bound layout. The item must already
 * be in the view model by onResume, which dereferences it to set the activity title. The binding
 * exists only between onCreateView and onDestroyView, so every observer is tied to
 * viewLifecycleOwner and stops before the binding is cleared.
 */
package app.aldero.ui

import android.content.Context
import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.viewModels
import app.binding.StarConfigurationStringBinding
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationStringItem
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.advancedsettings.StarConfigurationStringViewModel

internal class StringConfigurationFragment : StarBaseFragment() {

    companion object {

        /**
         * The item goes into the arguments Bundle under this key, and onCreate reads it back as a
         * StarConfigurationStringItem.
         */
        fun newInstance(stringItem: StarConfigurationItem): StringConfigurationFragment {
            return StringConfigurationFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("StarConfigurationItem", stringItem)
                }
            }
        }
    }

    private val viewModel by viewModels<StarConfigurationStringViewModel>()

    private var binding: StarConfigurationStringBinding? = null

    /**
     * Throws if used before onCreateView or after onDestroyView, when binding is null.
     */
    private val requireBinding get() = binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        arguments?.let {
            val item: StarConfigurationStringItem? = it.getParcelable("StarConfigurationItem")
            // Nothing is loaded when the arguments hold no item, which leaves onResume to fail on
            // its non-null assertion.
            item?.let { viewModel.updateItem(item) }
        }
    }

    /**
     * No menu is inflated here, so this only hides the reload entry among items other owners have
     * already added.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        for (i in 0 until menu.size()) {
            val item = menu.getItem(i)
            // hide reload icon
            if (item.itemId == R.id.reloadIcon) {
                item.isVisible = false
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = StarConfigurationStringBinding.inflate(inflater, container, false)
        requireBinding.setViewModel(viewModel)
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
                // Pops this screen first and then hides the keyboard, using the window token of
                // this fragment's view.
                parentFragmentManager.popBackStack()
                val imm =
                    context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                true
            }

            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onResume() {
        super.onResume()
        // Falls back to the string resource when the item has no literal title.
        val item = viewModel.item.value!!
        requireActivity().title =
            if (item.title != null) item.title else getString(item.titleResId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeItem()
        observeSuffix()
        observeErrorMessage()
    }

    private fun observeErrorMessage() {
        // A false validity shows the incorrect-value message under the field, and true clears it.
        viewModel.isValid.observe(viewLifecycleOwner) {
            val isSuccess = it as Boolean
            requireBinding.textInputLayout.error = if (isSuccess) {
                null
            } else {
                getString(R.string.AldeRoValidation_Incorrect)
            }
        }
    }

    private fun observeItem() {
        viewModel.item.observe(viewLifecycleOwner) {
            val item = it as StarConfigurationStringItem?
            item?.let {
                requireBinding.textInput.setText(it.value)
                // Assigning the array replaces any filters already on the field. Each edit passes
                // the typed text and the current content to the item's own filter, and its result
                // becomes the filter result.
                requireBinding.textInput.filters = arrayOf(
                    InputFilter { source, _, _, dest, _, _ ->
                        val inputFilter = it.inputFilter
                        inputFilter.invoke(source.toString(), dest.toString())
                    }
                )
                // The notice panel is shown only when the item supplies a notice resource, and
                // otherwise it takes no space.
                if (it.noticeResId != null) {
                    requireBinding.noticeLayout.visibility = View.VISIBLE
                    requireBinding.noticeMessage.text = getString(it.noticeResId!!)
                } else {
                    requireBinding.noticeLayout.visibility = View.GONE
                }
            }
        }
    }

    private fun observeSuffix() {
        // The view model's text is shown as the input layout's suffix, and null removes the
        // suffix.
        viewModel.text.observe(viewLifecycleOwner) {
            val text = it as String?
            requireBinding.textInputLayout.suffixText = text
        }
    }
}
