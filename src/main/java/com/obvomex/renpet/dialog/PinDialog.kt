/*
 * Shows a group-buy prize campaign in a full-screen dialog and reports the user's choice of how to
 * join through listener. The prize fields come from base and the user's own join count from my.
 * Whether ads are enabled (ConfigUtil.showAd) decides the button labels, which buttons are shown
 * and the tip text. The deadline base.endtime is checked once when the views are built and again
 * on every click, so a dialog left open past the deadline still refuses to join.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.PinGiftData
import com.obvomex.renpet.bean.PinItemData
import com.obvomex.renpet.util.ConfigUtil
import com.obvomex.renpet.util.Util
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadUrl
import com.cynofen.baseview.extern.click

/**
 * 拼团 对话框
 */
class PinDialog(
    context: Context, themeResId: Int, var base: PinGiftData, var my: PinItemData,
    var listener: (isAd: Int) -> Unit
) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_pin)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // With ads on, btnAdd reads as free and btnFree is shown; with ads off, btnAdd carries the
        // coin price and btnFree is hidden. The click handler below depends on these labels.
        if (ConfigUtil.showAd) {
           findViewById<Button>(R.id.btnAdd).setText("免费")
            findViewById<Button>(R.id.btnFree).visibility = View.VISIBLE
        } else {
            findViewById<Button>(R.id.btnAdd).setText("200萌币")
            findViewById<Button>(R.id.btnFree).visibility = View.GONE

        }
        findViewById<TextView>(R.id.tvTime).setText("本期活动于"+Util.getTime(base.endtime)+"结束")
        if (base.lastname.isNullOrEmpty()) {
            findViewById<TextView>(R.id.tvHis).setText("")
        } else {
            findViewById<TextView>(R.id.tvHis).setText("上期获奖：${base.lastname}（ID:${base.lastid}） ${base.lastgift}")
        }
        // Elvis binds tighter than <, so this reads (length ?: 0) < 3. A null pic or one shorter
        // than three characters falls back to the local icon; "abc" loads as a URL.
        if (base.pic?.length ?: 0 < 3) {
            findViewById<ImageView>(R.id.ivPic).loadUrl(
                GlideEntity(
                    R.mipmap.icon_taiyang
                )
            )
        } else {
            findViewById<ImageView>(R.id.ivPic).loadUrl(
                GlideEntity(
                   base.pic
                )
            )
        }
        findViewById<TextView>(R.id.tvName).setText("奖品:${base.gift ?: "神秘礼物"}")
        findViewById<TextView>(R.id.tvCount).setText("参与：${my.count ?: 0}次")
        findViewById<TextView>(R.id.tvTotal).setText("活动累计：${base.total ?: 0L}")
        // A null endtime becomes 0, so any current time counts as past it and the campaign shows
        // as ended.
        if (System.currentTimeMillis() > (base.endtime ?: 0L)) {
            findViewById<Button>(R.id.btnFree).visibility = View.GONE
            findViewById<Button>(R.id.btnAdd).setText("活动结束")
        }
        findViewById<TextView>(R.id.tvTip).setText(
            if (ConfigUtil.showAd) "*本活动需要观看一次完整广告才算参与成功，参与次数不设上限，奖品在活动结束2个工作日内发送到钱包里" else
                "*本活动参与次数不设上限，奖品在活动结束2个工作日内发送到钱包里"
        )
        findViewById<Button>(R.id.btnAdd).click {
            if (System.currentTimeMillis() > (base.endtime ?: 0L)) {

                Toast.makeText(context, "活动已经结束，期待下次参与", Toast.LENGTH_SHORT).show()
            } else {
                // The price is read back from the label set above. "200萌币" (ads off) sends 200 to
                // listener, and "免费" (ads on) sends 0.
                if (findViewById<Button>(R.id.btnAdd).text.toString().contains("200")) {
                    listener(200)
                } else {
                    listener(0)
                }
            }

            // The dialog closes after every click, whether the user joined or saw the ended toast.
            dismiss()

        }
        findViewById<Button>(R.id.btnFree).click {
            if (System.currentTimeMillis() > (base.endtime ?: 0L)) {
                Toast.makeText(context, "活动已经结束，期待下次参与", Toast.LENGTH_SHORT).show()
            } else {
                // btnFree exists only when ads are on, and it passes 200 to listener.
                listener(200)
            }
            dismiss()
        }
    }

}
