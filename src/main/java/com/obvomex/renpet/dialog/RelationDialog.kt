/*
 * Shows the user's friend-binding status in a full-screen dialog, or offers a way to bind a
 * friend. A new binding is entered through a nested BindDialog, whose result goes to listener
 * before this dialog closes.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.bean.BindData
import com.obvomex.renpet.util.UserConfig
import com.cynofen.baseview.extern.click

/**
 * 绑定对话框
 */
class RelationDialog(
    context: Context, themeResId: Int, var model: BindData,
    var listener: (bindId: Long) -> Unit
) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_code_relation)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        // State 2 gets the 20% bonus text; any other value, including null, gets 15%.
        findViewById<TextView>(R.id.tvTips).text =
            if (UserConfig.state != null && UserConfig.state == 2) {
                "说明：获得萌币的同时会给你绑定的好友额外贡献20%，赶快找伙伴相互绑定吧。"
            } else {
                "说明：获得萌币的同时会给你绑定的好友额外贡献15%，赶快找伙伴相互绑定吧。"
            }

        // A null or zero bindid means no friend is bound. In that case the name is hidden and the
        // bind action is shown.
        if (model.bindid != null && model.bindid != 0L) {
            findViewById<TextView>(R.id.tvName).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBind).visibility = View.GONE

            findViewById<TextView>(R.id.tvName).text = model.bindname + "\nID:" + model.bindid
        } else {
            findViewById<TextView>(R.id.tvName).visibility = View.GONE
            findViewById<TextView>(R.id.tvBind).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvBind).click {
                // dismiss() inside this lambda refers to RelationDialog, because the lambda has no
                // receiver. The new bindId goes to listener first, then this dialog closes.
                BindDialog(context, R.style.Dialog) { bindId ->
                    listener(bindId)
                    dismiss()
                }.show()
            }
        }
        // A null bindsize shows as "0位".
        findViewById<TextView>(R.id.tvNumber).text = ((model.bindsize
            ?: 0L).toString() + "位")
        findViewById<Button>(R.id.btnAdd).click {
            dismiss()
        }
    }
}
