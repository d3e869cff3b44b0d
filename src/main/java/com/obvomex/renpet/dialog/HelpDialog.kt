/*
 * Reuses the generic dialog_show layout as a full-screen help dialog, with a fixed title and one
 * of two help strings.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.util.ConfigUtil
import com.cynofen.baseview.extern.click

class HelpDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val title = findViewById<TextView>(R.id.tvTitle)
        title.text = "使用帮助"
        val content = findViewById<TextView>(R.id.tvContent)
        // ConfigUtil.showAd is read once, in onCreate, to choose between help_ad and help_no. A
        // later change to the flag does not update text that is already shown.
        if (ConfigUtil.showAd) {
            content.text = context.resources.getString(R.string.help_ad)
        } else {
            content.text = context.resources.getString(R.string.help_no)
        }
        // The single button only dismisses the dialog; nothing is reported back.
        findViewById<Button>(R.id.button).click {
            dismiss()
        }
    }
}
