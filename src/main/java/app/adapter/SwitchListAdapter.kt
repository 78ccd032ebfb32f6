/*
 * Keeps a list of switch settings in step with the base adapter's list items, matched by index, so
 * each row's switches can be set again whenever its view is built or reused. Items must be added,
 * inserted and removed through the WithDetail methods. The plain add, insert and remove calls
 * throw, because they would move rows without their settings.
 */
package app.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Switch

class SwitchListAdapter(
    context: Context,
    items: List<app.itemlist.ListItem>,
    private val detailItems: MutableList<app.barcode.settings.SwitchSettingList>
) : app.itemlist.ItemListAdapter(context, items) {

    fun addWithDetail(
        resultItem: app.itemlist.ListItem,
        switchItem: app.barcode.settings.SwitchSettingList
    ) {
        detailItems.add(switchItem)
        super.add(resultItem)
    }

    fun insertWithDetail(
        resultItem: app.itemlist.ListItem,
        switchItem: app.barcode.settings.SwitchSettingList,
        index: Int
    ) {
        detailItems.add(index, switchItem)
        super.insert(resultItem, index)
    }

    fun removeWithDetail(
        resultItem: app.itemlist.ListItem,
        switchItem: app.barcode.settings.SwitchSettingList
    ) {
        // Each list removes its first equal entry, so the two entries must sit at the same index
        // to stay aligned.
        detailItems.remove(switchItem)
        super.remove(resultItem)
    }

    override fun clear() {
        super.clear()
        detailItems.clear()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)

        // A row view without a given resource id gives null here and that switch is skipped.
        detailItems[position].switchList.forEach { listItem ->
            // 現在のスイッチの状態をセットする
            (view.findViewById<View>(listItem.resourceId) as Switch?)?.apply {
                // リスナーを一時的に削除して状態を変更
                setOnCheckedChangeListener(null)
                // The switch carries its row position as its tag, which the listener can read from
                // the view it receives.
                tag = position
                isChecked = listItem.isChecked
                setOnCheckedChangeListener(listItem.listener)
            }
        }

        return view
    }

    override fun insert(resultItem: app.itemlist.ListItem, index: Int) {
        throw app.itemlist.UnsupportedAdapterCallException("ItemList object, BCRItemList object2, int index)を呼び出すこと")
    }

    override fun add(resultItem: app.itemlist.ListItem) {
        throw app.itemlist.UnsupportedAdapterCallException("add(ItemList object, BCRItemList object2)を呼び出すこと")
    }

    override fun remove(resultItem: app.itemlist.ListItem) {
        throw app.itemlist.UnsupportedAdapterCallException("remove(ItemList object, BCRItemList object2)を呼び出すこと")
    }
}
