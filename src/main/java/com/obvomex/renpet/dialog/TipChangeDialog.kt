/*
 * Shows a full-screen confirm dialog. Cancel only dismisses it. OK runs the caller's listener and
 * then dismisses, so each OK tap fires the callback once.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click
import kotlinx.android.synthetic.main.dialog_tip_change.*

class TipChangeDialog(context: Context, themeResId: Int, var listener: () -> Unit) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_tip_change)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        btnCancel.click {
            this.dismiss()
        }
        btnOk.click {
            // The listener runs before dismiss, so it executes while the dialog is still showing.
            listener.invoke()
            this.dismiss()
        }
    }

}
