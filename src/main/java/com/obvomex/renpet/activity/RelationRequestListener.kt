/*
 * Handles the result of a BindData request for MainActivity. Every outcome first hides the loading
 * indicator, and failures and errors show their message as a toast.
 */
package com.obvomex.renpet.activity

import com.obvomex.renpet.R
import com.obvomex.renpet.bean.BindData
import com.obvomex.renpet.dialog.RelationDialog
import com.obvomex.renpet.util.dismissLoading
import com.cynofen.basenet.BaseModel
import com.cynofen.basenet.onRequest
import org.jetbrains.anko.toast

class RelationRequestListener(private val activity: MainActivity) : onRequest<BindData>() {
    override fun onFail(msg: String) {
        activity.dismissLoading()
        activity.toast(msg)
    }

    override fun onError(code: Int, msg: String) {
        activity.dismissLoading()
        activity.toast(msg)
    }

    override fun onSuccess(model: BaseModel<BindData>?) {
        activity.dismissLoading()
        // A null model or null data only hides the loading indicator. Otherwise RelationDialog
        // opens, and the bindId it returns goes to activity.requestBind.
        model?.data?.let {
            RelationDialog(
                activity.mContext!!,
                R.style.Dialog,
                it
            ) { bindId -> activity.requestBind(bindId) }.show()
        }
    }
}
