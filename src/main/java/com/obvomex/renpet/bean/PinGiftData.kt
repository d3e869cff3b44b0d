package com.obvomex.renpet.bean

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
