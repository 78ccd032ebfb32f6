/*
 * Feeds a ListView with interface log rows: setLogItems swaps in a new list and notifies the view,
 * and getCount, getItem and getView then read that same list by position. Each row binds the
 * shared view model and its log entry, and a divider marks where power-off entries begin.
 */
package quatevia

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import com.starmicronics.starquicksetuputility.model.starlogdata.StarInterfaceLogData
import com.starmicronics.starquicksetuputility.viewmodel.quatevia.QuateViaViewModel
import app.binding.ListPrinterLogRowBinding

internal class QuateViaAdapter(private val context: Context, private val viewModel: QuateViaViewModel) : BaseAdapter() {

    private var logItems: List<StarInterfaceLogData> = listOf()

    override fun getCount(): Int {
        return logItems.size
    }

    override fun getItem(position: Int): StarInterfaceLogData {
        return logItems[position]
    }

    override fun getItemId(position: Int): Long {
        return logItems[position].time.toLong()
    }

    override fun getView(position: Int, v: View?, parent: ViewGroup): View {
        val view: View
        val binding: ListPrinterLogRowBinding
        val logData = logItems[position]

        // A new row is inflated and its binding is kept in the view tag. A recycled row gets its
        // binding back from that tag, so any row passed back here must have come from this method.
        if (v == null) {
            val inflater = LayoutInflater.from(context)
            binding = ListPrinterLogRowBinding.inflate(inflater)
            binding.viewModel = viewModel
            binding.logData = logData
            view = binding.root
            view.tag = binding
        } else {
            view = v
            binding = view.tag as ListPrinterLogRowBinding
            binding.viewModel = viewModel
            binding.logData = logData
        }

        val previousItem = logItems.getOrNull(position - 1)
        // The divider shows only where a power-off entry follows one without power-off. Position 0
        // has no previous item, so for flags [false, true, true] only row 1 gets a divider.
        if (previousItem != null && logData.isPowerOffOccurred && !previousItem.isPowerOffOccurred) {
            binding.divider.visibility = View.VISIBLE
        } else {
            binding.divider.visibility = View.GONE
        }

        return view
    }

    fun setLogItems(interfaceLogData: List<StarInterfaceLogData>) {
        logItems = interfaceLogData
        notifyDataSetChanged()
    }
}
