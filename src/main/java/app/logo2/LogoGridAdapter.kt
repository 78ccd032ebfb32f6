package app.logo2

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.barcode.settings.LogoDataset
import app.binding.ListLogoCardBinding
import app.util2.drawableToBitmap
import com.starmicronics.starquicksetuputility.R

/**
 * Logo cards for the logo list. In grid mode a card shows the logo image and its key code; in list
 * mode it shows the key code and the capacity instead of the image.
 */
class LogoGridAdapter(
    private val context: Context,
    datasetList: List<LogoDataset>,
    isGridMode: Boolean
) : BaseAdapter() {

    private var datasets = datasetList

    private var gridMode = isGridMode

    /**
     * Replaces every item and redraws the visible cards.
     */
    fun updateItems(newDatasetList: List<LogoDataset>) {
        datasets = newDatasetList
        notifyDataSetChanged()
    }

    /**
     * Switching the mode also redraws every visible card.
     */
    fun setGridMode(isGridMode: Boolean) {
        gridMode = isGridMode
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): LogoDataset = datasets[position]

    override fun getCount(): Int = datasets.count()

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding: ListLogoCardBinding
        val view: View

        // Only new cards are inflated; recycled cards reuse the binding stored in their tag.
        if (convertView == null) {
            binding = ListLogoCardBinding.inflate(LayoutInflater.from(context))
            view = binding.root
            view.tag = binding
        } else {
            view = convertView
            binding = view.tag as ListLogoCardBinding
        }

        // Cards without a bitmap show a placeholder image, so a reused card never keeps the
        // previous logo.
        val bitmap = datasets[position].bitmap
            ?: drawableToBitmap(context, R.drawable.ic_baseline_image_128)
        binding.logoImage.setImageBitmap(bitmap)
        binding.logoKeyCode.text = datasets[position].logoKeyCode.toString()
        binding.logoCapacity.text = datasets[position].capacity.toString()
        binding.logoImageLayout.visibility = if (gridMode) View.VISIBLE else View.GONE
        binding.logoCapacityLayout.visibility = if (gridMode) View.GONE else View.VISIBLE

        return view
    }
}
