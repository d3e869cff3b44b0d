/*
 * Click debouncing for views: click reports each tap to Tracker, then runs block only if fastClick
 * accepts it. The timing state is file-level, so one window is shared by all views that use click.
 */
package com.cynofen.baseview.extern

import android.view.View
import com.bytedance.applog.tracker.Tracker

private const val DELAY_CLICK_TIME_DEFAULT = 500L
private var MIN_DELAY_TIME = DELAY_CLICK_TIME_DEFAULT
private var lastClickTime: Long = 0L
fun <T : View> T.click(time: Long? = DELAY_CLICK_TIME_DEFAULT, block: (T) -> Unit) {

    setOnClickListener {
        Tracker.onClick(it)
        MIN_DELAY_TIME = time ?: DELAY_CLICK_TIME_DEFAULT
        // A null or smaller interval, such as 100, becomes 500 ms.
        if (MIN_DELAY_TIME < DELAY_CLICK_TIME_DEFAULT) {
            MIN_DELAY_TIME = DELAY_CLICK_TIME_DEFAULT
        }
        if (fastClick()) {
            block(this)
        }
    }
}

// Returns true only when at least MIN_DELAY_TIME has passed since the last accepted click
fun fastClick(): Boolean {
    val currentTime = System.currentTimeMillis()
    return if (currentTime - lastClickTime >= MIN_DELAY_TIME) {
        lastClickTime = currentTime
        true
    } else {
        false
    }
}
