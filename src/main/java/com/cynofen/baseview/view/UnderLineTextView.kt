/*
 * Text view built on BaseTextView whose paint draws underlined, anti-aliased text, applied by
 * every constructor after the superclass setup.
 */
package com.cynofen.baseview.view

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet

class UnderLineTextView : BaseTextView {

    constructor(context: Context) : super(context) {
        initUnderLine()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initUnderLine()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initUnderLine()
    }

    private fun initUnderLine() {
        // Assigning flags replaces all existing paint flags, so anti-aliasing has to be set again
        // on the next line.
        paint.flags = Paint.UNDERLINE_TEXT_FLAG
        paint.isAntiAlias = true
    }
}
