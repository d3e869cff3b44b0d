/*
 * Holds rank details and an item list, all nullable, plus the rank path and a phone-only parameter
 * map where null becomes empty.
 */
package com.obvomex.renpet.bean

class RankData {
    var type: String? = null
    var title: String? = null
    var prize: String? = null
    var content: String? = null
    var list: List<RankItemData>? = null

}

val getRankUrl = "rank/getRank"

fun requestRankReq(phone:String?) = hashMapOf(
    "phone" to (phone?:"")
)
