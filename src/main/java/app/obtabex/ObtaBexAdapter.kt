package app.obtabex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.barcode.settings.KeyCode
import app.binding.MultiFunctionButtonCardBinding
import app.multifunction.domain.ObtaBexSettings
import app.util2.drawableToBitmap
import com.starmicronics.starquicksetuputility.R
import com.starmicronics.starquicksetuputility.viewmodel.obtabex.ObtaBexSettingsViewModel

/**
 * One card per one-touch label button: the button name, its logo and key code, and its cut type.
 * A tap on the card selects the label; the card's button clears it.
 */
class ObtaBexAdapter(
    private val context: Context,
    private val viewModel: ObtaBexSettingsViewModel
) : BaseAdapter() {

    var settings: ObtaBexSettings? = null
        set(newSettings) {
            // Assigning new settings redraws every visible card.
            field = newSettings
            notifyDataSetChanged()
        }

    override fun getItem(position: Int): Int = viewModel.oneTouchLabelNames[position]

    override fun getCount(): Int = viewModel.oneTouchLabelNames.count()

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding: MultiFunctionButtonCardBinding
        val view: View

        // Only new cards are inflated; recycled cards reuse the binding stored in their tag.
        if (convertView == null) {
            binding = MultiFunctionButtonCardBinding.inflate(LayoutInflater.from(context), parent, false)
            view = binding.root
            view.tag = binding
        } else {
            view = convertView
            binding = view.tag as MultiFunctionButtonCardBinding
        }

        binding.labelName.text = context.getString(viewModel.oneTouchLabelNames[position])

        val oneTouchLabel = settings?.printerButton?.oneTouchLabel?.getOrNull(position)
        val keyCode = oneTouchLabel?.logoKeycode
        // A label with the `none` key code, or one whose logo was not read, shows the placeholder.
        val bitmap = settings?.logoDatasetList?.find {
            keyCode != null && keyCode != "none" && it.logoKeyCode == KeyCode(keyCode)
        }?.bitmap ?: drawableToBitmap(context, R.drawable.ic_baseline_image_128)
        binding.logoImage.setImageBitmap(bitmap)
        binding.logoKeyCode.text = keyCode ?: ""
        binding.cutType.text = oneTouchLabel?.let { context.getString(it.cutType.displayName) } ?: ""

        binding.card.setOnClickListener { viewModel.onSelectOneTouchLabel(position) }
        binding.deleteButton.setOnClickListener { viewModel.onDeleteOneTouchLabel(position) }

        return view
    }
}
