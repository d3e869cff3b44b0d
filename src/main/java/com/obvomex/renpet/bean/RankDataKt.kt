@file:JvmName("RankDataKt")

package com.obvomex.renpet.bean

val getRankUrl = "rank/getRank"

/**
 * A null phone is sent as an empty string.
 */
fun requestRankReq(phone:String?) = hashMapOf(
    "phone" to (phone?:"")
)
