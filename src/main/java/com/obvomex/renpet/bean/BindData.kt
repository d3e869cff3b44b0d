/*
 * Holds a bind record whose fields are all nullable, plus the bind endpoint paths and two
 * parameter-map builders that send an empty phone when none is given.
 */
package com.obvomex.renpet.bean

class BindData {
    var bindid: Long? = null
    var id: Long? = null
    var phone: Long? = null
    var bindsize: Long? = 0
    var bindname: String? = ""
}

val URL_BIND = "user/bind"
val URL_GET_BIND = "user/getBind"


fun requestBindReq(phone:String?) = hashMapOf(
    "phone" to (phone ?: "")
)

fun requestBindReq(phone:String?,bind:String) = hashMapOf(
    "phone" to (phone ?: ""),
    "bind" to bind
)
