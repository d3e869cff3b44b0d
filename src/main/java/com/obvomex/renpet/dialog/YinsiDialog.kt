/*
 * A full-screen dialog that shows the privacy agreement's title and body from string resources,
 * with one button that closes it.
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
 * 隐私协议弹窗
 */
class YinsiDialog(context: Context, themeResId: Int) :Dialog(context, themeResId){
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show)
        // Filling the window with MATCH_PARENT lets dialog_show control where the content sits on
        // screen.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        // Both texts are read from resources when the dialog is created, so they follow the
        // device's current locale.
        findViewById<TextView>(R.id.tvTitle).text = context.resources?.getString(R.string.yinsi_title)
        findViewById<TextView>(R.id.tvContent).text = context.resources?.getString(R.string.yinsi)
        findViewById<Button>(R.id.button).click {
            dismiss()
        }
    }
}
