/*
 * Guides a first-time user with taps on the root layout. Each tap moves forward one step, and the
 * visibility of the hand views serves as the state. Callers pass the y positions the hand moves to
 * for the relation and wallet steps.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import com.obvomex.renpet.R
import com.obvomex.renpet.util.ConfigUtil
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_home.*

/**
 * 首次进入home的弹窗
 */
class TipHomeDialog(context: Context, themeResId: Int, var showRelateY: Float, var showWalletY: Float) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_home)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // isFinish is checked before the step logic, so the closing tap is the one after the
        // wallet hint appears. That tap calls ConfigUtil.setFirstHome() and dismisses.
        var isFinish = false
        layoutRoot.click {
            if (isFinish) {
                ConfigUtil.setFirstHome()
                this.dismiss()
            }
            if (ivEatHand.visibility == View.VISIBLE) {
                ivEatHand.visibility = View.GONE
                ivTipEat.visibility = View.GONE
                ivRelationHand.y = showRelateY
                ivRelationHand.visibility = View.VISIBLE
                ivTipRelation.visibility = View.VISIBLE
            } else if (ivRelationHand.visibility == View.VISIBLE) {
                ivRelationHand.y = showWalletY
                ivTipRelation.setImageResource(R.mipmap.tip_wallet)
                isFinish = true
            }
        }
    }

}
