/*
 * Shows configuration items as rows with a name, a current value and, where needed, a category
 * header. Each row compares its item's category with the previous item's, so a header appears once
 * per run of equal categories in list order. updateItems replaces the whole list and triggers a
 * redraw.
 */
package app.aldero.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.ListStarConfigurationRowBinding
import app.aldero.items.StarConfigurationItem
import app.aldero.items.StarConfigurationStringItem
import app.aldero.items.StarConfigurationNumberItem
import app.aldero.items.StarConfigurationSelectableItem

class ItemListAdapter(private val context: Context, itemList: List<StarConfigurationItem>) : BaseAdapter() {
    private var items: List<StarConfigurationItem> = itemList

    fun updateItems(newDatasetList: List<StarConfigurationItem>) {
        items = newDatasetList
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): StarConfigurationItem {
        return items[position]
    }

    override fun getItemId(position: Int): Long {
        return 0
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getView(position: Int, view: View?, parent: ViewGroup): View {
        val binding: ListStarConfigurationRowBinding
        val view = if (view == null) {
            binding = ListStarConfigurationRowBinding.inflate(LayoutInflater.from(context))
            binding.root.also {
                it.tag = binding
            }
        } else {
            view.also {
                binding = it.tag as ListStarConfigurationRowBinding
            }
        }

        val item = items[position]

        // A customized name, when present, takes precedence over the string resource.
        binding.aldeRoKey.text = item.customizedDisplayName ?: context.getString(item.displayName)

        // The category header is shown only on the first row of each category
        val previousItem = items.getOrNull(position - 1)
        // getOrNull returns null at position 0, so the first row always shows a header; with
        // categories A, A, B, rows 0 and 2 show headers and row 1 hides it.
        if (previousItem != null && previousItem.starConfigurationKey.category == item.starConfigurationKey.category) {
            binding.aldeRoCategoryLayout.visibility = View.GONE
        } else {
            binding.aldeRoCategoryLayout.visibility = View.VISIBLE
            binding.aldeRoCategoryName.text = context.getString(item.starConfigurationKey.category.displayName)
        }

        // Items of any other type return early, so the value text keeps whatever the recycled or
        // newly inflated row already held.
        val valueText: String = when (item) {
            is StarConfigurationSelectableItem -> context.getString(item.currentSetting.displayName)
            is StarConfigurationStringItem -> item.currentSetting
            is StarConfigurationNumberItem -> item.currentSetting.toString()
            else -> return view
        }
        binding.aldeRoValue.text = valueText

        return view
    }
}
