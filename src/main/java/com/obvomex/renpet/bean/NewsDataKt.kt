@file:JvmName("NewsDataKt")

package com.obvomex.renpet.bean

val URL_NEWS = "news/getNews"

/**
 * Returns a new empty map on each call, so the news request carries no parameters.
 */
fun requestNewsReq() = hashMapOf<String, String>()
