/*
 * Gives the code-sending path and its phone-only parameter map, sending a null phone as empty.
 */
package com.obvomex.renpet.bean

val requestCodeUrl = "code/sendCode"

fun requestCodeReq(phone:String?) = hashMapOf(
    "phone" to (phone?:"")
)
