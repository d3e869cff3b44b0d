/*
 * Offers two coin amounts for feeding, both scaled by UserConfig.meiliLevel. The tapped amount
 * goes to the listener as an Int, then the dialog closes. The doubled option shows only when
 * ConfigUtil.showAd is true.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.core.view.isVisible
import com.obvomex.renpet.R
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_eat.*

/**
 * 是否喂食
 */
class TipEatDialog(context: Context, themeResId: Int, var listener: (addNum: Int) -> Unit) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_eat)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val meiliLevel = UserConfig.meiliLevel
        // Each meiliLevel adds 10%. At level 2 the factor is 1.2, so food 50 gives 60.0 and
        // tipAmount gives 24.0. toInt() drops any fraction.
        val foodAmount = ConfigUtil.food * (1 + meiliLevel * 0.1)
        val tipAmount = 20 * (1 + meiliLevel * 0.1)
        tvTip.isVisible = ConfigUtil.showAd
        // The remaining count is maxGet minus today's uses under Util.todayKey, so 10 and 3 show
        // 7/10. The percentage, meiliLevel * 10 + 100, matches the factor.
        tvContent.text = "是否给宠物喂食\n今日剩余次数${ConfigUtil.maxGet - (UserConfig.getTodayGet(Util.todayKey))}/${ConfigUtil.maxGet}\n当前魅力加成${meiliLevel * 10 + 100}%"

        if (ConfigUtil.showAd) {
            btnAdd.isVisible = true
            btnAdd.text = "翻倍(${foodAmount.toInt()}币)"
        } else {
            btnAdd.isVisible = false
        }
        btnCancel.text = "喂食(${tipAmount.toInt()}币)"
        btnCancel.click {
            listener.invoke(tipAmount.toInt())
            this.dismiss()
        }
        btnAdd.click {
            listener.invoke(foodAmount.toInt())
            this.dismiss()
        }
    }

}
