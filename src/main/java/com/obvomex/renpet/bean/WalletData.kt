/*
 * Declares the wallet model, the prize and wallet endpoint paths, and a builder for each request's
 * parameter map. A caller pairs a path with a builder's map when it sends a request. Nullable
 * phone arguments become empty strings, while non-null arguments go into the map unchanged.
 */
package com.obvomex.renpet.bean

import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util

/**
 * The user's wallet: coins, coins from the bound friend, prizes held, today's feeds and address.
 */
class WalletData {
    var money: Long? = 0
    var linkmoney: Long? = 0
    var prizes: Int? = 0
    var tget: Int? = 0
    var address: String? = null
}

val URL_PRIZES = "prize/getAll"
val URL_SEND = "prize/send"
val URL_MYPRIZE = "prize/getPrize"
val URL_WALLET = "wallet/getWallet"
val URL_ADDRESS = "wallet/editAddress"
val URL_GETMONEY = "deal/lookAd"
val URL_CHANGE = "deal/change"

fun requestWalletReq(phone: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    return map
}

fun requestSendGiftReq(
    phone: String?,
    prizeid: String,
    address: String
): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    map["prizeid"] = prizeid
    map["address"] = address
    return map
}

fun requestMyPrizeReq(
    phone: String?
): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    return map
}

fun requestWalletAddress(phone: String?, address: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    map["address"] = address
    return map
}


/**
 * Always tags the request with type "1". The caller must compute sign and pass it in, because this
 * builder does not derive it.
 */
fun requestGetMoneyReq(phone: String, money: String, sign: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone
    map["money"] = money
    map["type"] = "1"
    map["sign"] = sign
    return map
}

fun requestChangeReq(phone: String, prizeid: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone
    // The sign is built from whatever UserConfig.UUID holds when this is called, and a null result
    // from Util.encrypt becomes an empty sign.
    map["prizeid"] = prizeid
    // 签名：UUID + 盐 + 奖品id
    map["sign"] = Util.encrypt((UserConfig.UUID + "SIGN_SALT_PLACEHOLDER" + prizeid)) ?: ""
    return map
}

/**
 * Returns a new empty map on each call, so this request sends no parameters.
 */
fun requestPrizeReq(): HashMap<String, String> {
    val map = HashMap<String, String>()
    return map
}
