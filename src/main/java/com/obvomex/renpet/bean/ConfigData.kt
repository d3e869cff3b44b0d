/*
 * Holds config values, mostly integer switches and version fields defaulting to 0 or null,
 * alongside the config endpoint path and a builder for an empty parameter map.
 */
package com.obvomex.renpet.bean

class ConfigData {
    var id: Int? = 0
    var versionurl: String? = null
    var versioncode: Int? = 0
    var versioncontent: String? = null
    var versionneed: Int? = 0
    var showad: Int? = 0
    var showrank: Int? = 0
    var showfeiji: Int? = 0
    var showtwo: Int? = 0
    var showprize: Int? = 0
    var showmessage: Int? = 0
    var pinid: Long? = null
    var maxget: Int? = 0
    var getduration: Int? = 0
    var showbanner: Int? = 0
    /**
     * The default lists the same five values as listMeili entries 1 to 5, comma-grouped and
     * separated by "|".
     */
    var meili: String? = "10,000|50,000|200,000|1,000,000|5,000,000"
}

val URL_CONFIG = "config/getConfig"

fun requestConfigReq() = hashMapOf<String, String>()
