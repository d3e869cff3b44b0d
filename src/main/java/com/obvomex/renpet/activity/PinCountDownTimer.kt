/*
 * Counts down and shows the remaining time, formatted by MainActivity.formatLeftTime, in
 * tvTimePin. When it finishes, it shows fixed end text.
 */
package com.obvomex.renpet.activity

import android.os.CountDownTimer
import android.widget.TextView

import com.obvomex.renpet.R

class PinCountDownTimer(
        private val activity: MainActivity,
        private val time:Long,
        millisInFuture:Long,
        countDownInterval:Long
):CountDownTimer(millisInFuture,countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        // With 60000 ms and a 1000 ms interval, this runs about once per second.
        activity.findViewById<TextView>(R.id.tvTimePin).text = activity.formatLeftTime(millisUntilFinished)
    }

    override fun onFinish() {
        activity.findViewById<TextView>(R.id.tvTimePin).text = "本期结束"
    }
}
