package com.obvomex.renpet.bean

/**
 * A prize on offer. Ids 1 to 6 are the stage items; type -1 marks one the user already owns.
 */
class PrizeItemData {
    var id: Long? = null
    var name: String? = null
    var pic: String? = null
    var price: Int? = 0
    var stock: Int? = 0
    var state: Int? = 0
    var type: Int? = 0
    var tips: String? = null
}
