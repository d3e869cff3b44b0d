/*
 * Stores app settings and one-time flags through MMKVUtil under fixed string keys, and each getter
 * falls back to a hardcoded default when nothing comes back. save copies four ConfigData fields
 * into storage, where getDuration, getMeiliRange and maxGet read them. The food count and the
 * first-login and first-home flags are written only by their own setters.
 */
package com.obvomex.renpet.util

import com.obvomex.renpet.bean.ConfigData
import com.cynofen.baseutil.MMKVUtil

object ConfigUtil {
    val KEY_CONFIG_SHOWAD = "key_config_showad"
    val KEY_CONFIG_DURATION = "key_config_duration"
    val KEY_NEWS_DIALOG = "key_news_dialog"
    val KEY_FOOD = "key_food"
    val KEY_MEILI_RANGE = "key_meili_range"
    val KEY_MAX_GET = "key_max_get"
    val KEY_FIRST_LOGIN = "key_first_login"
    val KEY_FIRST_HOME = "key_first_home"

    /**
     * 2*60*1000 evaluates to 120000, the value getDuration returns until save stores another.
     */
    const val DefaultDuration = 2*60*1000

    fun save(config: ConfigData) = with(config) {
        MMKVUtil.set(KEY_CONFIG_SHOWAD, showad)
        MMKVUtil.set(KEY_CONFIG_DURATION, getduration)
        MMKVUtil.set(KEY_MEILI_RANGE, meili)
        MMKVUtil.set(KEY_MAX_GET, maxget)
    }

    /**
     * Returns true only the first time it is asked for the given key.
     */
    fun isShowNewsDialog(key: Int): Boolean {
        // The key number is appended to the prefix, so key 3 reads "key_news_dialog3" and each
        // number keeps its own flag.
        val isShow = MMKVUtil.get(KEY_NEWS_DIALOG + key, true) ?: true
        MMKVUtil.set(KEY_NEWS_DIALOG + key, false)
        return isShow
    }

    val showAd : Boolean
        get() {
        return true
    }

    fun getMeiliRange() : String{
        // The default is a pipe-separated string of five entries, returned as is without being
        // split.
        return MMKVUtil.get(KEY_MEILI_RANGE, "10,000|50,000|200,000|1,000,000|5,000,000")?:"10,000|50,000|200,000|1,000,000|5,000,000"
    }

    val maxGet : Int
        get() {
        return MMKVUtil.get(KEY_MAX_GET, 10)?:10
    }

    fun getDuration() : Int{
        return MMKVUtil.get(KEY_CONFIG_DURATION, DefaultDuration)?:DefaultDuration
    }

    fun setFood(count : Int){
        MMKVUtil.set(KEY_FOOD, count)
    }

    val food : Int
        get() {
        return MMKVUtil.get(KEY_FOOD, 200)?:200
    }

    /**
     * Stays true until setFirstLogin stores false.
     */
    fun isFirstLogin() : Boolean{
        return MMKVUtil.get(KEY_FIRST_LOGIN, true)?:true
    }

    fun setFirstLogin(){
        MMKVUtil.set(KEY_FIRST_LOGIN, false)
    }

    fun isFirstHome() : Boolean{
        return MMKVUtil.get(KEY_FIRST_HOME, true)?:true
    }

    fun setFirstHome(){
        MMKVUtil.set(KEY_FIRST_HOME, false)
    }
}
