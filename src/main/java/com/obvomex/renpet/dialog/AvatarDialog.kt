/*
 * Lets the user pick one of nine preset pictures. onCreate inflates the layout and fills the top
 * icon through setAvatar. It then loads mipmaps avatar1 to avatar9 into their matching ImageViews
 * with loadCircle and gives each one a tap handler. A tap passes that picture's number to listener
 * as a one-character string from "1" to "9" and then dismisses the dialog. The listener is a
 * public var that the handlers read at tap time, so replacing it after onCreate still takes
 * effect.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import com.obvomex.renpet.R
import com.obvomex.renpet.util.setAvatar
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadCircle
import com.cynofen.baseview.extern.click

class AvatarDialog(context: Context, themeResId: Int, var listener: (String) -> Unit) :
    Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_avatar)
        val icon = findViewById<ImageView>(R.id.icon)
        val avatar1 = findViewById<ImageView>(R.id.avatar1)
        val avatar2 = findViewById<ImageView>(R.id.avatar2)
        val avatar3 = findViewById<ImageView>(R.id.avatar3)
        val avatar4 = findViewById<ImageView>(R.id.avatar4)
        val avatar5 = findViewById<ImageView>(R.id.avatar5)
        val avatar6 = findViewById<ImageView>(R.id.avatar6)
        val avatar7 = findViewById<ImageView>(R.id.avatar7)
        val avatar8 = findViewById<ImageView>(R.id.avatar8)
        val avatar9 = findViewById<ImageView>(R.id.avatar9)
        // The icon is filled by setAvatar, not from a fixed mipmap like the nine choices below.
        icon.setAvatar()
        avatar1.loadCircle(GlideEntity(R.mipmap.avatar1))
        avatar2.loadCircle(GlideEntity(R.mipmap.avatar2))
        avatar3.loadCircle(GlideEntity(R.mipmap.avatar3))
        avatar4.loadCircle(GlideEntity(R.mipmap.avatar4))
        avatar5.loadCircle(GlideEntity(R.mipmap.avatar5))
        avatar6.loadCircle(GlideEntity(R.mipmap.avatar6))
        avatar7.loadCircle(GlideEntity(R.mipmap.avatar7))
        avatar8.loadCircle(GlideEntity(R.mipmap.avatar8))
        avatar9.loadCircle(GlideEntity(R.mipmap.avatar9))
        // The string sent matches the digit in both the view id and the mipmap name: tapping
        // avatar3 sends "3". Keep all three in step when adding or reordering pictures.
        avatar1.click {
            listener("1")
            dismiss()
        }
        avatar2.click {
            listener("2")
            dismiss()
        }
        avatar3.click {
            listener("3")
            dismiss()
        }
        avatar4.click {
            listener("4")
            dismiss()
        }
        avatar5.click {
            listener("5")
            dismiss()
        }
        avatar6.click {
            listener("6")
            dismiss()
        }
        avatar7.click {
            listener("7")
            dismiss()
        }
        avatar8.click {
            listener("8")
            dismiss()
        }
        avatar9.click {
            listener("9")
            dismiss()
        }

    }
}
