/*
 * Keeps the signed-in user's profile, wallet, stage display choices and a per-day claim counter in
 * MMKV through MMKVUtil, so each value survives restarts. The save overloads write a whole
 * UserData, WalletData or StageData bean at once. The getters read single values back, with a
 * default when the key is absent. The claim counter's key is the prefix plus a day string from
 * Util.todayKey. save(wallet) overwrites today's count with the bean's tget, and setTodayGet then
 * bumps it locally.
 */
package com.obvomex.renpet.util

import com.obvomex.renpet.bean.StageData
import com.obvomex.renpet.bean.UserData
import com.obvomex.renpet.bean.WalletData
import com.cynofen.baseutil.MMKVUtil

object UserConfig {
    // prefix of the daily claim counter, scoped to the stored user id
    val KEY_TODAY_GET = "key_today_get"+id

    val KEY_USER_ID = "key_user_id"

    val KEY_USER_UUID = "key_user_uuid"

    val KEY_USER_NAME = "key_user_name"

    val KEY_USER_PHONE = "key_user_phone"

    val KEY_USER_ACCOUNT = "key_user_account"

    val KEY_USER_AVATAR = "key_user_avatar"

    val KEY_USER_LEVEL = "key_user_level"

    val KEY_USER_STATE = "key_user_state"

    val KEY_USER_GETCOUNT = "key_user_getcount"

    val KEY_USER_ISNEW = "key_user_isnew"

    val KEY_USER_LINKID = "key_user_linkid"

    val KEY_WALLET_MONEY = "key_wallet_money"

    val KEY_WALLET_LINKMONEY = "key_wallet_linkmoney"

    val KEY_WALLET_PRIZES = "key_wallet_prizes"


    /**
     * Read-then-write with no lock, so two calls at once can both read the same count and lose one
     * increment. The key is the prefix plus the day string, e.g. Util.todayKey, so each day
     * starts from 0.
     */
    fun setTodayGet(day : String) {
        val get = MMKVUtil.get(KEY_TODAY_GET+day,0)?:0
        MMKVUtil.set(KEY_TODAY_GET+day,get+1)
    }
    /**
     * True while the stored count is at most ConfigUtil.maxGet, limit included: with maxGet 3, a
     * count of 3 passes and 4 fails. Elvis binds tighter than <=, so a missing value counts as 0.
     */
    fun checkTodayGet(day: String) = MMKVUtil.get(KEY_TODAY_GET+day,0)?:0 <= ConfigUtil.maxGet
    fun getTodayGet(day: String) = MMKVUtil.get(KEY_TODAY_GET+day,0)?:0

    /**
     * Writes each listed user field under its own key, so the getters below can read them back one
     * at a time.
     */
    fun save(user: UserData) = with(user) {
        MMKVUtil.set(KEY_USER_ID,id)
        MMKVUtil.set(KEY_USER_UUID,uuid)
        MMKVUtil.set(KEY_USER_NAME,name)
        MMKVUtil.set(KEY_USER_PHONE,phone)
        MMKVUtil.set(KEY_USER_ACCOUNT,account)
        MMKVUtil.set(KEY_USER_AVATAR,avatar)
        MMKVUtil.set(KEY_USER_LEVEL,level)
        MMKVUtil.set(KEY_USER_STATE,states)
        MMKVUtil.set(KEY_USER_GETCOUNT,getcount)
        MMKVUtil.set(KEY_USER_ISNEW,isnew)
        MMKVUtil.set(KEY_USER_LINKID,linkid)
    }

    /**
     * Clears only phone and account; id, uuid, name, wallet and stage values stay stored.
     */
    fun logout() {
        MMKVUtil.set(KEY_USER_PHONE, "")
        MMKVUtil.set(KEY_USER_ACCOUNT, "")
    }


    fun save(wallet: WalletData) = with(wallet) {
        MMKVUtil.set(KEY_WALLET_MONEY,money?:0L)
        MMKVUtil.set(KEY_WALLET_LINKMONEY,linkmoney?:0L)
        MMKVUtil.set(KEY_WALLET_PRIZES,prizes)
        // Replaces today's claim count with the bean's tget, so later setTodayGet calls count on
        // from that value; a null tget resets it to 0.
        MMKVUtil.set(KEY_TODAY_GET+Util.todayKey,tget?:0)
    }

    val money : Long?
        get() {
        return MMKVUtil.get(KEY_WALLET_MONEY,0L)
    }
    /**
     * Read-modify-write on the stored balance: with 100 stored, setMoneyAdd(-30) stores 70, and a
     * missing balance counts as 0.
     */
    fun setMoneyAdd(money : Int) = MMKVUtil.set(KEY_WALLET_MONEY,(this.money?:0L)+money)
    val linkMoney : Long?
        get() {
        return MMKVUtil.get(KEY_WALLET_LINKMONEY,0L)
    }
    var name : String?
        get() {
        return MMKVUtil.get(KEY_USER_NAME,"")
    }
        set(name) = MMKVUtil.set(KEY_USER_NAME,name)
    var avatar : String?
        get() {
        // Defaults to "9", the same fallback that setAvatar uses for a null value.
        return MMKVUtil.get(KEY_USER_AVATAR,"9")
    }
        set(avatar) = MMKVUtil.set(KEY_USER_AVATAR,avatar)
    val account : String?
        get() {
        return MMKVUtil.get(KEY_USER_ACCOUNT,"")
    }
    fun getLinkId() : String? {
        return MMKVUtil.get(KEY_USER_LINKID,"")
    }

    val UUID : String?
        get() {
        return MMKVUtil.get(KEY_USER_UUID,"")
    }
    val phone : Long?
        get() {
        return MMKVUtil.get(KEY_USER_PHONE,0L)
    }
    val id : Long?
        get() {
        return MMKVUtil.get(KEY_USER_ID,0L)
    }
    val level : Long?
        get() {
        return MMKVUtil.get(KEY_USER_LEVEL,0L)
    }
    /**
     * Same read-modify-write as setMoneyAdd, adding to the stored level.
     */
    fun setLevelAdd(level : Int) = MMKVUtil.set(KEY_USER_LEVEL,(this.level?:0L)+level)
    val state : Int?
        get() {
        return MMKVUtil.get(KEY_USER_STATE,0)
    }
    fun getCount() : Int? {
        return MMKVUtil.get(KEY_USER_GETCOUNT,0)
    }
    fun getNew() : Int? {
        return MMKVUtil.get(KEY_USER_ISNEW,0)
    }
    val ShowSunKey = "ShowSunKey"
    val ShowCloudKey = "ShowCloudKey"
    val ShowHouseKey = "ShowHouseKey"
    val ShowKuaiziKey = "ShowKuaiziKey"
    val ShowPlantKey = "ShowPlantKey"
    val ShowFoodKey = "ShowFoodKey"
    val MeiliKey = "MeiliKey"
    val MeiliLevelKey = "MeiliLevelKey"
    /**
     * Stores the itemId of each displayed slot, or -1 when the slot or its item is null; the show
     * functions below also return -1 when nothing was saved.
     */
    fun save(stage: StageData) = with(stage) {
       MMKVUtil.set(ShowSunKey,sunId?.itemId?:-1)
       MMKVUtil.set(ShowCloudKey,cloudId?.itemId?:-1)
       MMKVUtil.set(ShowHouseKey,houseId?.itemId?:-1)
       MMKVUtil.set(ShowKuaiziKey,kuaiziId?.itemId?:-1)
       MMKVUtil.set(ShowPlantKey,plantId?.itemId?:-1)
       MMKVUtil.set(ShowFoodKey,foodId?.itemId?:-1)
       MMKVUtil.set(MeiliKey,meiliProgress)
       MMKVUtil.set(MeiliLevelKey,meiliLevel)
    }

    fun showSun() = MMKVUtil.get(ShowSunKey,-1)?:-1
    fun showCloud() = MMKVUtil.get(ShowCloudKey,-1)?:-1
    fun showHouse() = MMKVUtil.get(ShowHouseKey,-1)?:-1
    fun showKuaizi() = MMKVUtil.get(ShowKuaiziKey,-1)?:-1
    fun showPlant() = MMKVUtil.get(ShowPlantKey,-1)?:-1
    fun showFood() = MMKVUtil.get(ShowFoodKey,-1)?:-1
    val meili get() = MMKVUtil.get(MeiliKey,0)?:0
    val meiliLevel get() = MMKVUtil.get(MeiliLevelKey,0)?:0
}
