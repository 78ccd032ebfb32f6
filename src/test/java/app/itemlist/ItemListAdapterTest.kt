/*
 * Builds ItemListAdapter rows from ListItem values that hold a layout id, a list of TextInfo, a
 * list of ImgInfo and an enabled flag, then checks the views getView returns. The tests cover
 * text, text color and icon filling, which rows are enabled, when a passed-in view is reused, and
 * how add, insert and remove change the count and order of the rows.
 */
package app.itemlist

import android.app.Application
import android.graphics.Color
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.starmicronics.starquicksetuputility.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Each row is inflated from its own layout and filled by view id; separators are disabled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ItemListAdapterTest {
    /**
     * A Robolectric application context; the FrameLayout serves only as the parent argument to
     * getView.
     */
    private val context = RuntimeEnvironment.getApplication()
    private val parent = FrameLayout(context)

    /**
     * Menu row: text into menuListItemText, the test print icon into menuIconImage, and true as
     * the last argument, which the tests expect to make the row enabled.
     */
    private fun menuRow(text: String) = ListItem(
        R.layout.list_menu_image_row,
        listOf(ItemListAdapter.TextInfo(text, R.id.menuListItemText)),
        listOf(ItemListAdapter.ImgInfo(R.drawable.menu_ic_test_print, R.id.menuIconImage)),
        true
    )

    /**
     * Separator row: red text, no images, and false as the last argument, which the tests expect
     * to make the row disabled.
     */
    private fun separatorRow(text: String) = ListItem(
        R.layout.list_separate_row,
        listOf(ItemListAdapter.TextInfo(text, R.id.separateTextView, Color.RED)),
        listOf(),
        false
    )

    @Test
    fun rowsAreFilledFromTheirInfos() {
        val adapter = ItemListAdapter(context, mutableListOf(separatorRow("Group"), menuRow("Print")))

        val separator = adapter.getView(0, null, parent)
        val separatorText = separator.findViewById<TextView>(R.id.separateTextView)
        assertEquals("Group", separatorText.text.toString())
        // The third TextInfo argument becomes the text color, here Color.RED.
        assertEquals(Color.RED, separatorText.currentTextColor)

        val menu = adapter.getView(1, null, parent)
        assertEquals("Print", menu.findViewById<TextView>(R.id.menuListItemText).text.toString())
        // A non-null drawable shows the ImgInfo resource was set on the ImageView found by its id.
        assertNotNull(menu.findViewById<ImageView>(R.id.menuIconImage).drawable)
    }

    @Test
    fun separatorsAreDisabledAndRowsReuseOnlyTheirOwnLayout() {
        val adapter = ItemListAdapter(context, mutableListOf(separatorRow("Group"), menuRow("Print")))
        assertFalse(adapter.isEnabled(0))
        assertTrue(adapter.isEnabled(1))

        val separator = adapter.getView(0, null, parent)
        // A separator view passed as the convert view for the menu row, whose layout differs, must
        // not be reused.
        assertNotSame(separator, adapter.getView(1, separator, parent))
        // Passed back for its own row, the same view is returned.
        assertSame(separator, adapter.getView(0, separator, parent))
    }

    @Test
    fun addInsertAndRemoveChangeTheRows() {
        val adapter = ItemListAdapter(context, mutableListOf())
        val first = menuRow("First")
        adapter.add(first)
        // Inserting at 0 puts the separator first, so the row added first moves to index 1.
        adapter.insert(separatorRow("Group"), 0)
        assertEquals(2, adapter.count)
        assertSame(first, adapter.getItem(1))
        // Removing that row leaves only the separator.
        adapter.remove(first)
        assertEquals(1, adapter.count)
    }
}
