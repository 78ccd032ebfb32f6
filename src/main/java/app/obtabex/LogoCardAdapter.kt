/*
 * Backs a view of logo cards, one per LogoDataset, each showing its image, key code and capacity.
 * Assigning a new dataset list or a new supportFetchNvImage value through its setter calls
 * notifyDataSetChanged, so the attached view redraws. Rows keep their binding in the view tag and
 * are reused when the view hands one back.
 */
package app.obtabex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.barcode.settings.LogoDataset
import app.binding.ListLogoCardBinding
import app.util2.drawableToBitmap
import com.starmicronics.starquicksetuputility.R

class LogoCardAdapter(
    private val context: Context,
    datasetList: List<LogoDataset>,
    isSupportFetchNvImage: Boolean
) : BaseAdapter() {

    /**
     * Only assigning a whole new list refreshes the view, even when it is the same list; changes
     * made inside the current list do not notify.
     */
    var datasets = datasetList
        set(newDatasetList) {
            field = newDatasetList
            notifyDataSetChanged()
        }

    var supportFetchNvImage = isSupportFetchNvImage
        set(newValue) {
            field = newValue
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): LogoDataset = datasets[position]

    override fun getCount(): Int = datasets.count()

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding: ListLogoCardBinding
        val view: View

        if (convertView == null) {
            binding = ListLogoCardBinding.inflate(LayoutInflater.from(context))
            view = binding.root
            view.tag = binding
        } else {
            view = convertView
            binding = view.tag as ListLogoCardBinding
        }

        // A dataset with no bitmap shows the placeholder drawable, so every card gets an image.
        val bitmap = datasets[position].bitmap
            ?: drawableToBitmap(context, R.drawable.ic_baseline_image_128)
        binding.logoImage.setImageBitmap(bitmap)
        binding.logoKeyCode.text = datasets[position].logoKeyCode.toString()
        binding.logoCapacity.text = datasets[position].capacity.toString()
        // The capacity row is always hidden.
        binding.logoCapacityLayout.visibility = View.GONE

        return view
    }
}
