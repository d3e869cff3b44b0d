/*
 * Full-screen confirm dialog. OK runs the caller's listener and then dismisses. Cancel dismisses
 * without calling the listener.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_level.*

class TipLevelDialog(context: Context, themeResId: Int, var address: String, var listener: () -> Unit) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_level)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        btnCancel.click {
            this.dismiss()
        }
        btnOk.click {
            // The listener is invoked before dismiss, so whatever it starts begins while the
            // dialog is still on screen.
            listener.invoke()
            this.dismiss()
        }
    }

}
