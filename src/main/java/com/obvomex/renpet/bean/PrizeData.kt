package com.obvomex.renpet.bean

/**
 * A prize the user holds in the wallet.
 */
class PrizeData {
    var id: Long? = null
    var name: String? = null
    var pic: String? = null
    var count: Int? = 0
    var tips: String? = null
}
