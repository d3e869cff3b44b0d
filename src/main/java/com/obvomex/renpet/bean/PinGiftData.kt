/*
 * Holds a lottery-round reply and builds the maps for the pin base, my and join requests; every
 * builder sends each of its keys, putting an empty string where a nullable argument is null.
 */
package com.obvomex.renpet.bean

import com.obvomex.renpet.util.Util

/**
 * A lottery round: its prize, end time, all entries so far and the last round's winner.
 */
class PinGiftData {
    var id: Long? = null
    var gift: String? = null
    var pic: String? = null
    var endtime: Long? = null
    var total: Long? = 0
    var lastname: String? = null
    var lastid: Long? = null
    var lastgift: String? = null
}

val URL_PIN_BASE = "pin/getBase"
val URL_PIN_MY = "pin/getMy"

val URL_PIN_JOIN = "pin/join"



fun requestPinBaseReq(id:String?) = hashMapOf(
    "id" to(id ?: "")
)

fun requestPinMyReq(phone:String?,id:String) = hashMapOf(
    "phone" to (phone ?: ""),
    "id" to(id)
)

/**
 * The sign uses phone and id as given, so a null one enters it as the text null rather than as an
 * empty string.
 */
fun requestPinJoinReq(phone:String?,id:String?,money:String?) = hashMapOf(
    "phone" to (phone ?: ""),
    "id" to(id ?: ""),
    "money" to(money ?: ""),
    "sign" to (Util.encrypt(phone + "SIGN_SECRET_PLACEHOLDER" + id)?:"")
)
