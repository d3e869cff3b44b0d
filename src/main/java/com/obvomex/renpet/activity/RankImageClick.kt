/*
 * A function object used as an ImageView click handler. It shows loading, posts a rank request
 * keyed by UserConfig.phone to getRankUrl, and hands the reply to RankCallback.
 */
package com.obvomex.renpet.activity

import android.widget.ImageView

import com.obvomex.renpet.bean.getRankUrl
import com.obvomex.renpet.bean.requestRankReq
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.showLoading
import com.cynofen.basenet.RetrofitApi

class RankImageClick(val activity: MainActivity) :  (ImageView) -> Unit {
        override fun invoke(view: ImageView) {
                activity.showLoading()

                val call = RetrofitApi.requestInterface?.post(getRankUrl, requestRankReq(UserConfig.phone.toString()))
                if (call != null) {
                        // RankListener keeps this object so it can reach the activity when the
                        // reply arrives.
                        call.enqueue(RankCallback(RankListener(this)))
                }
        }

}
