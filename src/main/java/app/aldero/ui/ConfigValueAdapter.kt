/*
 * Lists the selectable values of one configuration item as rows and marks the row whose option
 * equals the item's current setting. Each row keeps its binding in the view's tag so recycled
 * views skip inflation. setItem replaces the whole item and asks the list to redraw.
 */
package app.aldero.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.ListStarConfigurationValueRowBinding
import app.aldero.items.StarConfigurationOption
import app.aldero.items.StarConfigurationSelectableItem

class ConfigValueAdapter(private val context: Context, selectableItem: StarConfigurationSelectableItem) : BaseAdapter() {
    private var selectableItem: StarConfigurationSelectableItem = selectableItem

    fun setItem(newItem: StarConfigurationSelectableItem) {
        selectableItem = newItem
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): StarConfigurationOption {
        return selectableItem.selectableSettings[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return selectableItem.selectableSettings.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val binding: ListStarConfigurationValueRowBinding
        // A recycled view carries the binding stored in its tag when it was inflated, so the cast
        // holds only for views this adapter created.
        val view = if (view == null) {
            binding = ListStarConfigurationValueRowBinding.inflate(LayoutInflater.from(context))
            binding.rootView.also {
                it.tag = binding
            }
        } else {
            view.also {
                binding = it.tag as ListStarConfigurationValueRowBinding
            }
        }

        val currentSetting = selectableItem.currentSetting
        val option = selectableItem.selectableSettings[position]

        val isSelectedItem: Boolean = currentSetting == option

        binding.currentValueImage.visibility = if (isSelectedItem) View.VISIBLE else View.GONE
        binding.valueText.text = context.getString(option.displayName)
        // Only row 0 shows the top separator; with three options, rows 1 and 2 hide it.
        binding.topSeparator.visibility = if (position != 0) View.GONE else View.VISIBLE

        return view
    }
}
