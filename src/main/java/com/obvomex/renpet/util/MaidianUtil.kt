/*
 * Sends each event to both MobclickAgent and AppLog under the same key. Each one carries the time,
 * UserConfig.phone and the caller's value as extra.
 */
package com.obvomex.renpet.util

import android.content.Context

import com.bytedance.applog.AppLog
import com.umeng.analytics.MobclickAgent

import org.json.JSONException
import org.json.JSONObject

object MaidianUtil {
    fun onEvent(context: Context, key: String, value: String) {
        val map = HashMap<String, String>()
        map["time"] = System.currentTimeMillis().toString()
        map["user"] = UserConfig.phone.toString()
        map["extra"] = value
        MobclickAgent.onEvent(context, key, map)

        val jsonObject = JSONObject()
        try {
            jsonObject.put("key", key)
            // The time is read a second time, so the two services can record slightly different
            // timestamps.
            jsonObject.put("time", System.currentTimeMillis().toString())
            jsonObject.put("user", UserConfig.phone.toString())
            jsonObject.put("extra", value)

            AppLog.onEventV3(key, jsonObject)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
