/*
 * Computes a value from food, raised 10% per meiliLevel, and sends 70% of it through
 * sendFireEvent.
 */
package com.obvomex.renpet.activity

import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.UserConfig
import com.cynofen.baseutil.sendFireEvent

internal object FireEventTask : Runnable {
    override fun run() {
        val meiliLevel: Int = UserConfig.meiliLevel
        val food: Int = ConfigUtil.food
        // Food 100 at level 0 gives 100 here, so 70 is sent.
        val amount: Int = (food * (1 + meiliLevel * 0.1)).toInt()
        sendFireEvent((amount * 0.7).toInt())
    }
}
