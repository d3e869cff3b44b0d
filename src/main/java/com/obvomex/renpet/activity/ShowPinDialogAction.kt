/*
 * Decides how MainActivity joins a pin gift at a given cost. A cost of zero joins after an ad. A
 * paid join goes ahead only if the combined balance covers it. Otherwise a toast asks the user to
 * save coins first.
 */
package com.obvomex.renpet.activity

import android.widget.Toast
import com.obvomex.renpet.bean.PinGiftData
import com.obvomex.renpet.util.AdUtil
import com.obvomex.renpet.util.UserConfig

class ShowPinDialogAction(private val activity: MainActivity, private val gift: PinGiftData) : (Int) -> Unit {
    override fun invoke(money: Int) {
        if (money == 0) {
            AdUtil.getGoodAd(activity) {
                activity.requestJoinPin(gift.id ?: 0, 0)
            }
        } else if ((UserConfig.linkMoney ?: 0L) + (UserConfig.money ?: 0L) >= money) {
            activity.requestJoinPin(gift.id ?: 0, money)
        } else {
            Toast.makeText(activity, "请攒一些萌币后再来参与吧~", Toast.LENGTH_SHORT).show()
        }
    }
}
