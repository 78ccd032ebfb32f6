package app.itemlist

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes

/**
 * Generic list adapter: each ListItem names its own row layout, which is inflated and then filled
 * by view id from the row's text, image and image-file entries. Rows are not recycled across
 * layouts, because rows of one list may use different layouts. The adapter keeps only the
 * application context and rows are inflated with the list's own, so an adapter that a retained
 * screen keeps across a turn holds no destroyed activity.
 *
 * Switches are not set here; subclasses that keep SwitchInfo lists per row set them in getView.
 */
open class ItemListAdapter(context: Context, items: List<ListItem>) :
    ArrayAdapter<ListItem>(context.applicationContext, 0, items) {

    /** A text to put in the TextView with id resourceId, in textColor when it is given. */
    class TextInfo(
        val text: String,
        @IdRes val resourceId: Int,
        @ColorInt val textColor: Int? = null
    )

    /** A drawable to put in the ImageView with id resourceId. */
    class ImgInfo(
        @DrawableRes val imageId: Int,
        @IdRes val resourceId: Int
    )

    /** An image file to decode into the ImageView with id resourceId. */
    class ImageFileInfo(
        val filePath: String,
        @IdRes val resourceId: Int
    )

    /** The state and listener of the switch with id resourceId. */
    class SwitchInfo(
        val isChecked: Boolean,
        @IdRes val resourceId: Int,
        val listener: CompoundButton.OnCheckedChangeListener?
    )

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val item = getItem(position)!!
        // The row's tag records its layout, so a recycled row is reused only for the same layout.
        val view = if (convertView != null && convertView.tag == item.layoutId) {
            convertView
        } else {
            LayoutInflater.from(parent.context).inflate(item.layoutId, parent, false).also {
                it.tag = item.layoutId
            }
        }

        for (textInfo in item.textInfos) {
            view.findViewById<TextView>(textInfo.resourceId)?.let { textView ->
                textView.text = textInfo.text
                textInfo.textColor?.let { textView.setTextColor(it) }
            }
        }
        for (imgInfo in item.imgInfos) {
            view.findViewById<ImageView>(imgInfo.resourceId)?.setImageResource(imgInfo.imageId)
        }
        for (fileInfo in item.imageFileInfos) {
            view.findViewById<ImageView>(fileInfo.resourceId)
                ?.setImageBitmap(BitmapFactory.decodeFile(fileInfo.filePath))
        }

        return view
    }

    /** Rows built with isEnabled false (separators) cannot be selected. */
    override fun isEnabled(position: Int): Boolean {
        return getItem(position)?.isEnabled ?: false
    }

    override fun areAllItemsEnabled(): Boolean {
        return false
    }
}
