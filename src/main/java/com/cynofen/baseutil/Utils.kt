/*
 * Top-level Android helpers: px, dp and sp conversion from display metrics, locale and version
 * queries, screen size, an email pattern check, soft keyboard control, a foreground check and a
 * two-decimal number formatter. Conversions round to whole units by adding 0.5 before truncating.
 * The no-argument changeLanguage toggles between Chinese and English using a tag kept in
 * MMKVUtil's default instance, so MMKV must be initialized first. It then applies the chosen
 * locale and recreates the Activity through the Locale overload.
 */
package com.cynofen.baseutil

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import java.math.RoundingMode
import java.text.DecimalFormat
import java.util.Locale

fun px2dip(context: Context, pxValue: Float): Float { // 将px单位转换成dp单位
    val density = context.resources.displayMetrics.density // 获取设备的分辨率
    // The 0.5 rounds to the nearest whole dp: 31 px at density 3 gives 10.
    return (pxValue / density + 0.5f).toInt().toFloat() // 计算出对应的dp并返回
}

// 将dip或dp值转换为px值，保证尺寸大小不变
fun dip2px(context: Context?, dipValue: Float): Float {
    // 获取设备的分辨率
    val density = context?.resources?.displayMetrics?.density ?: 0.0f;
    // A null context gives density 0, so every input returns 0.
    return (dipValue * density + 0.5f).toInt().toFloat() // 计算出对应的px并返回
}


// 将dip或dp值转换为px值，保证尺寸大小不变
fun dip2px(dipValue: Float): Float {
    // Uses system resources rather than an app Context; 10 dp at density 2.75 gives 27.5 + 0.5 =
    // 28 px.
    return (dipValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt().toFloat() // 计算出对应的px并返回
}


// 将px值转换为sp值，保证文字大小不变
fun px2sp(context: Context?, pxValue: Float): Float {
    // 获取设备的字体大小缩放因子
    val fontScale = context?.resources?.displayMetrics?.scaledDensity ?: 1f;
    // A null context falls back to scale 1, so 20 px returns 20.
    return (pxValue / fontScale + 0.5f).toInt().toFloat() // 计算出对应的sp并返回
}

// 将sp值转换为px值，保证文字大小不变
fun sp2px(context: Context?, spValue: Float): Float {
    // 获取设备的字体大小缩放因子
    val fontScale = context?.resources?.displayMetrics?.scaledDensity ?: 1f
    // With scaledDensity 2, 14 sp gives 28 + 0.5, truncated to 28 px.
    return (spValue * fontScale + 0.5f).toInt().toFloat() // 计算出对应的px并返回
}


fun getLanguageCountry(): String {
    // Language zh and country CN give "zh_CN"; an empty country leaves a trailing underscore, as
    // in "en_".
    return Locale.getDefault().language + "_" + Locale.getDefault().country
}

fun getLanguage(): String {
    return Locale.getDefault().language
}

fun getCountry(): String {
    return Locale.getDefault().country
}

fun getLanguageCode(): Int {
    // Only "zh" maps to 0; every other language, including an empty one, maps to 1.
    return when (getLanguage()) {
        "zh" -> 0
        else -> 1
    }
}

//获取版本名
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersion(): String {
    // getPackageInfo throws NameNotFoundException for an unknown package, and the !! below throws
    // NullPointerException when packageInfo or its versionName is null.
    val packageInfo: PackageInfo? = this.packageManager?.getPackageInfo(this.packageName, PackageManager.GET_CONFIGURATIONS)
    return packageInfo?.versionName!!
}

//获取版本code
@Throws(PackageManager.NameNotFoundException::class)
fun Context.getVersionCode(): Int {
    val packageInfo: PackageInfo? = this.packageManager?.getPackageInfo(this.packageName, 0)
    // versionCode is the deprecated Int field; !! throws only when packageManager, and so
    // packageInfo, is null.
    return packageInfo?.versionCode!!
}

fun getScreenHeight(context: Context): Int {
    return context.resources.displayMetrics.heightPixels
}

fun getScreenWidth(context: Context?): Int {
    // A null context gives width 0 instead of throwing, unlike getScreenHeight, which needs a
    // Context.
    return context?.resources?.displayMetrics?.widthPixels ?: 0
}

fun RegexEmail(email: String): Boolean {
    val isEmail = "^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$"

    // matches requires the whole string to fit the pattern; the Regex is compiled again on every
    // call.
    return Regex(isEmail).matches(email)
}


fun openSoftKeyboard(et: EditText) {
    val imm: InputMethodManager =
        et.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // Flag 0 requests the keyboard with no extra options.
    imm.showSoftInput(et, 0)
}


fun closeSoftKeyboard(context: Context) {
    val manager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    // The context must be an Activity or this cast throws; with no focused view there is no window
    // token and hiding is skipped.
    if ((context as Activity).currentFocus != null) {
        manager.hideSoftInputFromWindow((context.currentFocus!!).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

fun Activity.changeLanguage(language: Locale) {
    val dm: DisplayMetrics = this.baseContext.resources.displayMetrics
    val configuration: Configuration = this.baseContext.resources.configuration
    configuration.locale = language
    this.resources.updateConfiguration(configuration, dm)
    // Rebuilds the Activity so its views reload resources under the new locale; without it the
    // current screen keeps the old text.
    this.recreate()
}

fun Activity.changeLanguage() {

    // The tag holds the language currently applied, and each call flips it: "en" switches to
    // Chinese, "zh" to English, and the empty default (nothing saved yet) falls to the else branch
    // and selects Chinese.
    when (MMKVUtil.get<String?>("tag_language", "")) {

        "en" -> {
            changeLanguage(Locale.CHINA)
            MMKVUtil.set("tag_language", "zh")
        }
        "zh" -> {
            changeLanguage(Locale.ENGLISH)
            MMKVUtil.set("tag_language", "en")
        }
        else -> {
            changeLanguage(Locale.CHINA)
            MMKVUtil.set("tag_language", "zh")
        }
    }
}


fun isAppOnForeground(context: Context): Boolean {
    // Returns a list of application processes that are running on the
    // device
    val activityWM = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
    val packageName: String = context.packageName
    // A null process list counts as not in the foreground.
    val appProcesses: MutableList<ActivityManager.RunningAppProcessInfo> = activityWM.runningAppProcesses ?: return false
    // Only the process whose name equals the package name counts, and only at
    // IMPORTANCE_FOREGROUND.
    for (appProcess: ActivityManager.RunningAppProcessInfo in appProcesses) {
        // The name of the process that this object is associated with.
        if (appProcess.processName == packageName
            && appProcess.importance
            == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
        ) {
            return true
        }
    }
    return false
}


/**
格式化数值 保留两位小数
 */
fun formatNumber(value: Number): String{
    // DOWN rounding cuts extra digits instead of rounding them, so 3.456 gives "3.45", and 0.5
    // gives ".50", which the next step turns into "0.50".
    val bigDecimal = DecimalFormat("#.00")
        .apply {
            roundingMode = RoundingMode.DOWN
        }//设置转换规则 为了不四舍五入
    var format = bigDecimal.format(value);

    if(format.startsWith(".")) {
        format = "0"+format
    }

    // Whole results drop their zero fraction, so 5 becomes "5.00" and then "5", while 2.5 stays
    // "2.50".
    format = format.replace(".00","")
    return format
}
