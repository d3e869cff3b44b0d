/*
 * Shows a full-screen table of five meili level ranges, read from a pipe-separated config string,
 * with a back button that closes it.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.util.ConfigUtil
import com.cynofen.baseview.extern.click

class MeiliDialog(context: Context, themeResId: Int) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_meili)
        window?.setLayout(MATCH_PARENT,MATCH_PARENT)

        // The labels are filled only when the string splits into exactly five parts, so
        // "a|b|c|d|e" fills level1 to level5 in that order. Any other count, such as four parts,
        // leaves every label with its layout text.
        val list = ConfigUtil.getMeiliRange().split("|")
        if (list.size == 5){
            findViewById<TextView>(R.id.level1).text = list[0]
            findViewById<TextView>(R.id.level2).text = list[1]
            findViewById<TextView>(R.id.level3).text = list[2]
            findViewById<TextView>(R.id.level4).text = list[3]
            findViewById<TextView>(R.id.level5).text = list[4]
        }

        findViewById<Button>(R.id.back).click {
            dismiss()
        }
    }
}
