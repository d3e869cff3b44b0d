/*
 * Asks whether to turn on automatic feeding and shows today's remaining count and the meiliLevel
 * bonus. Confirming passes the scaled ConfigUtil.food, truncated to Int, to the listener and then
 * dismisses. Cancel only dismisses.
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
import kotlinx.android.synthetic.main.dialog_tip_fire.*

/**
 * 自动喂食
 */
class TipFireDialog(context: Context, themeResId: Int, var listener: (addNum: Int) -> Unit) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_fire)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        val meiliLevel = UserConfig.meiliLevel
        // This uses the same scaling as the doubled option in the feeding dialog. Level 1 gives a
        // factor of 1.1, so food 100 becomes 110 after toInt().
        val autoAmount = ConfigUtil.food * (1 + meiliLevel * 0.1)
        tvTip.isVisible = ConfigUtil.showAd
        tvContent.text = "是否开启自动喂食\n今日剩余次数${ConfigUtil.maxGet - (UserConfig.getTodayGet(Util.todayKey))}/${ConfigUtil.maxGet}\n当前魅力加成${meiliLevel * 10 + 100}%"

        btnCancel.click {
            this.dismiss()
        }
        btnOk.click {
            listener.invoke(autoAmount.toInt())
            this.dismiss()
        }
    }

}
