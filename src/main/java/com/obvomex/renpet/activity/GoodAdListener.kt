/*
 * Runs an ad, then checks today's limit. If allowed, it runs a second ad and credits the given
 * money, or a food-based default, through getMoney.
 */
package com.obvomex.renpet.activity

import android.widget.Toast
import com.obvomex.renpet.util.AdUtil
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util

internal class GoodAdListener(private val activity: MainActivity) : (Int?) -> Unit {

    override fun invoke(money: Int?) {
        AdUtil.getGoodAd(activity) {
            // When the daily check fails, only a toast appears and no money is credited.
            if (UserConfig.checkTodayGet(Util.todayKey)) {
                AdUtil.getGoodAd(activity) {
                    // A null money falls back to 70% of food, so food 100 gives 70.
                    activity.getMoney((money
                        ?: (ConfigUtil.food * 0.7).toInt()), true)
                }
            } else {
                Toast.makeText(activity,
                    "今天喂了足够多了，请明天再试吧",
                    Toast.LENGTH_SHORT).show()
            }
        }
    }
}
