/*
 * Turns the rank request outcome into UI, using the activity held by the owning RankImageClick.
 * Every path dismisses loading. A payload opens a RankDialog, and errors or failures show a short
 * Toast with their message.
 */
package com.obvomex.renpet.activity

import android.widget.Toast

import com.obvomex.renpet.R
import com.obvomex.renpet.bean.RankData
import com.obvomex.renpet.dialog.RankDialog
import com.obvomex.renpet.util.dismissLoading
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest

class RankListener(
        private val owner: RankImageClick
) : onRequest<RankData>(){
        override fun onSuccess(data: BaseModel<RankData>?) {
                owner.activity.dismissLoading()
                // A success with a null model or null data shows a no-data Toast instead of a
                // dialog.
                if (data != null && data.data != null){
                        // The dialog needs mContext to be non-null, otherwise this line throws.
                        data.data?.let { RankDialog(owner.activity.mContext ?: throw NullPointerException(), R.style.Dialog, it).show() }
                }else{
                        Toast.makeText(owner.activity,"当前暂无数据，请稍后查看", Toast.LENGTH_SHORT).show()
                }

        }

        override fun onError(code: Int, errorMsg: String) {
                Toast.makeText(owner.activity,errorMsg, Toast.LENGTH_SHORT).show()
                owner.activity.dismissLoading()
        }

        override fun onFail(msg: String) {
                Toast.makeText(owner.activity,msg, Toast.LENGTH_SHORT).show()
                owner.activity.dismissLoading()
        }
}
