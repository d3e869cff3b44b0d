@file:JvmName("UtilKt")

package com.obvomex.renpet.util

import android.widget.ImageView
import com.obvomex.renpet.R
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadCircle
import com.cynofen.baseutil.loadUrl

fun ImageView.setAvatar(avatar : String? = UserConfig.avatar) {
    // getIdentifier returns 0 when no mipmap of that name exists; avatar9 is also passed to
    // GlideEntity.
    loadCircle(GlideEntity(resources.getIdentifier("avatar"+(avatar?:"9"), "mipmap", context.packageName), R.mipmap.avatar9))
}

fun ImageView.getRandomPet(){
    // pet5 is shown by getEatPet, so it is skipped here
    var e = System.currentTimeMillis() % 10
    if (e == 5L) e = 6
    loadUrl(GlideEntity(resources.getIdentifier("pet"+e, "mipmap", context.packageName),R.mipmap.pet7))
}
fun ImageView.getEatPet(){
    loadUrl(GlideEntity(R.mipmap.pet5))
}
