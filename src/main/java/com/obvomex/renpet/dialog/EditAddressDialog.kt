/*
 * Full-screen dialog for editing an address. The address passed in prefills tvName, and confirm
 * returns the edited text to listener but refuses empty input.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import com.obvomex.renpet.R
import com.cynofen.baseview.extern.click

class EditAddressDialog(context: Context, themeResId: Int, var address: String, var listener: (String) -> Unit) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_edit_address)
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        val name = findViewById<TextView>(R.id.tvName)

        // Prefill is skipped both for an empty address and for the literal "无". In either case
        // tvName keeps whatever text the layout gives it.
        if (address.isNotEmpty()) {
            if (address != "无") {
                name.text = address
            }
        }
        findViewById<Button>(R.id.cancel).click {
            dismiss()
        }
        findViewById<Button>(R.id.confirm).click {
            // Empty text keeps the dialog open and shows a toast instead of calling listener, so
            // the callback never receives an empty string.
            if (name.text.isNotEmpty()) {
                listener(name.text.toString())
                dismiss()
            } else {
                Toast.makeText(context, "收获地址不能为空", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
