package com.obvomex.renpet.bean

/**
 * The home screen's news line, and a dialog shown once per dialogcode.
 */
class NewsData {
    var message: String? = null
    var dialog: String? = null
    var dialogcode: Long? = null
}

val URL_NEWS = "news/getNews"

/**
 * Returns a new empty map on each call, so the news request carries no parameters.
 */
fun requestNewsReq() = hashMapOf<String, String>()
