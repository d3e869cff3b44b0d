/*
 * Credits a money amount to MainActivity once an ad finishes: amounts above 40 use
 * AdUtil.getGoodAd, and all others use getScreenAd.
 */
package com.obvomex.renpet.activity

import com.obvomex.renpet.util.AdUtil

class GoodAdAction(private val activity: MainActivity) : (Int) -> Unit {
    override fun invoke(money: Int) {
        // A value of exactly 40 takes the screen-ad branch.
        if (money > 40) {
            AdUtil.getGoodAd(activity) {
                activity.getMoney(money)
            }
        } else {
            AdUtil.getScreenAd(activity) {
                activity.getMoney(money)
            }
        }
    }
}
