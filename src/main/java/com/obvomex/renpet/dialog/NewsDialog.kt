/*
 * Shows caller-supplied text in a full-screen dialog whose button closes it.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click

class NewsDialog(context: Context, themeResId: Int, var content: String) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_news)
        window?.setLayout(MATCH_PARENT,MATCH_PARENT)

        findViewById<Button>(R.id.button).click {
            dismiss()
        }

        // The text comes from the constructor argument, which is read only here in onCreate.
        findViewById<TextView>(R.id.tvContent).text = content
    }
}
