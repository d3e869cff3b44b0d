/*
 * Builds a random name by joining one word from name1 with one from name2, for 100 possible pairs.
 */
package com.obvomex.renpet.util

object NameUtil {
    private val name1 = arrayOf("可爱的", "灵巧的", "兴奋的","狂暴的","平和的","呆萌的","萌萌的","帅帅的","温和的","淘气的")
    private val name2 = arrayOf("豆丁","嘟嘟","旺财","阿布","卡卡","朵朵","麦兜","奇奇","达达","俊俊")

    fun getRandomName() : String{
        return getListRandom(name1) + getListRandom(name2)
    }

    private fun getListRandom(array: Array<String>) : String{
        // Math.random() stays below 1, so 0.99*10 truncates to 9, a valid index.
        return array[(Math.random() * array.size).toInt()]
    }
}
