/*
 * Click handler that shows a TipQuanxianDialog. The block passed to the dialog calls
 * PermissionPageUtils.jumpPermissionPage for this activity.
 */
package com.obvomex.renpet.activity

import android.widget.ImageView
import com.obvomex.renpet.R
import com.obvomex.renpet.dialog.TipQuanxianDialog
import com.obvomex.renpet.util.PermissionPageUtils

internal class PermissionTipClickListener(private val activity: MainActivity) : (ImageView) -> Unit {

    override fun invoke(view: ImageView) {
        TipQuanxianDialog(activity.mContext!!,
            R.style.Dialog) {
            PermissionPageUtils(activity).jumpPermissionPage()
        }.show()
    }
}
