/*
 * Gives an AppCompatTextView subclass the three standard view constructors, each passing its
 * arguments straight to the superclass, so it can be built in code or inflated from a layout.
 */
package com.cynofen.baseview.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

open class BaseTextView : AppCompatTextView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
