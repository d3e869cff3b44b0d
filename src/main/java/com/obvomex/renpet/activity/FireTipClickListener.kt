/*
 * Click handler that opens a TipFireDialog. The block passed to the dialog checks today's limit
 * and, when allowed, shows an ad and credits the amount the ad callback returns through getMoney.
 */
package com.obvomex.renpet.activity

import android.widget.ImageView
import android.widget.Toast
import com.obvomex.renpet.R
import com.obvomex.renpet.dialog.TipFireDialog
import com.obvomex.renpet.util.AdUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util

internal class FireTipClickListener(private val activity: MainActivity) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        TipFireDialog(activity.mContext!!,
            R.style.Dialog) {
            // When checkTodayGet with today's key returns false, only a toast appears saying
            // enough has been fed today.
            if (UserConfig.checkTodayGet(Util.todayKey)) {
                AdUtil.getGoodAd(activity) {
                    activity.getMoney(it, true)
                }
            } else {
                Toast.makeText(activity,
                    "今天喂了足够多了，请明天再试吧",
                    Toast.LENGTH_SHORT).show()
            }
        }.show()
    }
}
