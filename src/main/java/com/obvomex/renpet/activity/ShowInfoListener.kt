package com.obvomex.renpet.activity

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.obvomex.renpet.R
import com.obvomex.renpet.dialog.InfoListener
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.setAvatar
import org.jetbrains.anko.startActivity

class ShowInfoListener(private val context: Context, private val activity: MainActivity) : InfoListener {
    /**
     * The icon is updated right away, before the change request is sent.
     */
    override fun onChangeAvatar(avatar: String) {
        val ivIcon = activity.findViewById<ImageView>(R.id.ivIcon)
        ivIcon.setAvatar(avatar)
        activity.requestChangeAvatar(avatar)
    }

    override fun onChangeName(name: String) {
        val tvName = activity.findViewById<TextView>(R.id.tvName)
        // The label keeps its fixed prefix before the new name.
        tvName.text = "昵称：$name"
        activity.requestChangeName(name)
    }

    override fun onLogout() {
        // Forgets the stored sign-in, so the next launch asks to sign in again. Finishing
        // MainActivity after starting login removes it from the back stack.
        UserConfig.logout()
        context.startActivity<LoginActivity>()
        activity.finish()
    }
}
