/*
 * Holds a user's six stage items and their charm level and progress. It also holds the per-level
 * image arrays the adapter indexes, the charm thresholds and the builders for stage requests. The
 * adapter clamps a level and subtracts one to index an array, so each array runs from the lowest
 * level to the highest. The buy request adds a sign field computed from the stored UUID, a fixed
 * string and the coin amount.
 */
package com.obvomex.renpet.bean

import com.obvomex.renpet.R
import com.obvomex.renpet.util.UserConfig
import com.obvomex.renpet.util.Util
import java.text.DecimalFormat

class StageData {
    var houseId: StageItemData? = null
    var kuaiziId: StageItemData? = null
    var foodId: StageItemData? = null
    var plantId: StageItemData? = null
    var sunId: StageItemData? = null
    var cloudId: StageItemData? = null

    var meiliLevel: Int? = 0
    var meiliProgress: Int? = 0
}

val listHouse = intArrayOf(
    R.mipmap.icon_fangzi, R.mipmap.icon_dafangzi, R.mipmap.icon_bieshu
)

val ListSun = intArrayOf(
    R.mipmap.icon_taiyang
)

val ListCloud = intArrayOf(
    R.mipmap.icon_yun
)

val listPlant = intArrayOf(
    R.mipmap.icon_he, R.mipmap.icon_wan, R.mipmap.icon_pen
)

val listFood = intArrayOf(
    R.mipmap.icon_binggan, R.mipmap.icon_dangao, R.mipmap.icon_huolongguo, R.mipmap.icon_rou
)

val listKuaizi = intArrayOf(
    R.mipmap.icon_mukuaizi, R.mipmap.icon_yinkuaizi, R.mipmap.icon_jinkuaizi
)

/**
 * Seven ascending thresholds starting at 0, with the last value repeated.
 */
val listMeili = intArrayOf(
    0, 10000, 50000, 200000, 1000000, 5000000, 5000000
)

val buyStageUrl = "stage/buy"
val getStageUrl = "stage/getAll"

fun formatMeili(meili: Int?): String {
    return if (meili == null) {
        "0"
    } else {
        // Groups digits in threes with the default locale's separator, so 1234567 becomes
        // 1,234,567 in an English locale.
        val decimalFormat = DecimalFormat(",###,###")
        decimalFormat.format(meili)    //format 返回的是字符串
    }
}

fun requestStageReq(phone: String?): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["phone"] = phone ?: ""
    return map
}

fun requestStageBuyReq(id: String, phone: String, coin: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["id"] = id
    map["phone"] = phone
    map["coin"] = coin
    // 签名：UUID + 盐 + 金额
    map["sign"] = Util.encrypt((UserConfig.UUID + "SIGN_SALT_PLACEHOLDER" + coin)) ?: ""
    return map
}
