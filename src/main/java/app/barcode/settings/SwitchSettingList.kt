/*
 * Wraps a list of ItemListAdapter.SwitchInfo entries as a single value.
 */
package app.barcode.settings

import app.itemlist.ItemListAdapter

class SwitchSettingList(val switchList: List<ItemListAdapter.SwitchInfo>)
