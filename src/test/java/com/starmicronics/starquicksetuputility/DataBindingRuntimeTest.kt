package com.starmicronics.starquicksetuputility

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.ViewDataBinding
import androidx.databinding.adapters.TextViewBindingAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.binding.MultiFunctionButtonCardBinding
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The data-binding runtime in stubs/ maps tagged views and reruns bindings when LiveData changes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DataBindingRuntimeTest {

    /** Shows text in view; observes it under local field 0 as generated bindings do. */
    private class TextBinding(root: View, val view: TextView) : ViewDataBinding(null as Any?, root, 1) {
        var text: LiveData<String>? = null
        var runs = 0
        private var dirty = true

        override fun invalidateAll() {
            dirty = true
            requestRebind()
        }

        override fun hasPendingBindings() = dirty

        override fun onFieldChange(localFieldId: Int, `object`: Any?, fieldId: Int): Boolean {
            dirty = true
            return true
        }

        override fun executeBindings() {
            dirty = false
            runs++
            updateLiveDataRegistration(0, text)
            TextViewBindingAdapter.setText(view, text?.value)
        }
    }

    @Test
    fun mapsTaggedViewsAndClearsTheirTags() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val root = LayoutInflater.from(activity).inflate(R.layout.list_multifunction_button_card, null)
        assertEquals("layout/list_multifunction_button_card_0", root.tag)

        val binding = MultiFunctionButtonCardBinding(null, root)

        assertSame(root, binding.root)
        assertNull(root.tag)
        assertNull(root.findViewWithTag<View>("binding_6"))
        assertTrue(binding.hasPendingBindings())
        binding.executePendingBindings()
        assertFalse(binding.hasPendingBindings())
    }

    @Test
    fun rerunsBindingsWhenObservedLiveDataChanges() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val view = TextView(activity)
        val text = MutableLiveData("first")
        val binding = TextBinding(LinearLayout(activity).apply { addView(view) }, view)
        binding.text = text
        binding.lifecycleOwner = activity
        binding.executePendingBindings()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("first", view.text.toString())
        val runs = binding.runs

        text.value = "second"
        assertEquals("first", view.text.toString())
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("second", view.text.toString())
        assertEquals(runs + 1, binding.runs)
    }

    @Test
    fun setTextLeavesEqualTextAndItsCursorAlone() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val edit = EditText(activity)
        edit.setText("1234")
        edit.setSelection(2)

        TextViewBindingAdapter.setText(edit, StringBuilder("1234"))
        assertEquals(2, edit.selectionStart)

        TextViewBindingAdapter.setText(edit, "12")
        assertEquals("12", edit.text.toString())
    }
}
