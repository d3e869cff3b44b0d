/*
 * Shows the usage-statement title and text from string resources in a full-screen dialog that
 * closes when its only button is tapped. No data is passed in and nothing is reported back.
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
 * 声明对话框
 */
class ShengmingDialog(context: Context, themeResId: Int) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_show)
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )
        findViewById<TextView>(R.id.tvTitle).text = context.resources.getString(R.string.shiyong_title)
        findViewById<TextView>(R.id.tvContent).text = context.resources.getString(R.string.shiyong)
        findViewById<Button>(R.id.button).click {
            dismiss()
        }
    }
    
}
