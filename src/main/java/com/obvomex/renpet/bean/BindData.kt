package com.obvomex.renpet.bean

/**
 * Ids and phone default to null, while bindsize starts at 0 and bindname starts empty.
 */
class BindData {
    var bindid: Long? = null
    var id: Long? = null
    var phone: Long? = null
    var bindsize: Long? = 0
    var bindname: String? = ""
}
