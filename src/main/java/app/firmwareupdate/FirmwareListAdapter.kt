/*
 * Backs a list view with a list of firmware details: getCount and getItem read the current list,
 * and getView writes the file name at a position into its row. updateList swaps that list for
 * another.
 */
package app.firmwareupdate

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.FirmwareUpdateAldeRoItemBinding
import com.starmicronics.starquicksetuputility.model.net.FirmwareDownloadRequest.FirmwareInfoDetail

/**
 * One row per firmware file offered for download, showing its file name.
 */
class FirmwareListAdapter(
    private val context: Context,
    firmwareList: List<FirmwareInfoDetail>
) : BaseAdapter() {

    /**
     * Only updateList reassigns this, and getCount, getItem and getView all read it, so they
     * always see the same list.
     */
    private var firmwares = firmwareList

    /**
     * Replaces the whole list and redraws every visible row.
     */
    fun updateList(newFirmwareList: List<FirmwareInfoDetail>) {
        firmwares = newFirmwareList
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): FirmwareInfoDetail = firmwares[position]

    override fun getCount(): Int = firmwares.count()

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding: FirmwareUpdateAldeRoItemBinding
        val view: View

        // A row is inflated only when no recycled view is offered, and its binding is stored in
        // the tag so reuse needs no view lookups.
        if (convertView == null) {
            binding = FirmwareUpdateAldeRoItemBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        } else {
            view = convertView
            // A recycled view must have been made here, because its tag is cast straight to this
            // binding type.
            binding = view.tag as FirmwareUpdateAldeRoItemBinding
        }

        binding.fileName.text = firmwares[position].FileName

        return view
    }
}
