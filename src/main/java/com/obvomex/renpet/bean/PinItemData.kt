/*
 * Holds a count and three Long identifiers, all nullable and null by default.
 */
package com.obvomex.renpet.bean

class PinItemData {
    var count: Int? = null
    var id: Long? = null
    var pinid: Long? = null
    var phone: Long? = null
}
