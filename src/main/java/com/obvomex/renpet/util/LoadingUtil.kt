/*
 * Shows a spinning loading dialog over an activity and removes it again. All activities share the
 * single top-level myDialog. showLoading builds it through initLoadingDialog when none exists or
 * another activity owns it, then shows it. dismissLoading dismisses it and sets it to null, so the
 * next showLoading builds a fresh one.
 */
package com.obvomex.renpet.util

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.widget.ImageView

import com.obvomex.renpet.R
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.dip2px
import com.cynofen.baseutil.loadUrl

var myDialog: Dialog? = null

fun Activity.showLoading(isCloseLoading: Boolean? = true) {
    // Built once and reused until dismissLoading clears it, so later isCloseLoading values are
    // ignored meanwhile. Another activity gets a dialog of its own.
    if (myDialog == null || myDialog?.ownerActivity != this) initLoadingDialog(this, isCloseLoading!!)
    myDialog?.show()
}

private fun initLoadingDialog(context: Context, isCloseLoading: Boolean? = true) {
    myDialog = Dialog(context, R.style.Dialog)
    // Records the owner so showLoading can tell whose dialog this is; the cast needs context to be
    // an Activity.
    myDialog?.setOwnerActivity(context as Activity)
    myDialog?.setContentView(R.layout.dialog_loading)
    val ivLoading = myDialog?.findViewById<ImageView>(R.id.ivLoading)
    myDialog?.setCanceledOnTouchOutside(isCloseLoading!!)
    myDialog?.setCancelable(isCloseLoading!!)
    ivLoading?.loadUrl(GlideEntity(R.mipmap.icon_loading))
    // Both pivot coordinates are absolute pixels from dip2px(50f), and the rotation takes 2000 per
    // turn and repeats endlessly.
    val rotateAnimation = RotateAnimation(0f, 360f, Animation.ABSOLUTE, dip2px(50f), Animation.ABSOLUTE, dip2px(50f))
    rotateAnimation.duration = 2000
    rotateAnimation.repeatCount = Animation.INFINITE
    val animationSet = AnimationSet(false)
    animationSet.addAnimation(rotateAnimation)
    animationSet.fillAfter = true
    ivLoading?.startAnimation(animationSet)
}

/**
 * 关闭Dialog
 */
fun Activity.dismissLoading() {
    try {
        myDialog?.dismiss()
        myDialog = null
    } catch (e: Exception) {
        // The reference is cleared even when dismiss throws, so a later showLoading still
        // rebuilds.
        myDialog = null
    }
}
