/*
 * Shows the TipHomeDialog, passing it the bottom edges (y plus height) of the ivRelation and
 * ivWallet views.
 */
package com.obvomex.renpet.activity

import android.widget.ImageView
import com.obvomex.renpet.R
import com.obvomex.renpet.dialog.TipHomeDialog

internal class NewUseRunnable(private val activity: MainActivity) : Runnable {

    override fun run() {
        // Posting to ivWallet defers the dialog until that view's queue runs, by which point y and
        // height are normally laid out.
        activity.findViewById<ImageView>(R.id.ivWallet).post {
            TipHomeDialog(activity.mContext!!,
                R.style.Dialog,
                (activity.findViewById<ImageView>(R.id.ivRelation).y + activity.findViewById<ImageView>(
                    R.id.ivRelation
                ).height),
                (activity.findViewById<ImageView>(R.id.ivWallet).y + activity.findViewById<ImageView>(
                    R.id.ivWallet
                ).height)).show()
        }
    }
}
