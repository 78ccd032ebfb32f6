/*
 * Draws a row of dot indicators, one per page, where only the dot for the current page shows the
 * selected color. buildIndicators rebuilds every dot view from a page count and then selects the
 * first dot. selectPage moves the selection by switching each dot's selected state on or off. A
 * state-list drawable on each dot turns that state into the on or off color. buildIndicators keeps
 * the dots list and pageCount in step, and selectPage clamps its index against pageCount.
 */
package com.starmicronics.starquicksetuputility.fragment.common

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import com.starmicronics.starquicksetuputility.R

class PageIndicatorView(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    /**
     * Holds the child ImageViews in the same order as the layout, so index i here is page i.
     */
    private val dots = ArrayList<ImageView>()

    private var pageCount: Int = 0
    private val dotSize = 7 // DP
    private val dotPadding = 5 // DP

    init {
        // Starts with one selected dot until a caller rebuilds the row with the real page count.
        buildIndicators(1) // Set default to 1
    }

    fun buildIndicators(count: Int) {
        removeAllViews()

        dots.clear()

        // Density converts the dp sizes to pixels; for example, at density 2.0 a 7 dp dot is 14 px
        // and the 5 dp padding is 10 px.
        val scale = resources.displayMetrics.density

        val dotOnDrawable = GradientDrawable()
        val dotOffDrawable = GradientDrawable()
        dotOnDrawable.setSize(
            (dotSize * scale).toInt(), (dotSize * scale).toInt()
        )
        dotOnDrawable.shape = GradientDrawable.OVAL
        dotOnDrawable.setColor(context.getColor(R.color.indicatorSelected))

        dotOffDrawable.setSize(
            (dotSize * scale).toInt(), (dotSize * scale).toInt()
        )
        dotOffDrawable.shape = GradientDrawable.OVAL
        dotOffDrawable.setColor(context.getColor(R.color.indicatorNotSelected))
        pageCount = count
        for (i in 0 until count) {
            // Each dot gets its own StateListDrawable, but all dots share the same two oval
            // drawables for the on and off colors.
            val stateDrawable = StateListDrawable()
            stateDrawable.addState(intArrayOf(android.R.attr.state_selected), dotOnDrawable)
            stateDrawable.addState(intArrayOf(-android.R.attr.state_selected), dotOffDrawable)
            val v = ImageView(context).apply {
                addView(this, i, LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                ))
                setImageDrawable(stateDrawable)
                val dp5 = (dotPadding * scale).toInt()
                setPadding(dp5, dp5, dp5, dp5)
            }
            dots.add(v)
        }

        // Define the default selected
        selectPage(0)
    }

    fun selectPage(index: Int) {
        // Clamps out-of-range indices, so with 4 pages index 9 selects dot 3 and index -2 selects
        // dot 0; with zero pages the result is -1, and getOrNull leaves every dot unselected.
        val i = if (index < 0)
            0
        else if (pageCount <= index)
            pageCount - 1
        else
            index
        for (d in dots) {
            d.isSelected = false
        }
        dots.getOrNull(i)?.isSelected = true
    }

    val pagesNumber: Int
        get() = pageCount
}
