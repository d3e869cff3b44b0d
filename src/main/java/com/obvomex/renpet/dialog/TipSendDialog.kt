/*
 * A confirmation dialog that shows the given shipping address and runs the listener before closing
 * when the user confirms. Cancel closes the dialog without calling the listener.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click

/**
 * 确认发货到地址弹框
 */
class TipSendDialog(context: Context, themeResId: Int, var address: String, var listener: () -> Unit) : Dialog(context, themeResId){
    /**
     * A Dialog runs onCreate only once, so the address text is fixed when the dialog is first
     * shown; changing address afterwards does not update it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_send)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        findViewById<TextView>(R.id.tvContent).text = "是否确认发货到地址："+"\n"+address
        findViewById<Button>(R.id.submit).click {
            // The listener runs before dismiss, so the caller's action starts while the dialog is
            // still attached.
            listener()
            dismiss()
        }
        findViewById<Button>(R.id.cancel).click {
            dismiss()
        }
    }
}
