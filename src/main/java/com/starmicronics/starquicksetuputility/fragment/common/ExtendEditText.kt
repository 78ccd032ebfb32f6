/*
 * Provides an AppCompatEditText whose setError override shows a red error icon at the right end
 * when an error is set and removes all compound drawables when it is cleared.
 */
package com.starmicronics.starquicksetuputility.fragment.common

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import com.starmicronics.starquicksetuputility.R

// Detect error of EditText and display error icon on right end
class ExtendEditText : AppCompatEditText {

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    /**
     * Clearing passes null to super and drops the icon; a non-null error draws ic_error_red with
     * its intrinsic bounds, since setCompoundDrawables needs explicit bounds.
     */
    override fun setError(error: CharSequence?, icon: Drawable?) {
        if (error == null) {
            super.setError(error, icon)
            setCompoundDrawables(null, null, null, null)
        } else {
            val errorIcon: Drawable? = ResourcesCompat.getDrawable(resources, R.drawable.ic_error_red, null)

            errorIcon!!.setBounds(0, 0, errorIcon.intrinsicWidth, errorIcon.intrinsicHeight)
            setCompoundDrawables(null, null, errorIcon, null)
        }
    }
}
