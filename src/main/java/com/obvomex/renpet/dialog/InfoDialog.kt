/*
 * Shows a profile panel that slides in from the left, filled from UserConfig values when it is
 * created. Tapping the edit icon or the avatar opens a sub-dialog; its callback updates this
 * panel's own views and then passes the new value to the InfoListener. Logout closes the panel
 * before it notifies the listener.
 */
package com.obvomex.renpet.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.util.Util
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.setAvatar
import com.cynofen.baseview.extern.click

class InfoDialog(context: Context, themeResId: Int, var listener: InfoListener) : Dialog(context, themeResId) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_info)
        window?.setGravity(Gravity.LEFT)
        window?.setWindowAnimations(R.style.dialog_info)

        val icon = findViewById<ImageView>(R.id.icon)
        icon.setAvatar()

        val info = findViewById<TextView>(R.id.info)
        info.text = "昵称：${UserConfig.name}\nID：${UserConfig.id}"

        val money = findViewById<TextView>(R.id.money)
        money.text = "${UserConfig.money}"

        val link = findViewById<TextView>(R.id.link)
        link.text = "${UserConfig.linkMoney}"

        val tvMeili = findViewById<TextView>(R.id.tvMeili)
        tvMeili.text = "${UserConfig.meili}"

        val tvLevel = findViewById<TextView>(R.id.tvLevel)
        // Each meili level adds ten percent to a base of 100, so meiliLevel 3 shows "130%".
        tvLevel.text = "${100 + UserConfig.meiliLevel * 10}%"

        val tvVersion = findViewById<TextView>(R.id.tvVersion)
        tvVersion.text = "V${Util.getVersionName(context)}"

        findViewById<TextView>(R.id.tvLogout).click {
            // The panel is dismissed first, so the listener's logout handling runs after the panel
            // has closed.
            dismiss()
            listener.onLogout()
        }

        findViewById<TextView>(R.id.tvYinsi).click {
            YinsiDialog(context, R.style.Dialog).show()
        }

        findViewById<TextView>(R.id.tvShengming).click {
            ShengmingDialog(context, R.style.Dialog).show()
        }

        findViewById<ImageView>(R.id.tvEdit).click {
            EditNameDialog(context, R.style.Dialog) {
                // The new name comes from the callback argument rather than UserConfig.name, while
                // the ID line is rebuilt from UserConfig.id.
                info.text = "昵称：${it}\nID：${UserConfig.id}"
                listener.onChangeName(it)
            }.show()
        }

        icon.click {
            AvatarDialog(context, R.style.Dialog) {
                icon.setAvatar(it)
                listener.onChangeAvatar(it)
            }.show()
        }
    }
}
