/*
 * Acts as a ViewPager whose swipe gestures can be turned off. While setAllowSwipePage(false) is in
 * effect, touch interception and touch handling both return false without reaching ViewPager. Page
 * changes made through code are not blocked by the flag.
 */
package com.starmicronics.starquicksetuputility.fragment.common.pager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class HoldableViewPager(context: Context, attrs: AttributeSet) : ViewPager(context, attrs) {
    private var swipeAllowed: Boolean = true

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return if (this.swipeAllowed) {
            super.onInterceptTouchEvent(ev)
        } else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (this.swipeAllowed) {
            super.onTouchEvent(ev)
        } else false
    }

    fun setAllowSwipePage(allowSwipe: Boolean) {
        swipeAllowed = allowSwipe
    }

}
