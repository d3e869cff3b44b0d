@file:JvmName("BindDataKt")

package com.obvomex.renpet.bean

val URL_BIND = "user/bind"
val URL_GET_BIND = "user/getBind"


/**
 * The one-argument form sends only phone. A null phone is sent as an empty string.
 */
fun requestBindReq(phone:String?) = hashMapOf(
    "phone" to (phone ?: "")
)

fun requestBindReq(phone:String?,bind:String) = hashMapOf(
    "phone" to (phone ?: ""),
    "bind" to bind
)
