/*
 * Shows the splash layout with an opening ad, then moves on to MainActivity or LoginActivity.
 * Whichever comes first, the ad callback or a 6000 ms delay, makes that move.
 */
package com.obvomex.renpet.activity

import android.os.Handler
import android.widget.FrameLayout
import com.obvomex.renpet.R
import com.obvomex.renpet.util.AdUtil
import com.obvomex.renpet.util.UserConfig
import com.cynofen.baseview.ui.BaseActivity
import org.jetbrains.anko.startActivity

class SplanshActivity : BaseActivity() {

    /**
     * This flag lets the 6000 ms timeout and the ad callback run checkLogin once between them,
     * whichever comes first.
     */
    private var isFinish = false

    override fun initViews() {
        isFinish = false
        //开屏
        AdUtil.getOpenAd(this, findViewById<FrameLayout>(R.id.container)) {
            if (!isFinish) {
                isFinish = true
                checkLogin()
            }
        }

        Handler().postDelayed({
            if (!isFinish) {
                isFinish = true
                checkLogin()
            }
        }, 6000)
    }

    private fun checkLogin() {
        // MainActivity needs both a non-empty account and a non-null phone. An empty account or a
        // missing phone sends the user to LoginActivity.
        if (!UserConfig.account.isNullOrEmpty() && UserConfig.phone != null) {
            startActivity<MainActivity>()
        } else {
            startActivity<LoginActivity>()
        }
        // finish() takes the splash off the back stack, so pressing Back on the next screen does
        // not return here.
        finish()
    }

    override fun setLayout(): Int = R.layout.activity_splansh

}
