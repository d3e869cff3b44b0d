/*
 * Full-screen prompt with two buttons. OK invokes the caller's listener and then dismisses, and
 * Cancel only dismisses, so the listener runs only on confirmation.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_quanxian.*

/**
 * 权限提示
 */
class TipQuanxianDialog(context: Context, themeResId: Int, var listener: () -> Unit) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_quanxian)
        // MATCH_PARENT in both dimensions makes the window span the screen instead of wrapping its
        // content.
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        btnCancel.click {
            this.dismiss()
        }
        btnOk.click {
            listener.invoke()
            this.dismiss()
        }
    }

}
