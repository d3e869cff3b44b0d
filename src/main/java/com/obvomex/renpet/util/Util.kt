/*
 * Gathers helpers for a salted MD5 hash, time and date formatting, the day string that keys
 * UserConfig's claim counter, and app version lookups. ImageView extensions pick avatar and pet
 * images from mipmap resources by name.
 */
package com.obvomex.renpet.util

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.widget.ImageView
import com.obvomex.renpet.R
import com.cynofen.baseutil.GlideEntity
import com.cynofen.baseutil.loadCircle
import com.cynofen.baseutil.loadUrl
import java.nio.charset.Charset
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Calendar

object Util {
    private const val salt = "SALT_PLACEHOLDER"

    // salted MD5, as lowercase hex
    fun encrypt(dataStr: String): String? {
        return try {
            val string = dataStr + salt
            val m = MessageDigest.getInstance("MD5")
            m.update(string.toByteArray(charset("UTF8")))
            val s = m.digest()
            var result = ""
            for (i in s.indices) {
                // OR with -0x100 sets the upper bits, so the hex is always eight digits and
                // substring(6) keeps the last two with a leading zero: byte 0x0a gives "ffffff0a",
                // then "0a".
                result += Integer.toHexString(0xFF and s[i].toInt() or -0x100).substring(6)
            }
            result
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    // milliseconds as "mm : ss"
    fun Long.formatTime(): String {
        val s = this / 1000 % 60
        // Hours are dropped: 3,725,000 ms is 3725 s, giving s = 5 and m = 62 % 60 = 2, so "02 :
        // 05".
        val m = this / 1000 / 60 % 60
        var hms = ""
        if (m < 10) {
            hms += "0$m"
        } else {
            hms += m.toString()
        }
        hms += " : "
        if (s < 10) {
            hms += "0$s"
        } else {
            hms += s.toString()
        }
        return hms
    }

    val todayKey : String
        get() {
        // Uses the default time zone, so the key, and with it the daily claim count, rolls over at
        // local midnight.
        val date = SimpleDateFormat("yyyyMMdd")
        val instance = Calendar.getInstance()
        return date.format(instance.time)
    }

    fun getTime(timeStamp : Long?) : String{
        if (timeStamp == null) return ""
        return SimpleDateFormat("yyyy年MM月dd日").format(timeStamp)
    }

    fun getVersionName(context: Context): String? {
        // getPackageInfo returns null when the lookup throws, and !! then throws
        // NullPointerException here and in getVersionCode.
        return getPackageInfo(context)!!.versionName
    }

    fun getVersionCode(context: Context): Int {
        return getPackageInfo(context)!!.versionCode
    }

    private fun getPackageInfo(context: Context): PackageInfo? {
        var pi: PackageInfo? = null
        try {
            pi = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_CONFIGURATIONS)
            return pi
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return pi
    }
}

fun ImageView.setAvatar(avatar : String? = UserConfig.avatar) {
    // Resolves "avatar" plus the value in mipmap, with null mapped to "9"; the default argument
    // rereads UserConfig.avatar on each call.
    loadCircle(GlideEntity(resources.getIdentifier("avatar"+(avatar?:"9"), "mipmap", context.packageName), R.mipmap.avatar9))
}

fun ImageView.getRandomPet(){
    // pet5 is shown by getEatPet, so it is skipped here
    var index = System.currentTimeMillis() % 10
    if (index == 5L) index = 6
    loadUrl(GlideEntity(resources.getIdentifier("pet"+index, "mipmap", context.packageName),R.mipmap.pet7))
}
fun ImageView.getEatPet(){
    loadUrl(GlideEntity(R.mipmap.pet5))
}
