@file:JvmName("ConfigDataKt")

package com.obvomex.renpet.bean

val URL_CONFIG = "config/getConfig"

/**
 * Returns a new empty map on each call, so the config request carries no parameters.
 */
fun requestConfigReq() = hashMapOf<String, String>()
