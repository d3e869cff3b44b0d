/*
 * Full-screen dialog that starts tvName at UserConfig.name. Tapping ivChange replaces it with
 * NameUtil.getRandomName() as often as the user likes, and confirm returns the current text.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.util.NameUtil
import com.obvomex.renpet.util.UserConfig
import com.cynofen.baseview.extern.click

class EditNameDialog(
    context: Context,
    themeResId: Int,
    var listener: (String) -> Unit
) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_name)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val name = findViewById<TextView>(R.id.tvName)
        name.text = UserConfig.name
        val change = findViewById<ImageView>(R.id.ivChange)
        change.click {
            name.text = NameUtil.getRandomName()
        }
        findViewById<Button>(R.id.cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.confirm).click {
            // There is no empty check here, unlike in the address dialog: whatever tvName holds,
            // even an empty string, reaches listener before the dialog closes.
            listener(name.text.toString())
            dismiss()
        }
    }
}
