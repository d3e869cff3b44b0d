/*
 * Shows a full-screen notice whose single OK button only dismisses it. The dialog takes no
 * callback of its own, so nothing else runs from its button.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_login.*

/**
 * 登录提示
 */
class TipLoginDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_login)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        btnOk.click {
            this.dismiss()
        }
    }

}
