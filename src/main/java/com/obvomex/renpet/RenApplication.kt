/*
 * Sets up process-wide services once, when the app process starts: key-value storage, the ad
 * manager, Umeng analytics with automatic page tracking, and the AppLog SDK.
 */
package com.obvomex.renpet

import android.app.Application
import android.util.Log
import com.bytedance.applog.AppLog
import com.bytedance.applog.ILogger
import com.bytedance.applog.InitConfig
import com.obvomex.renpet.util.TTAdManagerHolder
import com.cynofen.baseutil.MMKVUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure

class RenApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        MMKVUtil.init(this)
        TTAdManagerHolder.init(this)
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "")
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        val config = InitConfig("YOUR_APPLOG_APP_ID", "all")
        config.setUriConfig(0)
        // Sends each AppLog SDK message to Logcat at debug level under the CSJ tag, and ignores
        // the callback's second argument.
        config.setLogger(ILogger { s, _ -> Log.d("CSJ", s) })
        config.setAutoStart(true)
        AppLog.init(this, config)
    }
}
