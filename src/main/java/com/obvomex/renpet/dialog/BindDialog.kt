/*
 * Full-screen dialog that reads the number typed into etType and passes it to listener as a Long
 * on confirm. Cancel only closes the dialog.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click

class BindDialog(context: Context, themeResId: Int, var listener: (Long) -> Unit) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_bind_code)
        // Setting MATCH_PARENT after setContentView makes the window fill the screen instead of
        // the theme's default dialog size.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val type = findViewById<EditText>(R.id.etType)
        val cancel = findViewById<Button>(R.id.cancel)
        val confirm = findViewById<Button>(R.id.confirm)

        cancel.click {
            dismiss()
        }

        confirm.click {
            // Empty input, or one that is no Long, skips the listener but still closes the dialog,
            // so confirming it acts like cancel.
            if (type.text.isNotEmpty()) {
                // toLongOrNull returns null for text like "12a" or for values beyond
                // Long.MAX_VALUE, so those never reach listener. "42" gives 42L.
                type.text.toString().toLongOrNull()?.let { listener(it) }
            }
            dismiss()
        }
    }
}
