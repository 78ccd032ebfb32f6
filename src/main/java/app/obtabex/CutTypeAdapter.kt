/*
 * Feeds a list of one-touch label cut types to an AdapterView, showing each as the localized
 * string whose resource id is its displayName. Each row is inflated once and keeps its binding in
 * the view tag, so recycled rows reuse that binding instead of looking up views again.
 */
package app.obtabex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import app.binding.ListSimpleItemBinding
import com.starmicronics.starquicksetuputility.model.starconfiguration.configurations.printerbutton.OneTouchLabelCutType

class CutTypeAdapter(
    private val context: Context,
    cutTypeList: List<OneTouchLabelCutType>
) : BaseAdapter() {

    private var cutTypes = cutTypeList

    override fun getItem(position: Int): OneTouchLabelCutType = cutTypes[position]

    override fun getCount(): Int = cutTypes.count()

    override fun getItemId(position: Int): Long = 0

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {

        val binding: ListSimpleItemBinding
        val view: View

        // A recycled row can only come from this branch, so the else path can cast its tag back to
        // the binding.
        if (convertView == null) {
            binding = ListSimpleItemBinding.inflate(LayoutInflater.from(context))
            view = binding.root
            view.tag = binding
        } else {
            view = convertView
            binding = view.tag as ListSimpleItemBinding
        }

        binding.itemText.text = context.getString(cutTypes[position].displayName)

        return view
    }
}
